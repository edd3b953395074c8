/*
 * Empty class with only a no-argument constructor, no fields or methods.
 */
package com.talnovo.utility;

public class PlayListItemVO {
	public PlayListItemVO() {

	}

}
