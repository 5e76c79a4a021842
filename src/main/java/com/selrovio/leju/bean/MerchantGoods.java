/*
 * Holds a merchant goods record: ids for the item, category, shop category, area and shop, plus
 * title, photo URL, price, num, views, instruction, detail, endDate, closed, share and createTime,
 * every one a String with no conversion.
 */
package com.selrovio.leju.bean;

public class MerchantGoods {
	private String id;
	private String title;
	private String cateid;
	private String shopcateid;
	private String areaid;
	private String shopid;
	private String photoURL;
	private String price;
	/**
	 * num and views are strings, so sorting or adding them needs a numeric parse first; as text,
	 * "10" sorts before "9".
	 */
	private String num;
	private String views;
	private String instruction;
	private String detail;
	/**
	 * endDate and createTime are stored as given text; nothing here parses or compares them.
	 */
	private String endDate;
	/**
	 * closed is a String, not a boolean, so a check on it is a text comparison.
	 */
	private String closed;
	private String share;
	private String createTime;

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

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public void setShopcateid(String shopcateid) {
		this.shopcateid = shopcateid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
