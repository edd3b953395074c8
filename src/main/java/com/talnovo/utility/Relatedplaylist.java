/*
 * Holds a single public uploads string.
 */
package com.talnovo.utility;

public class Relatedplaylist {

	public Relatedplaylist() {
	}

	public String uploads;

}
