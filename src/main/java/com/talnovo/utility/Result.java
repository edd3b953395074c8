/*
 * Holds address components, a formatted address, a Geometry and a string types array.
 */
package com.talnovo.utility;

public class Result {

	public Result() {
	}

	public AddressComponent[] address_components;
	public String formatted_address;
	public Geometry geometry;
	public String[] types;
}
