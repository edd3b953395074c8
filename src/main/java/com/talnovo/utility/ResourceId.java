/*
 * Holds a single public videoId string.
 */
package com.talnovo.utility;

public class ResourceId {

	public ResourceId() {
	}

	public String videoId;
}
