/*
 * Holds one video entry for display: thumbnail url, video url and title from the constructor, plus
 * a duration that stays null until setDuration is called separately.
 */
package com.talnovo.utility;

public class VideoListClass {
	private String thumbnailUrl;
	private String videoUrl;
	private String title;
	private String duration;
	

	/**
	 * Parameters go thumbnail url, video url, title, in that order.
	 */
	public VideoListClass(String thumbnail, String Video, String title) {
		this.thumbnailUrl = thumbnail;
		this.videoUrl = Video;
		this.title = title;
		 
	}

	
	public void setDuration(String dur) {
		this.duration = dur;
	}
	
	public String getThumbnail() {
		return this.thumbnailUrl;

	}

	public String getVideoUrl() {
		return this.videoUrl;

	}

	public String getTitle() {
		return this.title;

	}
	
	public String getduration() {
		return this.duration;
	}
}
