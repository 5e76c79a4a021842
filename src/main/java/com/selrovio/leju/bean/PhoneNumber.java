/*
 * Holds one phone entry, id, name and phonenum, as Strings; keeping phonenum as text preserves
 * leading zeros and a plus sign.
 */
package com.selrovio.leju.bean;

public class PhoneNumber {
	private String id;
	private String name;
	private String phonenum;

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

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
}
