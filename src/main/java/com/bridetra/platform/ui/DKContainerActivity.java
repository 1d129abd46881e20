package com.bridetra.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.util.ContextHolder;

/**
 * Host of the platform's SDK pages. The float window opens it with "function_code" and, for an
 * H5 page, its URL in "dk_operate_url". While open it is the platform's container; when it closes
 * it tells the float window by ACTION_H5_CLOSE.
 */
public class DKContainerActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContextHolder.init(this);
		DKPlatform.getInstance().getActivityHolder().setActivity(this);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		String url = getIntent().getStringExtra("dk_operate_url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		sendBroadcast(new Intent("com.bridetra.ACTION_H5_CLOSE"));
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (DKPlatform.getInstance().getActivityHolder().getActivity() == this) {
			DKPlatform.getInstance().getActivityHolder().setActivity(null);
		}
		webView.destroy();
		super.onDestroy();
	}
}
