/*
 * Extends BaseVo and carries an array of DurationItem entries.
 */
package com.talnovo.utility;

import com.talnovo.vo.BaseVo;

public class DurationVo extends BaseVo {

	public DurationVo() {
	}

	public DurationItem[] items;
}
