/*
 * Extends BaseVo and carries an array of Items entries.
 */
package com.talnovo.utility;

import com.talnovo.vo.BaseVo;

public class VideoListArr extends BaseVo {

	public VideoListArr() {
	}

	public Items[] items;

}
