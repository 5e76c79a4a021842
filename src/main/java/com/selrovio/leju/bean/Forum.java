/*
 * Carries one forum post: title, content, an image string, face and nickname, two counters and a
 * time, as plain fields with getters and setters and no logic.
 */
package com.selrovio.leju.bean;

public class Forum {
	private String id;
	private String userid;
	private String title;
	private String content;
	private long time;
	/**
	 * goodnum is an int but msgnum is a String, so the two counts take different conversions when
	 * shown or compared.
	 */
	private int goodnum;
	private String msgnum;
	private String image;
	/**
	 * iszan is a String rather than a boolean, so any test on it is a text comparison.
	 */
	private String iszan;
	private String face;
	private String nickname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getGoodnum() {
		return goodnum;
	}

	public void setGoodnum(int goodnum) {
		this.goodnum = goodnum;
	}

	public String getMsgnum() {
		return msgnum;
	}

	public void setMsgnum(String msgnum) {
		this.msgnum = msgnum;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIszan() {
		return iszan;
	}

	public void setIszan(String iszan) {
		this.iszan = iszan;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
