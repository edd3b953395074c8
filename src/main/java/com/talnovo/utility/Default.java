/*
 * Holds a single public url string, used by Thumbnails as medium.
 */
package com.talnovo.utility;

public class Default {

	public Default() {

	}

	public String url;
}
