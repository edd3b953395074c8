/*
 * Holds a location type, a LatLong point, and ViewPort viewport and bounds.
 */
package com.talnovo.utility;

public class Geometry {

	public Geometry() {

	}

	public String location_type;
	public LatLong location;
	public ViewPort viewport;
	public ViewPort bounds;

}
