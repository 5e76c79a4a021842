/*
 * Holds one Village entry: id, name, adds text, lat and lng as doubles, and a distance.
 */
package com.selrovio.leju.bean;

public class Village {
	private String id;
	private String name;
	private String adds;
	private double lat;
	private double lng;
	/**
	 * distance is a stored value; nothing here computes it from lat and lng, so it stays 0.0 until
	 * setDistance is called.
	 */
	private double distance;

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

	public String getAdds() {
		return adds;
	}

	public void setAdds(String adds) {
		this.adds = adds;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
