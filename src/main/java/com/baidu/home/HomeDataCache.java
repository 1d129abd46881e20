/*
 * Keeps a config string in HomeStore as Base64 together with the current user id, and returns it
 * only to the same user.
 */
package com.baidu.home;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.home.cache.HomeStore;
import com.baidu.paysdk.storage.AuthorizationPersistData;
import com.baidu.wallet.core.utils.support.Base64;

import java.io.IOException;

/**
 * 主页面数据缓存类
 */
public class HomeDataCache {

	/**
	 * 保存数据.将数据Base64编码以后连同当前userid写入sharepeference。
	 */
	public static void saveEncodedValue(Context context,String value) {
		String encodedValue = "";
		if (!TextUtils.isEmpty(value) ){
			// getBytes and the new String in loadDecodedValue both use the platform default
			// charset, so the text round-trips on one device.
			byte[] convertValue = value
					.getBytes();
			encodedValue = Base64.encodeBytes(convertValue);
			String userId = AuthorizationPersistData.getUserId(context);
			// Without a user id nothing is written and the previous cache stays.
			if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(encodedValue)) {
				HomeStore.setCacheUserId(context, userId);
				HomeStore.setCacheConfig(context, encodedValue);
			}
		}
	}
	
	/**
	 * 获取解码后数据。上一次保存数据时的userid和这次的userid不一致则返回 ""
	 */
	public static String loadDecodedValue(Context context,String userid) {
		String configInfo = "";
		if (!TextUtils.isEmpty(userid) ){
			String prefUser = HomeStore.getCacheUserId(context);
			// A missing or different stored user id means the cache belongs to someone else and is
			// not returned.
			if(TextUtils.isEmpty(prefUser) || !prefUser.equals(userid)) {
				return configInfo;
			}
			String encodedValue = HomeStore.getCacheConfig(context);
			if (!TextUtils.isEmpty(encodedValue)) {
				byte[] decodeValue = null;
				try {
					// On a decode failure the stack trace is printed and the empty result is
					// returned.
					decodeValue = Base64.decode(encodedValue);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (decodeValue != null) {
					configInfo = new String(decodeValue);
					
				}
			}
		}
		return configInfo;
	}
}
