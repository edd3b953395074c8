/*
 * Holds one zip code's zone, its county and five numbered cities, each paired with a field ending
 * in OEMPhone.
 */
package com.talnovo.utility;

public class Body {	

	public String ZipZone;
	
	public String ZipCode;
	
	public String CountyOEMPhone;
	
	public String County;
	
	public String City5OEMPhone;
	
	public String City5;
	
	public String City4OEMPhone;
	
	public String City4;
	
	public String City3OEMPhone;
	
	public String City3;
	
	public String City2OEMPhone;
	
	public String City2;
	
	public String City1OEMPhone;
	
	public String City1;

}
