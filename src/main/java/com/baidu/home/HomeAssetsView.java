/*
 * Fills the four asset tiles of the home screen from a home-config response. bindVipResponse first
 * rebuilds three shared collections in updateAssetValues: display text keyed by link address, plus
 * the link addresses that get a "new" badge or a cashback badge. It then resets every tile and
 * binds tile i to item i of the first category list, looking up the text and badges by the item's
 * link_addr. Clicks reach HomeBaseView.onClick, which calls handleItemClick here only to log a
 * statistics event.
 */
package com.baidu.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.home.cache.HomeStore;
import com.baidu.home.datamodel.HomeCfgResponseVip;
import com.baidu.home.datamodel.HomeCfgResponseVip.Item;
import com.baidu.paysdk.storage.AuthorizationPersistData;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// 我的资产
class HomeAssetsView extends HomeBaseView {
	/**
	 * View id names in tile order; the index here decides which response item each tile shows.
	 */
	private final String[] assetKeys = new String[] {
			"wallet_home_asset_balance", "wallet_home_asset_bankcard",
			"wallet_home_asset_discount", "wallet_home_asset_history" };

	/**
	 * Holds the tile views in the same order as assetKeys.
	 */
	private ViewGroup[] assetViews = new ViewGroup[assetKeys.length];
	private boolean firstLoad = true;
	private String emptyText = "";
	/**
	 * Maps a link address such as "32" to the text shown on the tile with that address.
	 */
	private final Map assetTexts = new HashMap();
	/**
	 * Link addresses whose tile shows the ordinary "new" badge.
	 */
	private final Set newMarkedKeys = new HashSet();
	/**
	 * Link addresses whose tile shows the cashback badge, which takes priority over the ordinary
	 * badge.
	 */
	private final Set cashbackKeys = new HashSet();

	public HomeAssetsView(WalletHomeActivityVip home, Context context,
			ViewGroup rootView) {
		super(home, context, rootView);

		for (int i = 0; i < assetKeys.length; i++) {
			// If a layout lacks one of these ids, the slot holds null and resetAssetViews fails
			// later.
			assetViews[i] = (ViewGroup) rootView.findViewById(ResUtils.id(
					getContext(), assetKeys[i]));
		}
		emptyText = ResUtils.getString(getContext(), "wallet_home_none");
	}
    
