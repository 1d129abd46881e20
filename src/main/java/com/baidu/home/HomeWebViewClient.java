/*
 * Drives page events for HomeWebViewActivity. It dismisses the loading dialog when a page
 * finishes, sends tel: links to the dialer and mailto: links to a mail app, and loads every other
 * URL in the same WebView.
 */
package com.baidu.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.utils.GlobalUtils;

class HomeWebViewClient extends WebViewClient {

	final HomeWebViewActivity activity;

	HomeWebViewClient(HomeWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Dismisses the activity's loading dialog once a page has finished.
		GlobalUtils.safeDismissDialog(activity, HomeWebViewActivity.DIALOG_LOADING);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * QA、RD环境下进行https请求的时候忽略证书校验，
	 * 其余环境按默认方式校验
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		String sOfflineConfig = DebugConfig.getInstance(activity).getEnvironment();
		if ("QA".equals(sOfflineConfig) || ("RD".equals(sOfflineConfig))) {
			handler.proceed();
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.startsWith("mailto:")) {
			try {
				Intent i = new Intent(Intent.ACTION_SENDTO,
						Uri.parse(url));
				// The whole mailto URL, prefix included, is passed as the recipient extra.
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { url });
				activity.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				// Reached when starting the intent throws, for example when no app handles it.
				GlobalUtils.toast(activity, "请先配置邮箱");
			}

		} else {
			view.loadUrl(url);
		}
		// Always true, so the WebView never loads the URL itself; http links go through
		// view.loadUrl above.
		return true;
	}
}
