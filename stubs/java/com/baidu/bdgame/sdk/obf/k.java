/*
 * Stand-in for the account SDK's user manager (an obfuscated name of that SDK, which is not in
 * this repository). The user is the session that BDGameSDK.login opened: a local guest account
 * until d(), the account's login page, binds it to a Baidu account. The login page answers at
 * once: it opens a session if there is none, binds it and reports 0.
 */
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.BDPlatformUser;

public class k {

	private static final k INSTANCE = new k();

	private String boundSession;

	public static k a() {
		return INSTANCE;
	}

	/**
	 * True while a session is open.
	 */
	public boolean b(Context context) {
		return BDGameSDK.getLoginAccessToken() != null;
	}

	/**
	 * The signed-in user, or null before login.
	 */
	public BDPlatformUser g(Context context) {
		String session = BDGameSDK.getLoginAccessToken();
		if (session == null) {
			return null;
		}
		return new BDPlatformUser(BDPlatformUser.UserType.Baidu, !session.equals(boundSession),
				session);
	}

	@SuppressWarnings("rawtypes")
	public void d(Context context, o<Void> callback) {
		if (BDGameSDK.getLoginAccessToken() == null) {
			BDGameSDK.login(new IResponse() {
				@Override
				public void onResponse(int resultCode, String resultDesc, Object extraData) {
				}
			});
		}
		boundSession = BDGameSDK.getLoginAccessToken();
		callback.a(0, "", null);
	}
}