    /**
     * Parses a decimal string and returns the fallback for null, empty or malformed input. For
     * example, "12" gives 12, while "abc" prints the stack trace and gives defaultVal.
     */
    private long parseLongOrDefault(String value,long defaultVal) {
    	long retVal = defaultVal;
    	if(!TextUtils.isEmpty(value)) {
			try {
				retVal = Long.valueOf(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
    	return retVal;
    }

	/**
	 * Hides the title, value and badge of one tile, so tiles beyond the response's item count stay
	 * blank.
	 */
	private void resetAssetViews(ViewGroup view) {
		TextView tvTitle = (TextView) view.findViewById(ResUtils.id(
				getContext(), "wallet_home_asset_title"));
		TextView tvNo = (TextView) view.findViewById(ResUtils.id(getContext(),
				"wallet_home_asset_value_bg"));
		NetImageView tvNew = (NetImageView) view.findViewById(ResUtils.id(
				getContext(), "wallet_asset_new"));

		tvTitle.setVisibility(View.GONE);
		tvNew.setVisibility(View.GONE);
		tvNo.setVisibility(View.GONE);
	}

	/**
	 * Makes all three child views visible, then chooses the badge and the value style.
	 */
	private void bindAssetView(ViewGroup view, String title, String value,
			boolean showNew, boolean showNewCashBack, String cornerAddr) {
		LogUtil.d(WalletHomeActivityVip.TAG,
				"Update Asset Config View: " + view.toString() + " title: "
						+ title + " valueStr: " + value + " showBalanceNew :"
						+ showNew + " showNewCashBack: " + showNewCashBack);
		TextView tvTitle = (TextView) view.findViewById(ResUtils.id(
				getContext(), "wallet_home_asset_title"));
		TextView tvNo = (TextView) view.findViewById(ResUtils.id(getContext(),
				"wallet_home_asset_value_bg"));
		NetImageView tvNew = (NetImageView) view.findViewById(ResUtils.id(
				getContext(), "wallet_asset_new"));

		tvTitle.setVisibility(View.VISIBLE);
		tvNo.setVisibility(View.VISIBLE);
		tvNew.setVisibility(View.VISIBLE);

		tvTitle.setText(title);
        //新红包的优先级高
		if (showNewCashBack) {
			tvNew.setVisibility(View.VISIBLE);
			tvNew.setImageResource(ResUtils.drawable(
					homeActivity.mAct, "wallet_home_cashbacknew"));
		} else if (showNew) {
			tvNew.setVisibility(View.VISIBLE);
			tvNew.setImageResource(ResUtils.drawable(
					homeActivity.mAct, "wallet_home_balancenew"));
		} else {
			tvNew.setVisibility(View.GONE);
		}
		// The bind-card and receivable prompts are shown small and red; real values are shown
		// larger and grey when assets are hidden, dark otherwise.
		if (ResUtils.getString(getContext(), "wallet_home_bindcard").equals(
				value)
				|| ResUtils.getString(getContext(), "wallet_home_receiveble")
						.equals(value)) {
			tvNo.setTextSize(14f);
			tvNo.setTextColor(Color.parseColor("#e71f19"));
		} else {
			tvNo.setTextSize(20f);
			if (AuthorizationPersistData.isAssetHidden(getContext())) {
				tvNo.setTextColor(Color.parseColor("#999999"));
			} else {
				tvNo.setTextColor(Color.parseColor("#222222"));
			}
		}

		// A link address that has no map entry gives null here, which shows as blank text.
		if (TextUtils.isEmpty(value)) {
			tvNo.setText("");
		} else {
			tvNo.setText(value);
		}
	}

	/**
	 * Builds the tile texts and badge sets from the user data in one of three branches: logged in
	 * with assets visible, logged in with assets hidden, or not logged in.
	 */
	private void updateAssetValues(HomeCfgResponseVip.User user) {
		// Clearing first stops values from the previous response from leaking into tiles the new
		// response leaves out.
		if (!assetTexts.isEmpty()) {
			assetTexts.clear();
		}
		if (newMarkedKeys != null) {
			newMarkedKeys.clear();
		}
		if (cashbackKeys != null) {
			cashbackKeys.clear();
		}
		// "1".equals also treats a null is_login as not logged in.
		if (user != null && "1".equals(user.is_login)) {
			if (!AuthorizationPersistData.isAssetHidden(getContext())) {
				// Defaults come first so each later check only overrides a tile when the server
				// has data for it.
				assetTexts.put(String.valueOf(32L), "0");
				assetTexts
						.put(String.valueOf(4L), ResUtils
								.getString(getContext(), "wallet_home_bindcard"));
				assetTexts.put(String.valueOf(64L), "0");
				assetTexts.put(String.valueOf(16L), "0");
                //新红包优先级高
				if (user.cashback != null
						&& user.cashback.hasCashBack()
						&& homeActivity.parseTime(user.cashback.cashback_time) > HomeStore
								.getCashbackClickTime(homeActivity.mAct)) {
					// Badge only when the cashback time is newer than the last stored click. For
					// example, parsed time 200 against stored 150 gives the badge, and once a
					// click stores 200 the badge goes.
					cashbackKeys.add(String.valueOf(32L));
				}

				// The balance text changes only when can_amount3 is non-empty; otherwise it stays
				// "0". Both badge sets may hold "32", and bindAssetView then shows the cashback
				// badge.
				if (user.balance != null && user.balance.hasCanAmount()) {
					if (!TextUtils.isEmpty(user.balance.can_amount3)) {
						assetTexts.put(String.valueOf(32L),
								user.balance.can_amount3);
					}

					if (homeActivity.parseTime(user.balance.recv_create_time) > HomeStore
							.getBalanceClickTime(homeActivity.mAct)) {
						newMarkedKeys
								.add(String.valueOf(32L));
					}
				}

				// The bind-card prompt stays until the card count is positive.
				if (user.bind_card_num > 0) {
					assetTexts.put(String.valueOf(4L), ""
							+ user.bind_card_num);
				}

				// Coupon count is parsed with fallback 0. The badge appears when the stored click
				// time, kept as a string, is strictly below coupon_time. For example, stored "100"
				// with coupon_time "150" gives the badge.
				if (user.coupon != null
						&& parseLongOrDefault(user.coupon.coupon_count, 0) > 0) {
					if (!TextUtils.isEmpty(user.coupon.coupon_count3)) {
						assetTexts.put(String.valueOf(64L),
								user.coupon.coupon_count3);
					}
					if (!TextUtils.isEmpty(user.coupon.coupon_time)) {
						long lastCouponClickTime = parseLongOrDefault(HomeStore
								.getCouponClickTime(getContext()), 0);
						long newCouponTime = parseLongOrDefault(user.coupon.coupon_time, 0);
						if (lastCouponClickTime < newCouponTime) {
							newMarkedKeys
									.add(String.valueOf(64L));
						}
					}
				}

				if (user.transation != null) {
					long receiveble = parseLongOrDefault(user.transation.receivebale_count, 0);
					long transactionCount = parseLongOrDefault(user.transation.transation_count, 0);
					// A positive receivable count wins over the transaction count and shows the
					// receivable prompt, which bindAssetView styles red.
					if (receiveble > 0) {
						assetTexts.put(
								String.valueOf(16L),
								ResUtils.getString(getContext(),
										"wallet_home_receiveble"));
					} else if (transactionCount > 0) {
						if (!TextUtils.isEmpty(user.transation.transation_count3)) {
							assetTexts.put(
									String.valueOf(16L),
									user.transation.transation_count3);

						}

					}
				}

			} else {
				// Hidden assets mask all four values, but the badges are still computed with the
				// same time rules.
				assetTexts.put(String.valueOf(32L), "****");
				assetTexts.put(String.valueOf(4L), "****");
				assetTexts.put(String.valueOf(64L), "****");
				assetTexts.put(String.valueOf(16L),
						"****");

				if (user.cashback != null
						&& user.cashback.hasCashBack()
						&& homeActivity.parseTime(user.cashback.cashback_time) > HomeStore
								.getCashbackClickTime(homeActivity.mAct)) {
					cashbackKeys.add(String.valueOf(32L));
				}

				if (user.balance != null
						&& user.balance.hasCanAmount()
						&& homeActivity.parseTime(user.balance.recv_create_time) > HomeStore
								.getBalanceClickTime(homeActivity.mAct)) {
					newMarkedKeys
							.add(String.valueOf(32L));
				}

				if (user.coupon != null
						&& parseLongOrDefault(user.coupon.coupon_count, 0) > 0 
						&& !TextUtils.isEmpty(user.coupon.coupon_time)) {
					long lastCouponClickTime = parseLongOrDefault(HomeStore
							.getCouponClickTime(getContext()), 0);
					long newCouponTime = parseLongOrDefault(user.coupon.coupon_time, 0);
					if (lastCouponClickTime < newCouponTime) {
						newMarkedKeys.add(String.valueOf(64L));
					}
				}
			}
		} else {
			// When logged out or when user is null, every tile shows "0", and both badge sets stay
			// empty after the clearing above.
			assetTexts.put(String.valueOf(32L), "0");
			assetTexts.put(String.valueOf(4L), "0");
			assetTexts.put(String.valueOf(64L), "0");
			assetTexts.put(String.valueOf(16L), "0");
		}
		LogUtil.d(WalletHomeActivityVip.TAG, "mAssetPoints :"
				+ newMarkedKeys.toString());
	}

	/**
	 * Only logs a statistics event chosen by link address; link addresses not listed send no
	 * event. Navigation happens afterwards in HomeBaseView.onClick.
	 */
	@Override
	protected void handleItemClick(Item item) {
		Context context = getContext();
		if (item == null || context == null || TextUtils.isEmpty(item.link_addr)) {
			return;
		}
		// /统计
		String key = "";
		if (item.link_addr.equals(String.valueOf(32L))) {
			key = "newHomeClickBalance";
		}
		if (item.link_addr.equals(String.valueOf(4L))) {
			key = "newHomeClickCards";
		}
		if (item.link_addr.equals(String.valueOf(8192L))) {
			key = "newHomeClickCashBack";
		}
		if (item.link_addr.equals(String.valueOf(64L))) {
			key = "newHomeClickCoupon";
		}
		if (item.link_addr.equals(String.valueOf(16L))) {
			key = "newHomeClickTradeList";
		}
		
		if (!TextUtils.isEmpty(key)) {
			PayStatisticsUtil.onEvent(context, key);
		}
	}

	public void bindVipResponse(HomeCfgResponseVip response) {
		// Hidden first, so an invalid response or an empty category leaves the section hidden.
		getRootView().setVisibility(View.GONE);
		if (!validateResponse(response)) {
			return;
		}
		// Runs before the category check, so the text and badge collections are refreshed even
		// when the section stays hidden.
		this.updateAssetValues(response.user);
		if (hasCategoryData(response.assets3)) {
			getRootView().setVisibility(View.VISIBLE);
			Item[] data = response.assets3.data[0].list;

			// Every tile is reset, then only min(data.length, assetViews.length) tiles are bound;
			// with 3 items the fourth tile keeps only blank children.
			for (int i = 0; i < assetViews.length; i++) {
				resetAssetViews(assetViews[i]);
			}

			for (int i = 0; i < data.length && i < assetViews.length; i++) {
				bindAssetView(assetViews[i], data[i].name,
						(String) assetTexts.get(data[i].link_addr),
						newMarkedKeys.contains(data[i].link_addr), cashbackKeys.contains(data[i].link_addr),
						data[i].corner_addr);
				// The tag carries the item to HomeBaseView.onClick, which ignores views whose tag
				// is not an Item.
				assetViews[i].setTag(data[i]);
				assetViews[i].setOnClickListener(this);
			}
			firstLoad = false;
		}
	}
}
