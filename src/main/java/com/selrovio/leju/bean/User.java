/*
 * Holds one user's account data: id, token, name, password, nickname, icon URL, shop and community
 * ids, and the hxId and hxPassword pair, all as Strings with no logic.
 */
package com.selrovio.leju.bean;

public class User {
	private String id;
	/**
	 * token is stored as given; nothing here checks or refreshes it.
	 */
	private String token;
	private String name;
	private String password;
	private String nickname;
	private String iconURL;
	/**
	 * shopid and communityid are plain ids with no lookup; either stays null until its setter is
	 * called.
	 */
	private String shopid;
	private String communityid;
	private String hxId;
	/**
	 * hxId and hxPassword form a pair separate from name and password and are set and read
	 * independently.
	 */
	private String hxPassword;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getCommunityid() {
		return communityid;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}

	public String getHxId() {
		return hxId;
	}

	public void setHxId(String hxId) {
		this.hxId = hxId;
	}

	public String getHxPassword() {
		return hxPassword;
	}

	public void setHxPassword(String hxPassword) {
		this.hxPassword = hxPassword;
	}
}
