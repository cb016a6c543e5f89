/*
 * Keeps link navigation inside the WebView instead of handing links to another app.
 */
package com.lanmeno.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the links of a page in the same WebView.
 */
public class WebClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// true tells the WebView that this load was handled here.
		return true;
	}
}
