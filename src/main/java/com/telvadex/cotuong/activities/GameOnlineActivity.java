/*
 * Opens the online game page in a full-screen WebView with JavaScript on; when CheckInternet
 * reports no connection, it shows a dialog instead and leaves the WebView blank.
 */
package com.telvadex.cotuong.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvadex.cotuong.R;
import com.telvadex.cotuong.utils.DialogUtils;

import common_utils.CheckInternet;

// The online game, served by its own server at R.string.online_url
public class GameOnlineActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		if (CheckInternet.isNetworkAvailable(this)) {
			webView.getSettings().setJavaScriptEnabled(true);
			// A plain WebViewClient keeps the pages the site navigates to inside this WebView
			// instead of handing them to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(getString(R.string.online_url));
		} else {
			DialogUtils.showDialogWithMessageAndTitle(this, getString(R.string.string_no_network), "Lỗi");
		}
	}
}
