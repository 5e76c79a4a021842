/*
 * Holds one reply to a post: id, user id, post id, text contents, a long time, and an icon URL and
 * nickname for display.
 */
package com.selrovio.leju.bean;

public class ReplyMessage {
	private String id;
	private String userid;
	private String contents;
	/**
	 * time is a long whose unit is not fixed here, so a formatter must agree with the code that
	 * fills it.
	 */
	private long time;
	private String postid;
	private String urlIcon;
	private String nickname;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getUrlIcon() {
		return urlIcon;
	}

	public void setUrlIcon(String urlIcon) {
		this.urlIcon = urlIcon;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
