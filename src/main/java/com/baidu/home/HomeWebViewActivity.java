/*
 * Shows a web page inside the wallet: onCreate wires the title, the two back controls and the
 * WebView, then loads the jump_url extra behind a loading dialog. The back key walks the WebView
 * history before it closes the activity. The helper listeners and clients each get this activity,
 * so they can call the package-visible getActivity and setTitleText.
 */
package com.baidu.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.wallet.core.utils.ResUtils;

/**
 * The wallet web page: loads the URL of the jump_url extra, shows the page title, and goes back
 * through the page history before it closes. A loading dialog shows until the page finishes.
 */
public class HomeWebViewActivity extends Activity {
    /**
     * The id that showDialog passes to onCreateDialog for the loading dialog.
     */
    static final int DIALOG_LOADING = -1;

    private TextView titleView;
    private WebView webView;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_home_webview"));
        titleView = (TextView) findViewById(ResUtils.id(this, "wallet_web_title"));
        findViewById(ResUtils.id(this, "wallet_web_back")).setOnClickListener(new WebBackClickListener(this));
        findViewById(ResUtils.id(this, "wallet_web_back_text")).setOnClickListener(new WebBackClickListenerAlt(this));
        webView = (WebView) findViewById(ResUtils.id(this, "wallet_web_view"));
        webView.setWebViewClient(new HomeWebViewClient(this));
        webView.setWebChromeClient(new HomeWebChromeClient(this));
        // The default title goes on before any page loads, and setTitleText can replace it later.
        setTitleText(ResUtils.getString(this, "ebpay_bd_wallet"));
        String url = getIntent().getStringExtra("jump_url");
        // With no URL, nothing loads and no dialog opens, so the page stays blank under the
        // default title.
        if (!TextUtils.isEmpty(url)) {
            showDialog(DIALOG_LOADING);
            webView.loadUrl(url);
        }
    }

    Activity getActivity() {
        return this;
    }

    void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void onBackPressed() {
        // When the WebView has no earlier page to return to, the normal back handling closes the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // With the managed dialog API, Activity builds the dialog once per id and reuses it on
        // later showDialog calls.
        if (id == DIALOG_LOADING) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(ResUtils.getString(this, "wallet_web_loading"));
            return dialog;
        }
        return super.onCreateDialog(id);
    }
}
