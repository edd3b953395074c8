/*
 * Holds one Default object in the field named medium.
 */
package com.talnovo.utility;

public class Thumbnails {
	public Thumbnails() {
	}

	public Default medium;

}
