/*
 * Holds a single public duration string for one DurationItem.
 */
package com.talnovo.utility;

public class DurationContentDetails {

	public DurationContentDetails() {
	}

	public String duration;

}
