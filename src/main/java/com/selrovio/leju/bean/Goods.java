/*
 * Describes one goods item, with id, title, photo URL, price, shop id, detail and category id as
 * Strings, and implements Serializable so an instance can be written and read back as a unit.
 */
package com.selrovio.leju.bean;

import java.io.Serializable;

public class Goods implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization keeps reading older stored forms after fields are added;
	 * fields missing from the stream come back null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String photoURL;
	private String price;
	private String shopid;
	private String detail;
	private String cateid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCateid() {
		return cateid;
	}
}
