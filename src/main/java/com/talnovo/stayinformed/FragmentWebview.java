package com.talnovo.stayinformed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnovo.R;
import com.talnovo.TabscreenActivity;

/**
 * Shows one web page. The arguments carry the page ("URL"), the header title while the page is
 * shown ("HeaderOnCreate") and the title to put back when it closes ("HeaderOndestroy").
 */
public class FragmentWebview extends Fragment {
	WebView webView;
	String url;
	String headerOnCreate;
	String headerOnDestroy;

	public FragmentWebview() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_webview, container, false);
		Bundle args = getArguments();
		url = args.getString("URL");
		headerOnCreate = args.getString("HeaderOnCreate");
		headerOnDestroy = args.getString("HeaderOndestroy");
		TabscreenActivity.headerText.setText(headerOnCreate);
		// Callers may pass a bare host such as "www.example.org/page", which the web view cannot
		// load without a scheme.
		if (url != null && !url.contains("://")) {
			url = "http://" + url;
		}
		webView = (WebView) v.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links followed on the page stay in this view instead of opening the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		return v;
	}

	@Override
	public void onDestroy() {
		TabscreenActivity.headerText.setText(headerOnDestroy);
		super.onDestroy();
	}
}
