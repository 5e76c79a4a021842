/*
 * Plain bean of six string fields, each with a getter and setter and no checks.
 */
package com.selrovio.leju.bean;

public class Banner {
	private String id;
	private String name;
	private String url;
	/**
	 * uploadTime is kept as text; nothing here parses it.
	 */
	private String uploadTime;
	/**
	 * linkType and linkUrl are plain strings with no validation here, so callers must handle null
	 * or unexpected values.
	 */
	private String linkType;
	private String linkUrl;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
