/*
 * Holds a title, a Thumbnails object and a ResourceId for one item.
 */
package com.talnovo.utility;

public class Snippet {

	public Snippet() {
	}

	public String title;
	public Thumbnails thumbnails;
	public ResourceId resourceId;

}
