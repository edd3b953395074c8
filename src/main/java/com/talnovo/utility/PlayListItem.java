/*
 * Wraps one Contentdetails reference, which holds related playlists.
 */
package com.talnovo.utility;

public class PlayListItem {

	public PlayListItem() {

	}

	public Contentdetails contentDetails;
}
