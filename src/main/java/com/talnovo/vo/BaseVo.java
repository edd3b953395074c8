package com.talnovo.vo;

/**
 * Base type of every response that HttpGetAsync parses and hands to its delegate.
 */
public class BaseVo {

	public BaseVo() {
	}
}
