/*
 * Holds one Quan entry: id, name, price, status and time, all as Strings, so price and time need
 * parsing before any arithmetic or ordering.
 */
package com.selrovio.leju.bean;

public class Quan {
	private String id;
	private String name;
	private String price;
	/**
	 * status is kept as text, not as Order's int, so a check on it compares strings.
	 */
	private String status;
	private String time;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
