/*
 * Pairs a string id with the DurationContentDetails holding its duration.
 */
package com.talnovo.utility;

public class DurationItem {

	public DurationItem() {
	}

	public String id;
	public DurationContentDetails contentDetails;
}
