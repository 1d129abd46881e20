/*
 * Runs as a test but prints instead of asserting. It signs in one user, opens the home page with
 * WalletData.CONFIG and prints its assets and sections. It then clicks the first service and
 * builds and prints the web page that click starts. Last, it feeds LoginCallback a second user's
 * login and prints the page again. The print helpers find every view by resource name, so they
 * follow the layout's ids.
 */
package com.baidu.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signs alice in and opens the wallet home page with a config, as a caller holding the wallet
 * server's answer does, prints what it shows, then taps a web link and prints the web page it
 * opens; last, the wallet SDK answers a login of bob, and the page he sees is printed.
 * Run: mvn -q test -Dtest=WalletExample
 */
@RunWith(RobolectricTestRunner.class)
public class WalletExample {

    @Test
    public void run() {
        // Saves the account token first, so the page opened next belongs to this user.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveBdussOrToken(0, "alice");
        WalletHomeActivityVip home = Robolectric.buildActivity(WalletHomeActivityVip.class,
                WalletData.intent(RuntimeEnvironment.getApplication(), WalletData.CONFIG)).setup().get();
        System.out.println("== wallet home page of alice");
        printPage(home);

        ViewGroup services = (ViewGroup) home.findViewById(ResUtils.id(home, "wallet_home_service_section"));
        ((ViewGroup) services.getChildAt(0)).getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Robolectric only records the started intent, so the example builds that activity itself
        // from the intent.
        HomeWebViewActivity web = Robolectric.buildActivity(HomeWebViewActivity.class, next).setup().get();
        System.out.println("== web page " + next.getStringExtra("jump_url") + ", title "
                + text(web.getWindow().getDecorView(), "wallet_web_title"));

        // A different user's login drops the shown page, and no config is cached for this user, so
        // the second print shows no assets and empty sections.
        new LoginCallback(home).onSuccess(0, "bob");
        System.out.println("== wallet home page after bob's login (no config cached for him)");
        printPage(home);
    }

    private static void printPage(WalletHomeActivityVip home) {
        // The asset block is hidden when no config is shown, so its cells are read only when it is
        // visible.
        if (home.findViewById(ResUtils.id(home, "wallet_home_assets")).getVisibility() != View.VISIBLE) {
            System.out.println("assets: none shown");
        } else {
            for (String cell : new String[] { "wallet_home_asset_balance", "wallet_home_asset_bankcard",
                    "wallet_home_asset_discount", "wallet_home_asset_history" }) {
                View v = home.findViewById(ResUtils.id(home, cell));
                System.out.println("asset " + text(v, "wallet_home_asset_title") + ": " + text(v, "wallet_home_asset_value_bg"));
            }
        }
        print("top", (ViewGroup) home.findViewById(ResUtils.id(home, "wallet_home_banner_section")));
        print("services", (ViewGroup) home.findViewById(ResUtils.id(home, "wallet_home_service_section")));
    }

    private static String text(View parent, String id) {
        return ((TextView) parent.findViewById(ResUtils.id(parent.getContext(), id))).getText().toString();
    }

    private static void print(String name, ViewGroup section) {
        // A section with no children prints "empty", and the loop below then runs zero times.
        if (section.getChildCount() == 0) {
            System.out.println(name + ": empty");
        }
        for (int i = 0; i < section.getChildCount(); i++) {
            View v = section.getChildAt(i);
            StringBuilder line = new StringBuilder(name + " " + v.getClass().getSimpleName());
            View dots = v.findViewById(ResUtils.id(v.getContext(), "wallet_home_banner_indicators"));
            // A banner is recognised by its indicator row and printed with its dot count, one dot
            // per slide.
            if (dots != null) {
                line.append(" banner, ").append(((ViewGroup) dots).getChildCount()).append(" dots");
            } else if (v instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
                    View cell = ((ViewGroup) v).getChildAt(j);
                    View t = cell.findViewById(ResUtils.id(cell.getContext(), "wallet_service_type"));
                    // Falls back to the second label id when the first is absent, so cells of both
                    // kinds print their label.
                    t = t != null ? t : cell.findViewById(ResUtils.id(cell.getContext(), "wallet_home_o2o_txt"));
                    line.append(" [").append(((TextView) t).getText()).append(']');
                }
            }
            System.out.println(line);
        }
    }
}
