package com.baidu.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.home.datamodel.HomeCfgResponseVip;
import com.baidu.paysdk.storage.AuthorizationPersistData;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The wallet home page: the assets row, the banner and pay-code section, and the service section,
 * drawn from the home config. The config cached for the current user is shown first; on the first
 * load, the config the caller hands in (EXTRA_HOME_CONFIG, the JSON the wallet server answers)
 * then replaces it and is cached for the user signed in then.
 */
public class WalletHomeActivityVip extends Activity {
    public static final String TAG = "WalletHomeActivityVip";
    public static final String EXTRA_HOME_CONFIG = "home_config";

    Activity mAct;
    /** The config on screen, null before one is shown. */
    HomeCfgResponseVip mResponse;

    private HomeAssetsView assetsView;
    private WalletBannerVipSection bannerSection;
    private WalletServiceVipSection serviceSection;
    private View loginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        setContentView(ResUtils.layout(this, "wallet_home_activity_vip"));
        assetsView = new HomeAssetsView(this, this, (ViewGroup) findView("wallet_home_assets"));
        bannerSection = new WalletBannerVipSection(this, this, (ViewGroup) findView("wallet_home_banner_section"));
        serviceSection = new WalletServiceVipSection(this, this, (ViewGroup) findView("wallet_home_service_section"));
        findView("wallet_home_service").setOnClickListener(new ServiceClickListener(this));
        loginView = findView("wallet_home_login");
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduWallet.getInstance().login(mAct, new LoginCallback(WalletHomeActivityVip.this));
            }
        });
        loadConfig(getIntent().getStringExtra(EXTRA_HOME_CONFIG));
    }

    private View findView(String name) {
        return findViewById(ResUtils.id(this, name));
    }

    /** A time the config gives as a number string, 0 when it is empty or not a number. */
    long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Loads the config again now that another user may be signed in: the previous user's page goes
     * first, and only that user's own cached config shows.
     */
    void refreshAfterLogin() {
        mResponse = null;
        assetsView.getRootView().setVisibility(View.GONE);
        bannerSection.getRootView().removeAllViews();
        serviceSection.getRootView().removeAllViews();
        loadConfig(null);
    }

    private void loadConfig(String fresh) {
        // The cache is read for the user id signed in now, so another user's cached config is not
        // shown.
        String cached = HomeDataCache.loadDecodedValue(mAct, AuthorizationPersistData.getUserId(mAct));
        if (!TextUtils.isEmpty(cached)) {
            showConfig(cached);
        }
        // The fresh config is cached only when it parsed and showed; a bad config never replaces a
        // good cache.
        if (!TextUtils.isEmpty(fresh) && showConfig(fresh)) {
            HomeDataCache.saveEncodedValue(mAct, fresh);
        }
    }

    private boolean showConfig(String json) {
        HomeCfgResponseVip response;
        try {
            response = new Gson().fromJson(json, HomeCfgResponseVip.class);
        } catch (JsonParseException e) {
            LogUtil.errord(TAG, "bad home config: " + e);
            return false;
        }
        if (response == null) {
            return false;
        }
        mResponse = response;
        assetsView.bindVipResponse(response);
        bannerSection.render(response);
        serviceSection.render(response);
        // Only the exact string "1" counts as signed in; a missing user or any other value shows
        // the login entry.
        boolean loggedIn = response.user != null && "1".equals(response.user.is_login);
        loginView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        return true;
    }
}
