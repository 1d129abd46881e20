/*
 * Static bridge between the game's native code and the Android activity. Native hooks are
 * registered here and released on the GL view's queue, and device and network facts come from
 * SystemInfo as strings or ints. UI work such as alerts, webviews, mail and links is posted to the
 * UI thread or to the main handler. Webview and alert calls share one monitor and one volatile
 * flag: the caller clears the flag, posts a runnable, then blocks until that runnable sets the
 * flag and notifies. Native callbacks are queued on the GL view so they run on the game thread.
 */
package com.minelor.spartanwar.utils.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.util.DisplayMetrics;

import com.flurry.android.FlurryAgent;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.thirdparty.sdk.SdkFactory;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.dialog.AlertDialogBuilder;
import com.minelor.spartanwar.utils.network.ExtHttpConnection;
import com.minelor.spartanwar.utils.resources.ResourceUtils;
import com.minelor.spartanwar.utils.system.Logger;
import com.minelor.spartanwar.utils.system.SystemInfo;
import com.minelor.spartanwar.utils.e.WebViewManager;

public class CommonUtils {
	private static final String TAG = "CommonUtils";

	/**
	 * Registers the core native bridge first and then the webview bridge; releaseNatives undoes
	 * both.
	 */
	public static void initNatives()
	{
		initJNI();
		initWebviewJNI();
	}
	
	private static native void initJNI();
	private static native void initWebviewJNI();
	
	public static void runOnGameThread(Runnable runnable)
	{
		// If the GL view has not been created yet, the runnable is dropped, neither run nor kept
		// for later.
		if (GameActivity.instance.glView != null)
		{
			GameActivity.instance.glView.queueEvent(runnable);
		}		
	}
	
	/**
	 * The three strings are captured in a runnable so Flurry is called on the UI thread while the
	 * caller returns at once without waiting.
	 */
	public static void addFlurryError(String errorId, String errorMessage, String errorDetail) {
		GameActivity.instance.runOnUiThread(new _addFlurryError(errorId, errorMessage, errorDetail));
	}
	
	private static class _addFlurryError implements Runnable {
		String errorDetail;
		String errorId;
		String errorMessage;
		_addFlurryError(String errId, String errMsg, String errDetail) {
			this.errorId = errId;
			this.errorMessage = errMsg;
			this.errorDetail = errDetail;
		}		
		public void run() {
			FlurryAgent.onError(errorId, errorMessage, errorDetail);
		}
	}
	// Monitor and flag used to wait for work posted to the UI thread
	static String lock = "";
	/**
	 * Volatile so a write made on the UI thread is seen by the waiting thread; each blocking call
	 * clears it before posting its work.
	 */
	static volatile boolean webviewDone = false;
	public static void showInterstitial(String location)
	{
	}
	public static void showMoreApps()
	{
	}
	
	public static void killProcess() {
		Process.killProcess(Process.myPid());
	}

	/**
	 * Moving uses the same wait as create: the flag is cleared first and the move runnable sets it.
	 */
	public static void moveWebview(int x, int y) {
		// Clearing before posting matters: a flag left true by the previous call would end the
		// wait below before this move has run.
		webviewDone = false;
		GameActivity.instance.runOnUiThread(new _moveWebview(x, y));
        synchronized (lock) {
            while (!webviewDone) {
                try {
                    // An interrupt is only logged and the loop keeps waiting, so the call never
                    // returns before the flag is set.
                    lock.wait();
                } catch (InterruptedException e) {                    
                    Logger.logException(TAG, e);
                }
            }
        }
	}
	private static class _moveWebview implements Runnable {
		final int x;
		final int y;
        _moveWebview(int x, int y) {
			this.x = x;
			this.y = y;
		}
        public void run() {
            // Setting the flag and notifying while holding the same monitor as the waiter means
            // the wakeup cannot slip in between the waiter's check and its wait.
            synchronized (lock) {
    			WebViewManager.setPosition(x, y);
    			webviewDone = true;
    			lock.notify();
            }
    	}
	}
	 public static void releaseNatives()
	    {               
	        // Both releases run in one queued runnable, so on the game thread the core bridge is
	        // released before the webview bridge.
	        GameActivity.instance.glView.queueEvent(new Runnable() { public void run() { releaseJNI(); releaseWebviewJNI(); }});
	    }
	
