/*
 * Plain data holder: long name, short name and type strings.
 */
package com.talnovo.utility;

public class AddressComponent {
	
	public String long_name;
	public String short_name;
	public String[] types;
}
