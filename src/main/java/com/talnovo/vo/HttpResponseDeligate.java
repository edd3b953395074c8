package com.talnovo.vo;

/**
 * Receives the outcome of an HttpGetAsync request on the main thread.
 */
public interface HttpResponseDeligate {

	public void responseReceived(BaseVo result);

	public void responseFailure(String failure);
}
