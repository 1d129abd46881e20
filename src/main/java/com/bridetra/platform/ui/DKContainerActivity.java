package com.bridetra.platform.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.constant.EventType;
import com.bridetra.platform.constant.ViewType;
import com.bridetra.platform.http.RequestError;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.net.ResponseListener;
import com.bridetra.platform.protocol.ResponseBase;
import com.bridetra.platform.request.RequestBuilder;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.ContextHolder;
import com.bridetra.platform.view.BaseView;
import com.bridetra.platform.view.activity.ActivityView;
import com.bridetra.platform.view.activity.GiftsView;
import com.bridetra.platform.view.activity.MessageView;

/**
 * Host of the platform's SDK pages. The float window opens it with "function_code" and, for an
 * H5 page, its URL in "dk_operate_url". A screen of the platform is opened with its ViewType in
 * "dk_view_type" and its argument (a Serializable, such as one message) in "dk_view_arg"; the
 * container shows that screen, passes on its lifecycle and Back, and loads its pages. While open
 * it is the platform's container; when it closes it tells the float window by ACTION_H5_CLOSE.
 */
public class DKContainerActivity extends Activity {

	/**
	 * Both extras are read once, in onCreate. A missing view type opens an H5 page instead of a
	 * screen.
	 */
	public static final String EXTRA_VIEW_TYPE = "dk_view_type";
	public static final String EXTRA_VIEW_ARG = "dk_view_arg";

	private WebView webView;
	private BaseView view;

	/**
	 * The screen drops its install offers once the helper app is installed.
	 */
	private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getData() != null
					&& "com.bridetra.game.helper".equals(intent.getData().getSchemeSpecificPart())) {
				view.refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ContextHolder and the activity holder are set first, so the screen built below can
		// already reach them.
		ContextHolder.init(this);
		DKPlatform.getInstance().getActivityHolder().setActivity(this);

		ViewType viewType = (ViewType) getIntent().getSerializableExtra(EXTRA_VIEW_TYPE);
		if (viewType != null) {
			// View types that newView does not list fall through to MessageView.
			view = newView(viewType);
			view.create(getIntent().getSerializableExtra(EXTRA_VIEW_ARG));
			setContentView(view.getRootView());
			// The receiver is registered only for screens, so onDestroy unregisters it only there.
			// Package broadcasts are delivered only to filters with the "package" data scheme.
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
			registerReceiver(packageReceiver, filter);
			// Return so no WebView is made: exactly one of view and webView is ever non-null.
			return;
		}
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		String url = getIntent().getStringExtra("dk_operate_url");
		// A missing or empty URL leaves a blank WebView.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	private BaseView newView(ViewType viewType) {
		switch (viewType) {
		case VT_DeskToolsActView:
			return new ActivityView(this);
		case VT_DeskToolsGiftsView:
			return new GiftsView(this);
		// Every other ViewType, including the message centre's, gets MessageView.
		default:
			return new MessageView(this);
		}
	}

	/**
	 * Loads a page for the screen: ET_LoadActivityData with the page number, or
	 * ET_LoadGiftsData. The callback hears ET_LoginSucess with the page, or the failure.
	 */
	public void sendRequest(ViewType viewType, EventType eventType, Object arg,
			final BaseView callback) {
		// The defaults are the gifts request with an empty JSON body. Only ET_LoadActivityData
		// replaces them.
		String url = Constants.DK_GIFTS_URL;
		int code = RequestManager.CODE_GIFTS;
		String body = "{}";
		if (eventType == EventType.ET_LoadActivityData) {
			url = Constants.DK_ACTIVITY_URL;
			code = RequestManager.CODE_ACTIVITY_LIST;
			// arg must be the page number as an Integer (a cast failure otherwise). A page asks
			// for 20 activities.
			body = RequestBuilder.getInstance().buildActivityListRequest((Integer) arg, 20);
		}
		RequestManager.getInstance().sendRequest(url, code, body, new ResponseListener() {
			@Override
			public void onData(int flag, ResponseBase response, int eventId) {
				// A reply that arrives after the container is destroyed is dropped, so the screen
				// is never touched then.
				if (!isDestroyed()) {
					callback.onEvent(EventType.ET_LoginSucess, response);
				}
			}

			@Override
			public void onEvent(Event event, int eventId) {
			}

			@Override
			public void onProgress(long current, long total, int eventId) {
			}

			@Override
			public void onResult(int flag, int eventId, int code, String msg) {
				if (isDestroyed()) {
					return;
				}
				// The result code picks the failure event. 504, 1001 and 1004 each have their own;
				// any other code passes msg on in a RequestError.
				if (code == 504) {
					callback.onEvent(EventType.ET_LoadFailedByTimeOut, null);
				} else if (code == 1001) {
					callback.onEvent(EventType.ET_LoadFailedByNetwork, null);
				} else if (code == 1004) {
					callback.onEvent(EventType.ET_LoadFailedByNeedLogin, null);
				} else {
					callback.onEvent(EventType.ET_LoadFailedByOther, new RequestError(msg));
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (view != null) {
			view.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (view != null) {
			view.onResume();
		}
	}

	@Override
	public void onBackPressed() {
		// A screen takes Back itself, and the container does not close here.
		if (view != null) {
			view.onBackPressed();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// Sent on every finish, before the activity goes, so the float window always hears of the
		// close.
		sendBroadcast(new Intent("com.bridetra.ACTION_H5_CLOSE"));
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the holder still points here, so a newer container that registered
		// meanwhile keeps its place.
		if (DKPlatform.getInstance().getActivityHolder().getActivity() == this) {
			DKPlatform.getInstance().getActivityHolder().setActivity(null);
		}
		if (view != null) {
			view.onDestroy();
			// Unregistered only on the screen path, the one path that registered it.
			unregisterReceiver(packageReceiver);
		} else {
			// The H5 path's WebView goes with the activity.
			webView.destroy();
		}
		super.onDestroy();
	}
}
