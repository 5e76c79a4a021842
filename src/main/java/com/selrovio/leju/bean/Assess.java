/*
 * Plain bean for one review record with no logic; every value passes through simple accessors.
 */
package com.selrovio.leju.bean;

public class Assess {
	private String id;
	private String shop_id;
	private String user_id;
	private String contents;
	/**
	 * cost and score are doubles, stored without rounding or range checks.
	 */
	private double cost;
	private String nickname;
	/**
	 * time is a long and is returned as stored; nothing here converts or formats it.
	 */
	private long time;
	private double score;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
