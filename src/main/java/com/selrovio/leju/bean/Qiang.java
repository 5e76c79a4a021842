/*
 * Holds one Qiang record: ids for the entry, user and shop, a phone, content, status, panic_time,
 * an icon, an int ifvoice with voice and download strings, and a long pubdate.
 */
package com.selrovio.leju.bean;

public class Qiang {
	private String id;
	private String phone;
	private String user_id;
	private String content;
	private String status;
	private String shop_id;
	private String panic_time;
	private String icon;
	/**
	 * ifvoice is an int while voice and download are Strings; nothing here ties ifvoice to whether
	 * voice is set.
	 */
	private int ifvoice;
	private String download;
	/**
	 * pubdate is a long but panic_time is a String, so the two times need different handling when
	 * formatted or compared.
	 */
	private long pubdate;
	private String voice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setPanic_time(String panic_time) {
		this.panic_time = panic_time;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIfvoice() {
		return ifvoice;
	}

	public void setIfvoice(int ifvoice) {
		this.ifvoice = ifvoice;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public long getPubdate() {
		return pubdate;
	}

	public void setPubdate(long pubdate) {
		this.pubdate = pubdate;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}
}
