/*
 * Holds one address entry, its id, name, mobile, addr, areaid and bussid, all as Strings stored
 * without any format check.
 */
package com.selrovio.leju.bean;

public class GetAddr {
	private String id;
	private String name;
	private String areaid;
	private String bussid;
	/**
	 * mobile is free text; nothing here checks its digits or length.
	 */
	private String mobile;
	private String addr;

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

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setBussid(String bussid) {
		this.bussid = bussid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
}
