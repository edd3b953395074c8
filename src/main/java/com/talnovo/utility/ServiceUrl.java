/*
 * Holds the web endpoints the app calls: geocoding, YouTube channel, playlist item and video
 * lookups, and two push notification device-token paths.
 */
package com.talnovo.utility;

public class ServiceUrl {

	public static String zipcodeUrl = "https://maps.googleapis.com/maps/api/geocode/json";
	public static String playListUrl = "https://www.googleapis.com/youtube/v3/channels";
	public static String videoListUrl = "https://www.googleapis.com/youtube/v3/playlistItems";
	public static String durationUrl = "https://www.googleapis.com/youtube/v3/videos";
	
	 /**
	  * Static fields initialize in declaration order, so this base must stay above the two strings
	  * built from it.
	  */
	 public static String PUSHNOTE_BASEURL = "http://www.notice-server.example";
	 /**
	  * Built once at class load, so reassigning PUSHNOTE_BASEURL later leaves this value
	  * unchanged; the trailing question mark lets callers append query parameters directly.
	  */
	 public static String PUSHNOTE = ServiceUrl.PUSHNOTE_BASEURL + "/app/admins/saveDeviceToken?";
	// notification on/off url
	 public static String PUSHNOTE_ON_OFF = ServiceUrl.PUSHNOTE_BASEURL + "/app/admins/updateDeviceToken?";

}
