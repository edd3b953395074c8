/*
 * Describes a box by its northeast and southwest LatLong corners.
 */
package com.talnovo.utility;

public class ViewPort {

	public ViewPort() {

	}

	public LatLong northeast;
	public LatLong southwest;

}
