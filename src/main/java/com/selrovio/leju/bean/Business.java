/*
 * Plain bean for one shop record, with nineteen string fields and no logic. BusinessListActivity
 * receives a list of these in the "message" entry of its reply and hands it to
 * BusinessListViewAdapter. The accessors move values in and out without checks.
 */
package com.selrovio.leju.bean;

public class Business {
	private String id;
	private String name;
	private String urlLogo;
	private String urlPhoto;
	private String adds;
	private String content;
	private String tags;
	private String cateId;
	private String hxid;
	/**
	 * rating and price are strings, so any numeric use needs parsing by the caller, which must
	 * also handle null or malformed text.
	 */
	private String rating;
	private String price;
	/**
	 * lat and lng are strings too; when joined as text, a null one reads as "null".
	 */
	private String lat;
	private String lng;
	/**
	 * Nothing here trims or checks the phone string.
	 */
	private String phone;
	private String contact;
	private String ifsong;
	private String haoping;
	/**
	 * count is a string, like haoping, so any ordering or arithmetic on them needs parsing first.
	 */
	private String count;
	private String busstime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrlLogo() {
		return urlLogo;
	}

	public void setUrlLogo(String urlLogo) {
		this.urlLogo = urlLogo;
	}

	public String getUrlPhoto() {
		return urlPhoto;
	}

	public void setUrlPhoto(String urlPhoto) {
		this.urlPhoto = urlPhoto;
	}

	public String getAdds() {
		return adds;
	}

	public void setAdds(String adds) {
		this.adds = adds;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getHxid() {
		return hxid;
	}

	public void setHxid(String hxid) {
		this.hxid = hxid;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setIfsong(String ifsong) {
		this.ifsong = ifsong;
	}

	public String getHaoping() {
		return haoping;
	}

	public void setHaoping(String haoping) {
		this.haoping = haoping;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getBusstime() {
		return busstime;
	}
}
