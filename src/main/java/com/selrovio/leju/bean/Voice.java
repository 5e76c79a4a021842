/*
 * Wraps a single url String with a getter and setter.
 */
package com.selrovio.leju.bean;

public class Voice {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
