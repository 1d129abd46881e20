/*
 * Wraps a notification builder and posts the result through NotificationManager. On SDK 14 and
 * above it drives the platform Notification.Builder, created reflectively and called through
 * Reflector; below that it uses NotificationCompat.Builder, so each setter branches on the SDK
 * level. Callers set icon, ticker, intent, content and text, then call show(), which builds the
 * Notification, adds auto-cancel and default alerts, and posts it under an id fixed at
 * construction. Text and progress updates are throttled to one per 300 ms unless progress equals
 * max.
 */
package com.bridetra.platform.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Date;

public class NotificationBuilder {
	private NotificationCompat.Builder compatBuilder;
	private Object builder;
	private Context context;
	private boolean notified;
	/**
	 * progress and max start at -1, meaning not set; below SDK 14, setContentText appends a
	 * percentage only once progress is no longer -1.
	 */
	private long progress = -1;
	private long max = -1;
	private int notificationId;
	private Notification notification;
	private PendingIntent contentIntent;
	private int flags;
	private CharSequence contentText;
	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	private TextPaint textPaint = new TextPaint();
	private boolean canceled = false;
	public long lastProgressTime = 0;
	public long lastTextTime = 0;

	public NotificationBuilder(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		notified = false;
		// Casting elapsed realtime to int gives this instance its notification id; every show()
		// call posts under that same id, replacing the earlier notification.
		notificationId = (int)SystemClock.elapsedRealtime();
		textPaint.setTextSize(16);
		
        if (Build.VERSION.SDK_INT >= 14) {
        	builder =  ClassLoadHelper.createInstance("android.app.Notification$Builder", new Class[]{Context.class},new Context[]{this.context});
        }
        else {
        	compatBuilder = new NotificationCompat.Builder(this.context);
        }
	}
	
	/**
	 * Keeps flags as a bit set: for example, setFlag(FLAG_AUTO_CANCEL, true) ORs that bit in, and
	 * a later false masks only that bit out, leaving the others alone.
	 */
	private void setFlag(int mask, boolean value) {
		if(value) { 
			flags |= mask; 
		} 
		else { 
			flags &= ~mask; 
		} 
	}
	
	@SuppressWarnings("deprecation")
	public void show() {
		try {
			if(!canceled) {
		
				if (Build.VERSION.SDK_INT >= 14) {
					notification = (Notification)Reflector.of(builder).invoke("getNotification");
				}
				else {
					notification = compatBuilder.getNotification();
				}
				
				if (remoteViews != null) {
					notification.contentView = remoteViews;
				}
				
				// Auto-cancel is added here whatever setAutoCancel recorded, and DEFAULT_ALL adds
				// the default sound, vibration and lights.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_ALL;
				notificationManager.notify(notificationId, notification);
				
				if (canceled) {
					notificationManager.cancel(notificationId);
				}
				else {
					// notified gates setProgress, which pushes progress to the builder only after
					// a first successful post.
					notified = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	public void setSmallIcon(int resId) {
		if (Build.VERSION.SDK_INT >= 14) {
			Reflector.of(builder).invoke("setSmallIcon", int.class, Integer.valueOf(resId));
		}
		else {
			compatBuilder.setSmallIcon(resId);
		}
	}

	public void setIntent(Intent intent, boolean isActivity) {
		if (isActivity) {
			contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else {
			contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		if (Build.VERSION.SDK_INT >= 14) {
	        Reflector.of(builder).invoke("setContentIntent", contentIntent);
		}
		else {
			compatBuilder.setContentIntent(contentIntent);
		}	
	}

	public void setContent(RemoteViews remoteView) {
		this.remoteViews = remoteView;
		if (Build.VERSION.SDK_INT >= 14) {
            Reflector.of(builder).invoke("setContent", remoteView);			
		}
		else {
			compatBuilder.setContent(remoteView);
		}	
	}
	
	public void setTicker(CharSequence title) {
		if (Build.VERSION.SDK_INT >= 14) {
	        Reflector.of(builder).invoke("setTicker", CharSequence.class, title);
		}
		else {
			compatBuilder.setTicker(title);
		}	
	}

	public void setOngoing(boolean value) {
		if (Build.VERSION.SDK_INT >= 14) {
			 Reflector.of(builder).invoke("setOngoing", boolean.class, Boolean.valueOf(value));
		}
		else {
			compatBuilder.setOngoing(value);
		}
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setContentText(CharSequence text) {
		if (Build.VERSION.SDK_INT >= 14) {
			contentText = text;
		}
		else {
			if (text != null) {
				// Below SDK 14 the text is shortened in the middle to fit 200 pixels, measured
				// with the 16-px TextPaint; a null text becomes an empty string.
				contentText = TextUtils.ellipsize(text, textPaint, 200, TextUtils.TruncateAt.MIDDLE);
			}
			else {
				contentText = "";
			}
		}	
		
		Long nowTime = (new Date()).getTime();
		// Throttle example: if the last push was at t=1000 ms, a call at 1200 only updates
		// contentText, while a call at 1300, or one where progress equals max, is pushed.
		if (nowTime - lastTextTime >= 300 || progress == max) {
			lastTextTime = nowTime;
			if (Build.VERSION.SDK_INT >= 14) {
				Reflector.of(builder).invoke("setContentText", CharSequence.class, contentText);
			}
			else {
				if (progress != -1) {
					// For example, progress 40 with max 100 gives "text  40%"; while progress is
					// still -1, the text is pushed without a percentage.
					long temp = progress * 100 / max;
					compatBuilder.setContentText(contentText + "  " + temp + "%");
				}
				else {
					compatBuilder.setContentText(contentText);
				}
			}
		}
	}

	public void setAutoCancel(boolean b) {
		setFlag(Notification.FLAG_AUTO_CANCEL, b);
	}

	public void setProgress(int progress) {
		
		this.progress = progress;
		
		Long nowTime = (new Date()).getTime();
		// Same 300 ms throttle as setContentText, but with its own timestamp; nothing reaches the
		// builder until show() has posted once.
		if (nowTime - lastProgressTime >= 300 || progress == max) {
			lastProgressTime = nowTime;
			if (notified) {
				if (Build.VERSION.SDK_INT >= 14) {
                    Reflector.of(builder).invoke("setProgress", new Class[]{int.class, int.class, boolean.class}, new Object[]{(int)max, progress, false});
				}
				else {
					long temp = this.progress * 100 / max;
					compatBuilder.setContentText(contentText + "  " + temp + "%");
				}	
			}
		}	
	}
}
