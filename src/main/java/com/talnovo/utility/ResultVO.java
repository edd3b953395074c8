/*
 * Extends BaseVo with an array of Result entries and a status string.
 */
package com.talnovo.utility;

import com.talnovo.vo.BaseVo;

public class ResultVO extends BaseVo {

	public ResultVO() {
	}

	public Result[] results;
	public String status;
}
