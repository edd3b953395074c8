/*
 * Holds one radio station's display and playback state: brand name, logo resource id, stream url,
 * playing status text and a button flag, each written and read through its own accessor pair.
 */
package com.talnovo.utility;

public class RadioData {

	String brandName;
	String playingStatus;
	/**
	 * An int that stays 0 until setbrandLogo runs.
	 */
	int brandLogo;
	String url;
	/**
	 * Boxed Boolean, so getbuttonStatus returns null before buttonStatus is called, and unboxing
	 * that null into a boolean throws NullPointerException.
	 */
	Boolean button;

	public void setbrandLogo(int logoid) {
		this.brandLogo = logoid;
	}

	public void setbrandName(String bname) {
		this.brandName = bname;
	}

	public void setUrl(String radiourl) {
		this.url = radiourl;
	}

	public void setPlayingStatus(String playstatus) {
		this.playingStatus = playstatus;
	}

	public void buttonStatus(Boolean status) {
		this.button = status;
	}

	public String getUrl() {
		return this.url;

	}

	public int getLogo() {
		return this.brandLogo;

	}

	public String getBrandName() {
		return this.brandName;

	}

	public String getplayingStatus() {
		return this.playingStatus;

	}

	public Boolean getbuttonStatus() {
		return this.button;

	}

}
