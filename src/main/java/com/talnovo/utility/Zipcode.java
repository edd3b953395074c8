/*
 * Holds a public array of Body entries.
 */
package com.talnovo.utility;

public class Zipcode {

	public Zipcode() {
	}

	public Body[] body;
}
