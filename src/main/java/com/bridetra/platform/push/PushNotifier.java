/*
 * Process-wide singleton that turns a PushMessage into a system notification. show() picks a style
 * from the SDK level fixed at construction: below 14, a plain text notification with a broadcast
 * click intent; otherwise, a custom RemoteViews layout with the bitmap and an activity click
 * intent. createIntent maps the message type to the click target: types "1" and "2" open the URL
 * with ACTION_VIEW, and type "3" launches the named app's launcher activity, falling back to the
 * URL. Every notification reuses the one NotificationBuilder created with the instance, so all
 * share its notification id.
 */
package com.bridetra.platform.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.List;

import com.bridetra.platform.stat.StatisticsManager;

import obverix.omlib.ResourceUtil;

public class PushNotifier {

	/**
	 * volatile so that the double-checked lock in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile PushNotifier instance;
	
	private static final Object LOCK = new Object();
	
	private Context context;
	
	private NotificationBuilder builder;
	private PushMessage pushMessage;
    private RemoteViews remoteViews;
    public int style;
    
    private PushNotifier(Context context) {
    	if (Build.VERSION.SDK_INT < 14) {
    		style = 1;
    	}
    	else {
    		style = 2;
    	}
        this.context = context;
        builder = new NotificationBuilder(this.context);
    }
    
    private Intent createIntent(Context context,PushMessage content) {
        Intent intent = new Intent();
        //根据消息类型选择打开网页或程序
        if (content.getType().equals("1")) {//打开网页类型
         	setUrlIntent(context, intent,content);
        } else if (content.getType().equals("2")) {//打开网页类型
	        setUrlIntent(context, intent,content);
	    } else if (content.getType().equals("3")) {//打开app类型
            setPackageIntent(context, content, intent);
        }
    	return intent;
    }
    
	/**
	 * Only the context from the first call is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	public static PushNotifier getInstance(Context context) {
        if (instance == null) {
        	synchronized (LOCK) {
        		if (instance == null) {
        			instance = new PushNotifier(context);
        		}
        	}
        }
        return instance;
    }
	
	private void setUrlIntent(Context context, Intent intent,
			PushMessage content) {
		// Click statistics are sent while the intent is built, before any tap; when
		// setPackageIntent falls back to this method, they are sent a second time.
		StatisticsManager.getInstance().sendAction("75");
		StatisticsManager.getInstance().onEvent(context, "bd_push_click_t");

		 // A null or empty URL leaves the intent untouched.
		 if (!TextUtils.isEmpty(content.getUrl())) {
        	Uri uri = Uri.parse(content.getUrl());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }  
	}

	private void setPackageIntent(Context context, PushMessage content,
			Intent intent) {
		StatisticsManager.getInstance().sendAction("75");
		StatisticsManager.getInstance().onEvent(context, "bd_push_click_t");
		
		if (!TextUtils.isEmpty(content.getPackageName())) {
	        PackageManager pm = context.getPackageManager();
            PackageInfo info;

	    	try {
	    	    info = pm.getPackageInfo(content.getPackageName(), 0);
	    	} catch (PackageManager.NameNotFoundException e) {
	    	    info = null;
	    	}

	    	// info is null when the package is not installed, and the URL, if present, is used
	    	// instead.
	    	if (info != null) {
                //获取报名packageName，开启app的activity名
                Intent stack = new Intent(Intent.ACTION_MAIN, null);
                stack.addCategory(Intent.CATEGORY_LAUNCHER);
                stack.setPackage(info.packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<?> list = pm.queryIntentActivities(stack, 0);
                // Takes the first launcher activity the package manager returns; with none, the
                // URL fallback applies.
                ResolveInfo ri = list.isEmpty() ? null : (ResolveInfo) list.iterator().next();
                if (ri != null) {
                    String className = ri.activityInfo.name;
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(new ComponentName(content.getPackageName(), className));
                }
                else {
                    if (!TextUtils.isEmpty(content.getUrl())) {
                    	setUrlIntent(context, intent,content);
            		}
                }	
            }
            else if (!TextUtils.isEmpty(content.getUrl())) {
            	setUrlIntent(context, intent,content);
    		}
        }	
	}

    private void showImageNotification(Context context, 
    		Bitmap bmp, PushMessage content) {

    	builder.setSmallIcon(ResourceUtil.getDrawableId(this.context, "dk_push_logo"));
    	builder.setTicker(content.getTitle());
		// Layout, view and drawable ids are looked up by name at runtime, so the app must ship
		// dk_notification_layout with the title, text and icon views.
		remoteViews = new RemoteViews(this.context.getPackageName(), ResourceUtil.getLayoutId(this.context, "dk_notification_layout"));
		remoteViews.setTextViewText(ResourceUtil.getViewId(this.context, "dk_notification_img_title"), content.getTitle());
		remoteViews.setTextViewText(ResourceUtil.getViewId(this.context, "dk_notification_img_text"), content.getText());
		remoteViews.setImageViewBitmap(ResourceUtil.getViewId(this.context, "dk_notification_img_icon"), bmp);
		builder.setAutoCancel(true);
    	// Passing true makes setIntent wrap the intent with PendingIntent.getActivity; the text
    	// style passes false, giving getBroadcast.
    	builder.setIntent(createIntent(context, content), true);
    	builder.setContent(remoteViews);
    	builder.setOngoing(false);
    	builder.show();
    }
    
    private void showTextNotification(Context context, 
    		Bitmap bmp, PushMessage content) {
    	
        builder.setSmallIcon(ResourceUtil.getDrawableId(this.context, "dk_push_logo"));
    	builder.setTicker(content.getTitle());    	
        builder.setContentText(content.getText());
        // On a later message, progress is still 0 from the previous call, so setContentText can
        // already append "  0%" before this call runs.
        builder.setMax(100);
        builder.setAutoCancel(true);
    	builder.setProgress(0);
    	builder.setIntent(createIntent(context, content), false);
    	builder.setOngoing(false);
    	builder.show();
    }

    public void show(Context context,Bitmap bmp,PushMessage content) {
        pushMessage = content;
        // style is public, so any value other than 1 or 2 set from outside makes show() post
        // nothing.
        switch (style) {
        case 1:
        	showTextNotification(context, bmp, content);
        	break;
        case 2:
        	showImageNotification(context, bmp, content);
        	break;
        default:
        	break;
        }
    }
}
