/*
 * Holds one Relatedplaylist reference in the public field relatedPlaylists.
 */
package com.talnovo.utility;

public class Contentdetails {

	public Relatedplaylist relatedPlaylists;

	public Contentdetails() {

	}

}
