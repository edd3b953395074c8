package com.talnovo.vo;

import android.content.Context;

import java.util.HashMap;

/**
 * One GET request: the url, its query parameters, the class the JSON answer is parsed into and
 * the delegate that receives it.
 */
public class RequestVO {

	public String url;
	public HashMap<String, Object> params;
	public Context context;
	public HttpResponseDeligate delegate;
	public Class<? extends BaseVo> responseClass;
}
