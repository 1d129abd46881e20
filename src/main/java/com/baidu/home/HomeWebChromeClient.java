/*
 * Shows the page title on the hosting activity, falling back to a wallet string resource when the
 * page gives no title.
 */
package com.baidu.home;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.wallet.core.utils.ResUtils;

/**
 * Forwards each received page title to the hosting activity.
 */
class HomeWebChromeClient extends WebChromeClient {
	final HomeWebViewActivity activity;
    HomeWebChromeClient(HomeWebViewActivity activity) {
    	this.activity = activity;
    }
    
    @Override
	public void onReceivedTitle(WebView view, String title) {		
		super.onReceivedTitle(view, title);
		if(TextUtils.isEmpty(title)) {
			title = ResUtils.getString(activity.getActivity(), "ebpay_bd_wallet");			
		}
		activity.setTitleText(title);		
	}    
}
