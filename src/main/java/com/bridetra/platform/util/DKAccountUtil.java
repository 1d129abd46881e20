package com.bridetra.platform.util;

import android.content.Context;
import android.content.Intent;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.bdgame.sdk.obf.o;
import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.platform.DKPlatform;

import obverix.omlib.ResourceUtil;

/**
 * Account steps the platform's screens take before an action that needs a Baidu account.
 */
public class DKAccountUtil {

	/**
	 * A Baidu account without its session ticket: opens the account's login; once it answers 0
	 * the float window hears of the new user.
	 */
	public static void login(final Context context) {
		k.a().d(context, new o<Void>() {
			@Override
			public void a(int resultCode, String resultDesc, Void data) {
				// Only result 0 sends the broadcast; any other result does nothing.
				if (resultCode == 0) {
					context.sendBroadcast(new Intent("com.bridetra.ACTION_VISITOR_UPDATE"));
				}
			}
		});
	}

	/**
	 * An account of another type: the actions need a Baidu account, so the user is told to
	 * switch to one.
	 */
	public static void switchAccount() {
		Context context = DKPlatform.getInstance().getContext();
		DKToastUtil.show(context,
				context.getString(ResourceUtil.getStringId(context, "dk_account_switch_tip")));
	}

	/**
	 * context is unused; the uid comes from BDGameSDK.
	 */
	public static String getUserId(Context context) {
		return BDGameSDK.getLoginUid();
	}

	public static String getSessionId(Context context) {
		return DKPlatform.getInstance().getAccount().getSession();
	}
}