	static native void callLuaOnAlertViewCanceled(int button);
    private static class _showAlertView implements Runnable {
    	final int alertId;
        final String text;
        _showAlertView(int alertId, String text) {
        	this.alertId = alertId;
            this.text = text;
        }
        public void run() {
    		synchronized (lock) {
    			AlertDialogBuilder aldb = new AlertDialogBuilder(GameActivity.instance);
    			// A null message shows as empty text, the single button's label comes from the
    			// string resource named ok, and setCancelable(false) means the dialog can only be
    			// closed with that button.
    			aldb.setAlertId(alertId).setMessageText((text == null) ? "" : text).addButton(GameActivity.instance.getString(ResourceUtils.getStringId("ok")), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The id is read back from the dialog and handed to Lua on the game
						// thread, not on the UI thread where the click arrives.
						final int id = ((AlertDialogBuilder)dialog).getAlertId();
						GameActivity.instance.glView.queueEvent(new Runnable() { public void run() { callLuaOnAlertViewCanceled(id); } });
						
					}
				}).setCancelable(false);
    			aldb.show();
                // The waiting caller is released once the dialog is shown, not when the button is
                // pressed; the button result arrives later through callLuaOnAlertViewCanceled.
                webviewDone = true;
                lock.notify();
            }
        }
    }

    public static void showAlertView(String text, int alertId)
    {
    	// Same clear, post and wait sequence as the webview calls, sharing their flag and monitor.
    	webviewDone = false;
        GameActivity.instance.runOnUiThread(new _showAlertView(alertId, text));
        synchronized (lock) {
            while(!webviewDone) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {                    
                    Logger.logException(TAG, e);
                }
            }
        }
    }
	/**
	 * Runs on the UI thread and releases the caller of createWebview once WebViewManager has built
	 * the view.
	 */
	private static class _createWebview implements Runnable {
		final String url;
		final int x;
		final int y;
		final int width;
		final int height;

        _createWebview(String url, int x, int y, int width, int height)
        {
            this.url = url;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
        public void run()
        {
            synchronized (lock) {
                WebViewManager.createWebview(url, x, y, width, height);
                webviewDone = true;
                lock.notify();
            }
        }
    }
	/**
	 * Applies the hidden state on the UI thread, then wakes the caller of hideWebview.
	 */
	private static class _hideWebview implements Runnable {
		final boolean hidden;
		_hideWebview(boolean h) {
			this.hidden = h;
		}
        public void run() {
            synchronized (lock) {
                WebViewManager.setHidden(this.hidden);
                webviewDone = true;
                lock.notify();
            }
    	}
	}
		
	/**
	 * Removes the webview on the UI thread, then wakes the caller of destroyWebview.
	 */
	private static class _destroyWebview implements Runnable {
		_destroyWebview() {			
		}
        public void run() {
            synchronized (lock) {
                WebViewManager.removeWebView();
                webviewDone = true;
                lock.notify();
            }
    	}
	}
	
	
    /**
     * Returns 1 if a mobile or wifi network is connected, else 0. Wifi is checked only when mobile
     * is not connected, and a type the device does not support is skipped rather than queried.
     */
    public static int isNetConnected()
    {
        ConnectivityManager cm = SystemInfo.getConnectivityManager();
        boolean connected = false;
        
        // mobile
        int netType = ConnectivityManager.TYPE_MOBILE;
        if (cm.isNetworkTypeValid(netType))
        {
            NetworkInfo networkInfo = cm.getNetworkInfo(netType);
            if (networkInfo != null && networkInfo.isConnected())
            {
                connected = true;
            }
        }
        
        // wifi
        netType = ConnectivityManager.TYPE_WIFI;
        if (!connected && cm.isNetworkTypeValid(netType))
        {
            NetworkInfo networkInfo = cm.getNetworkInfo(netType);
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }
        
        return connected ? 1 : 0;
    }
    
    /**
     * The same check as isNetConnected but for wifi alone, so a device on mobile data only gives
     * 0.
     */
    public static int isReachableWifi()
    {
        ConnectivityManager cm = SystemInfo.getConnectivityManager();

        int netType = ConnectivityManager.TYPE_WIFI;
        if (cm.isNetworkTypeValid(netType))
        {
            NetworkInfo networkInfo = cm.getNetworkInfo(netType);
            if (networkInfo != null && networkInfo.isConnected()) {
                return 1;
            }
        }

        return 0;
    }


	public static String getChannel() {
		return GameActivity.instance.getChannel();
	}

	public static String getAppVersion() {
		Logger.logException(TAG, String.format("getAppVersion %s ", SystemInfo.getAppVersion()));
		return SystemInfo.getAppVersion();
	}

	public static String getUDID() {		
		return SystemInfo.getUDID();
	}

	public static String getGameName() {
		return SystemInfo.getGameName();
	}
	
	public static String getBundleIdentifier() {
		return SystemInfo.getBundleIdentifier();
	}

	public static String getTimeZone() {
		return SystemInfo.getTimeZone();
	}

	public static String getOSVersion() {
		return SystemInfo.getOSVersion();
	}

	public static String getDeviceLanguage() {
		return SystemInfo.getDeviceLanguage();
	}

	// 1004 disables and 1005 enables the idle timer in GameActivity's handler
	public static void disableIdleTimer(boolean flag) {
		if(flag){
			GameActivity.mainHandler.sendEmptyMessage ( 1004 ) ;
		}else{
			GameActivity.mainHandler.sendEmptyMessage ( 1005 ) ;
		}		
	}

	public static String getAndroidId() {
		return SystemInfo.getAndroidId();
	}

	public static String getAndroidIMEI() {
		return SystemInfo.getIMEI();
	}

	public static String getMacAddress() {
		// Colons become dashes, so aa:bb:cc turns into aa-bb-cc.
		return SystemInfo.getMacAddress().replace(":", "-");
	}

	public static String getDeviceVersion() {
		return SystemInfo.getDeviceVersion();
	}

	public static int getAndroidDeviceMem() {
		// intValue keeps only the low 32 bits of the long, so a total above Integer.MAX_VALUE
		// wraps around.
		return Long.valueOf(SystemInfo.getTotalMemory()).intValue();
	}

	public static int getAndroidDeviceAvailMem() {
		// The long is turned into text and parsed back, so a value beyond int range throws
		// NumberFormatException instead of wrapping.
		return Integer.parseInt(Long.valueOf(SystemInfo.getAvailableMemory()).toString());
	}
	
	public static int getDragPixes()
	{
    	// Six pixels at 132 dpi, scaled to this screen's vertical dpi: at 264 ydpi, 264 * 6 / 132
    	// gives 12, and the cast truncates any fraction.
    	int px = 6;
		DisplayMetrics dm = new DisplayMetrics();
		GameActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (int) (dm.ydpi * px / 132);
	}

	public static boolean createWebview(String url, int x, int y, int width, int height)
	{
	    webviewDone = false;
        GameActivity.instance.runOnUiThread(new _createWebview(url, x, y, width, height));
        synchronized (lock) {
            while(!webviewDone) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {                    
                    Logger.logException(TAG, e);
                }
            }
            // Returns true once the create runnable has run; no other result is possible here.
            return true;
        }
	}

	/**
	 * Clears the shared flag and waits until the hide runnable has set it.
	 */
	public static void hideWebview(boolean hide)
	{
	    webviewDone = false;
        GameActivity.instance.runOnUiThread(new _hideWebview(hide));
        synchronized (lock) {
            while(!webviewDone) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.logException(TAG, e);
                }
            }
        }
	}

	/**
	 * Like hideWebview, this clears the flag first, so the wait ends only after the destroy has run.
	 */
	public static void destroyWebview() {
	    webviewDone = false;
	    GameActivity.instance.runOnUiThread(new _destroyWebview());
	    synchronized (lock) {
            while(!webviewDone) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.logException(TAG, e);
                }
            }
        }
	}

	public static native void callLuaHandleWebViewURL(String url);
	static native void callLuaOnResume();
	/**
	 * The resume callback goes through the GL queue so Lua receives it on the game thread.
	 */
	public static void notifyLuaResume() { GameActivity.instance.glView.queueEvent(new Runnable() { public void run() { callLuaOnResume(); }}); }
	

	public static boolean sendMail(String toEmail, String subject, String content) {
		Intent mailIntent = new Intent("android.intent.action.SEND");
		mailIntent.setType("plain/text");
		mailIntent.putExtra("android.intent.extra.EMAIL", new String[] { toEmail });
		mailIntent.putExtra("android.intent.extra.SUBJECT", subject);
		mailIntent.putExtra("android.intent.extra.TEXT", content);
		// The user picks a mail app from a chooser titled with send_mail_tip. The method returns
		// true as soon as the chooser is started, whether or not mail is sent.
		GameActivity.instance.startActivity(Intent.createChooser(mailIntent, GameActivity.instance.getString(ResourceUtils.getStringId("send_mail_tip"))));
		return true;
	}
	
	private static class _openURL implements Runnable {
		final String url;
        _openURL(String url) {
            this.url = url;
        }
        public void run() {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                if (url.indexOf("market://") != -1) {
					GameActivity.instance.startActivity(intent);
				} 
                else
                {
                	GameActivity.instance.startActivity(Intent.createChooser(intent, GameActivity.instance.getString(ResourceUtils.getStringId("open_url_tip"))));					
				}
            } catch (Exception e) {
				if (url.indexOf("market://") != -1) {
					String gPlayUrl = "http://play.google.com/store/apps/details?" + url.substring("market://details?".length());
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(gPlayUrl));
					GameActivity.instance.startActivity(Intent.createChooser(intent, GameActivity.instance.getString(ResourceUtils.getStringId("open_url_tip"))));
				}else{
					Logger.logException(TAG, e);					 						
				}
            }
        }
    }
	public static void openURL(String url) {
		Logger.d(TAG, "openURL: " + url);

		// The url is normalized before posting, and the handler opens it later on the main thread,
		// so this method returns before any activity starts.
		url = ExtHttpConnection.normalizeUrl(url); 
		GameActivity.mainHandler.post(new _openURL(url));
	}
	
	public static void setLocale(Activity activity, String locale) {
	    // A locale equal to the current language code is not saved again; any other value is
	    // stored under KEY_USER_SET_LANGUAGE.
	    if (locale.equals(DataUtils.getCurrentLanguageCode())) {
	        return;
	    }
	    DataUtils.saveString("KEY_USER_SET_LANGUAGE", locale);
	}


    public static void setLocale(String locale) {
        // The game's short code is mapped first, for example jp becomes ja, and the result is then
        // compared and saved.
        setLocale(GameActivity.instance, LocaleUtils.toLocaleCode(locale));
    }
    
    static native void releaseJNI();
    static native void releaseWebviewJNI();
    
    public static String getLoginSDKName()
    {
    	// Returns NONE when no SDK is current.
    	return SdkFactory.getCurrentSdk() != null ? SdkFactory.getCurrentSdk().getLoginSDKName() : "NONE";
    }
} // End of class CommonUtils
