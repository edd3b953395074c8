/*
 * Extends BaseVo and carries an array of PlayListItem entries.
 */
package com.talnovo.utility;

import com.talnovo.vo.BaseVo;

public class PlayListItemArr extends BaseVo {

	public PlayListItem[] items;

	public PlayListItemArr() {
	}

}
