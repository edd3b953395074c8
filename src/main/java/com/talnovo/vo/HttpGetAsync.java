/*
 * Runs one GET request off the main thread and reports the outcome to the request's delegate.
 * doInBackground builds the URL, reads the body and parses it, saving the request and any failure
 * text in fields that onPostExecute then reads on the main thread. A null result always means
 * failure.
 */
package com.talnovo.vo;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GETs the request's url with its params as an encoded query, parses the JSON answer with Gson
 * into the request's responseClass and hands it to the delegate on the main thread. Any failure
 * reaches the delegate as responseFailure.
 */
public class HttpGetAsync extends AsyncTask<RequestVO, Void, BaseVo> {

	private RequestVO request;
	private String failure;

	@Override
	protected BaseVo doInBackground(RequestVO... requests) {
		request = requests[0];
		try {
			StringBuilder url = new StringBuilder(request.url);
			// Params are appended as key=value pairs joined by &, with & as the first separator
			// when the url already has a query; url a?x=1 with param q = "a b" becomes
			// a?x=1&q=a+b.
			if (request.params != null && !request.params.isEmpty()) {
				url.append(request.url.contains("?") ? "&" : "?");
				for (Map.Entry<String, Object> param : request.params.entrySet()) {
					url.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
							.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8")).append("&");
				}
				// Removes the & left after the last pair.
				url.setLength(url.length() - 1);
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				// Any status other than 200 is a failure, and the body is not read.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					failure = "HTTP " + connection.getResponseCode();
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				BaseVo result = new Gson().fromJson(body.toString("UTF-8"), request.responseClass);
				// Gson gives null for an empty body, which then reaches the delegate as a failure
				// with this text.
				if (result == null) {
					failure = "Empty response";
				}
				return result;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			failure = String.valueOf(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(BaseVo result) {
		// Without a delegate the outcome is dropped, success or failure.
		if (request.delegate == null) {
			return;
		}
		if (result != null) {
			request.delegate.responseReceived(result);
		} else {
			request.delegate.responseFailure(failure);
		}
	}
}
