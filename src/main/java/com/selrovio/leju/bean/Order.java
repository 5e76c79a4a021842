/*
 * Holds one order for listing: goods and shop names, a price string, an int quantity and status, a
 * long time and a photo URL.
 */
package com.selrovio.leju.bean;

public class Order {
	private String id;
	private String goodsname;
	private int num;
	private long time;
	private String price;
	private String shopname;
	private int status;
	private String urlPhoto;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The accessors are named URLPhoto, so JavaBeans introspection reports the property as
	 * "URLPhoto" while field-based mapping sees "urlPhoto"; binding by name must use the matching
	 * one.
	 */
	public String getURLPhoto() {
		return urlPhoto;
	}

	public void setURLPhoto(String urlPhoto) {
		this.urlPhoto = urlPhoto;
	}
}
