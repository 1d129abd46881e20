/*
 * Base for home-screen sections, holding the activity, context and root view, and creating the
 * LayoutInflater on first use. Subclasses tag clickable views with an Item. onClick then runs the
 * subclass hook, records click times in HomeStore so that bindings on later responses hide the
 * badges, and navigates by item.type: "3" opens a wallet service, "1" opens HomeWebViewActivity
 * and "2" starts a wallet page. The last two need a network connection. A click is recorded under
 * the item name only when navigation starts.
 */
package com.baidu.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.home.cache.HomeStore;
import com.baidu.home.datamodel.HomeCfgResponseVip.Category;
import com.baidu.home.datamodel.HomeCfgResponseVip.Item;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.NetworkUtils;
import com.baidu.wallet.core.utils.ResUtils;

abstract class HomeBaseView implements View.OnClickListener {
	private Context context;
	private ViewGroup rootView;
	private LayoutInflater inflater;
	 /**
	  * Package-visible so subclasses can read mResponse, mAct and parseTime.
	  */
	 final WalletHomeActivityVip homeActivity;
	public HomeBaseView(WalletHomeActivityVip home, Context context,
			ViewGroup rootView) {
		homeActivity = home;
		this.context = context;
		this.rootView = rootView;
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * Inflates without attaching, sets the tag and listener only for a non-null item, then adds
	 * the view to parent; with a null item the view is not clickable.
	 */
	protected View inflateItemView(String layoutName, ViewGroup parent,
			Item item) {

		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		View itemView = inflater.inflate(ResUtils.layout(context, layoutName),
				parent, false);

		if (item != null) {
			itemView.setTag(item);
			itemView.setOnClickListener(this);
		}
		parent.addView(itemView);
		return itemView;
	}

	protected abstract void handleItemClick(Item item);

	/**
	 * Inflates the layout straight into the root view.
	 */
	protected void inflateLayout(String layoutName) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		inflater.inflate(ResUtils.layout(context, layoutName), getRootView());
	}

	protected boolean hasCategoryData(Category ca) {
		if (ca == null) {
			LogUtil.errord(WalletHomeActivityVip.TAG, this.getClass()
					.getName() + ": Category is null.");
			return false;
		}
		return ca.hasData();
	}

	protected ViewGroup getRootView() {
		return rootView;
	}

	/**
	 * Checks context, root view and response in that order and logs only the first one found null.
	 */
	protected boolean validateResponse(
			com.baidu.home.datamodel.HomeCfgResponseVip response) {
		boolean isValid = false;
		if (context == null) {
			LogUtil.errord(WalletHomeActivityVip.TAG, this.getClass()
					.getName() + ": mContext is null.");
		} else if (rootView == null) {
			LogUtil.errord(WalletHomeActivityVip.TAG, this.getClass()
					.getName() + ": mRootViewGroup is null.");
		} else if (response == null) {
			LogUtil.errord(WalletHomeActivityVip.TAG, this.getClass()
					.getName() + ": response is null.");
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (null == tag) {
			return;
		}

		LogUtil.d(WalletHomeActivityVip.TAG, this.getClass()
				.getName() + ": onClick. v = " + v + ", tag = " + tag);

		boolean success = false;
		if (tag == null || !(tag instanceof Item)) {
			return;
		}
		Item item = (Item) tag;
		// The subclass hook runs before the badge times are stored and before navigation, so it
		// still sees the old state.
		handleItemClick(item);


		if (!TextUtils.isEmpty(item.link_addr)) {// 阻断红点
			if(item.link_addr.equals(String.valueOf(32L))) {
				// Both times stay 0 when the response or the field is missing.
				long new_recv_time = 0;
				long new_cashback_time = 0;
	            //确认新的个人资产点击时间	
				if (homeActivity.mResponse != null
						&& homeActivity.mResponse.user != null
						&& homeActivity.mResponse.user.balance != null
						&& !TextUtils.isEmpty(homeActivity.mResponse.user.balance.recv_create_time)) {
					new_recv_time = homeActivity.parseTime(homeActivity.mResponse.user.balance.recv_create_time);
				}
				if (homeActivity.mResponse != null
						&& homeActivity.mResponse.user != null
						&& homeActivity.mResponse.user.cashback != null
						&& !TextUtils
								.isEmpty(homeActivity.mResponse.user.cashback.cashback_time)) {
					new_cashback_time = homeActivity.parseTime(homeActivity.mResponse.user.cashback.cashback_time);
				}
				
				long lastCashbackClickTime = HomeStore
						.getCashbackClickTime(homeActivity.mAct);
				long lastBalanceClickTime = HomeStore
						.getBalanceClickTime(homeActivity.mAct);
				
				// Only one time is stored per click while both are newer. For example, cashback
				// 300 over stored 200 and balance 500 over stored 400: the first click stores 300,
				// the balance badge survives, and a second click stores 500.
				if(new_cashback_time > lastCashbackClickTime) {
					//现金红包优先级高，记录红包时间
					HomeStore.setCashbackClickTime(context, new_cashback_time);
				} else if(new_recv_time > lastBalanceClickTime) {
					//用户资产点击
					HomeStore.setBalanceClickTime(context, new_recv_time);
				} else {
					//点击则两个都赋值同个值，可见则都不显示
					HomeStore.setCashbackClickTime(context, new_cashback_time);
					// When neither time is newer, both are written so that neither badge shows.
					HomeStore.setBalanceClickTime(context, new_recv_time);
				}		
				
			} else if(!TextUtils.isEmpty(item.link_addr) && item.link_addr.equals(String.valueOf(64L))) {//普通卡卷消失
				// The coupon time is stored as the raw string; HomeAssetsView parses it back with
				// a fallback of 0.
				if (homeActivity.mResponse != null
						&& homeActivity.mResponse.user != null
						&& homeActivity.mResponse.user.coupon != null
						&& !TextUtils
								.isEmpty(homeActivity.mResponse.user.coupon.coupon_time)) {					
					//普通卡卷消失,记住卡券时间
					HomeStore.setCouponClickTime(context, homeActivity.mResponse.user.coupon.coupon_time);
				}
				
			}
		}

		if ("3".equals(item.type) && !TextUtils.isEmpty(item.link_addr)) {
			BaiduWallet.getInstance().gotoWalletService(context,
					item.link_addr, "");
			success = true;
		} else if ("1".equals(item.type) && !TextUtils.isEmpty(item.link_addr)) {
			// When offline, a toast is shown and the method returns before saveItemClick, so the
			// click is not recorded.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				GlobalUtils.toast(context,
						ResUtils.getString(context, "ebpay_no_network"));
				return;
			}
			Intent it = new Intent(context, HomeWebViewActivity.class);
			it.putExtra("jump_url", item.link_addr);
			context.startActivity(it);
			success = true;
		} else if ("2".equals(item.type) && !TextUtils.isEmpty(item.link_addr)) {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				GlobalUtils.toast(context,
						ResUtils.getString(context, "ebpay_no_network"));
				return;
			}
			BaiduWallet.getInstance().startPage(context, item.link_addr);
			success = true;
		}
		// Any other type or an empty link_addr leads to no navigation and no recorded click.
		if (success) {
			HomeStore.saveItemClick(context, item.name, 1);
		}

	}
}
