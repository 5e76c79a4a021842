/*
 * Plain holder of a video's title, path, ID, size and duration.
 */
package com.selrovio.leju.bean;

public class VideoEntity {
	public String title;
	public String filePath;
	public int ID, size, duration;
}
