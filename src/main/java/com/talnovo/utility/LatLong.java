/*
 * Holds latitude and longitude as strings rather than numbers.
 */
package com.talnovo.utility;

public class LatLong {

	public LatLong() {
	}

	public String lat;
	public String lng;

}
