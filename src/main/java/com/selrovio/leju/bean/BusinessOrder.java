/*
 * Holds one business order for display: ids, title, photo URL, prices, quantity, status and
 * creation time, each kept as a String with no parsing or checks.
 */
package com.selrovio.leju.bean;

public class BusinessOrder {
	private String orderId;
	private String goodsId;
	/**
	 * totalPrice and price are independent strings; nothing here keeps totalPrice equal to price
	 * times num, so a caller that needs the product must compute it.
	 */
	private String totalPrice;
	private String createTime;
	/**
	 * status and num are text here, while Order stores its status and num as int, so values moved
	 * between the two must be converted.
	 */
	private String status;
	private String num;
	private String title;
	private String photoUrl;
	private String price;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
