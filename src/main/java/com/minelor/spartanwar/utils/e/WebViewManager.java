/*
 * Keeps one WebView laid over the game's root layout and tracks it in a static field that every
 * method reads. showHtml builds a new view, scales the given game coordinates by SystemInfo's
 * factors and loads HTML text into it. createWebview follows the same path with empty HTML and
 * then loads a URL. setPosition, setHidden and removeWebView act only on the current view and do
 * nothing when there is none. Resource URLs that do not start with http or mail go to the game's
 * Lua side through CommonUtils instead of to the default client handler.
 */
package com.minelor.spartanwar.utils.e;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.Logger;
import com.minelor.spartanwar.utils.system.SystemInfo;

import java.lang.reflect.Method;

public class WebViewManager {
	private static RelativeLayout container  = null;
	/**
	 * The single current view; it is null before the first showHtml and after removeWebView.
	 */
	private static WebView 		  webView    = null;
	
	/**
	 * Looks up setLayerType by reflection on API 11 and above and sets a software layer on the
	 * current view. Any exception, including one from a null view, is logged and ignored.
	 */
	static public void enableSoftwareLayer()
	{
        if(Build.VERSION.SDK_INT >= 11) {
        	try {
        		Method method = webView.getClass().getMethod("setLayerType", new Class[] { int.class, Paint.class });
        		method.invoke(webView, new Object[] { View.LAYER_TYPE_SOFTWARE, null });
        	} catch (Exception e) {
        		Logger.error("WebViewUtils", e);
        	}
        }	
	}
	
    /**
     * Rewrites the margins of the view's existing RelativeLayout params. Game units are scaled and
     * then truncated, so with a scale of 1.5, inX 101 gives 151 (151.5 cut down).
     */
    public static void setPosition(int inX, int inY){
        if (webView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            int x = (int) (inX * SystemInfo.getScaleX());
            int y = (int) (inY * SystemInfo.getScaleY());
            params.leftMargin = x;
            params.topMargin  = y;
            
            webView.setLayoutParams(params);
        }
    }
	

	/**
	 * Replaces any existing view with a new one, sized and placed in scaled game units, and loads
	 * content as UTF-8 HTML with no base URL.
	 */
	public static void showHtml(String content, int inX, int inY, int inWidth, int inHeight) {
		if (webView != null) {
			// Removing the old view first means only one view is ever attached.
			GameActivity.instance.getRootLayout().removeView(webView);
			webView = null;
		}

		webView = new WebView(GameActivity.instance);
		
		if (Build.VERSION.SDK_INT >= 11) {
            // Removes these named JavaScript interfaces so that pages cannot reach them. The
            // removal call exists only from API 11.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
		
		int width  = (int) (inWidth * SystemInfo.getScaleX());
		int height = (int) (inHeight * SystemInfo.getScaleY());
		
		int x = (int) (inX * SystemInfo.getScaleX());
		int y = (int) (inY * SystemInfo.getScaleY());
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin  = y;
		
		// This call must follow the assignment of webView above, because it acts on the static
		// field.
		enableSoftwareLayer();

		// Color 0 is fully transparent, so the game shows through the empty parts of the page.
		webView.setBackgroundColor(0);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient()  {
			
	        @Override
	        public void onLoadResource(WebView view, String url) {
	        	
	        	if(url.startsWith("http") || url.startsWith("mail")) {
	        		super.onLoadResource(view, url);
	        	} else {
	        		CommonUtils.callLuaHandleWebViewURL(url);
	        	}
	        }
	        
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        	Logger.error("WebViewUtils", String.format("WebView onReceivedError, errorCode: %d, description: %s, failingUrl: %s", errorCode, description, failingUrl));
	        }
	    });
		
		// The view is attached with the scaled params before any content loads.
		GameActivity.instance.getRootLayout().addView(webView, params);
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}

	/**
	 * Shows the page at url in a new web view over the game, replacing any earlier one.
	 */
	public static void createWebview(String url, int inX, int inY, int inWidth, int inHeight) {
		// Going through showHtml with empty content gives the new view its layout and its client.
		// The URL load then replaces the empty page.
		showHtml("", inX, inY, inWidth, inHeight);
		webView.loadUrl(url);
	}

	/**
	 * INVISIBLE keeps the view's place in the layout while it is hidden.
	 */
	public static void setHidden(boolean hidden) {
		if (webView != null) {
			if (hidden) {
				webView.setVisibility(View.INVISIBLE);
			} else {
				webView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * After this call, setPosition and setHidden do nothing until a new view is shown.
	 */
	public static void removeWebView() {
		if (webView != null) {
			GameActivity.instance.getRootLayout().removeView(webView);
			webView = null;
		}
	}
}
