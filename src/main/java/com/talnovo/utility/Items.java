/*
 * Wraps one Snippet, which holds title, thumbnails and resource id.
 */
package com.talnovo.utility;

public class Items {

	public Items() {
	}

	public Snippet snippet;

}
