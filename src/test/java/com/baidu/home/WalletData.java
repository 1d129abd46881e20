/*
 * Holds a home config in the server's JSON form and builds the intent that opens the home activity
 * with it.
 */
package com.baidu.home;

import android.content.Context;
import android.content.Intent;

/** A home config as the wallet server answers it, shared by the wallet tests and example. */
final class WalletData {
    /**
     * Its values drive the asserts: balance time 200, coupon time "300", two bank cards. The first
     * services list has five items: a type-1 web link, a type-2 page link, a type-3 item with
     * has_corner "-1", a type-1 item with no link_addr, and another type-3 item. The second
     * services list has one item. The banner3 groups sit at group_pos 0 and 2, with three and two
     * slides.
     */
    static final String CONFIG = "{\"android_prefix\":\"\","
            + "\"user\":{\"is_login\":\"1\",\"bind_card_num\":2,"
            + "\"balance\":{\"can_amount\":\"12.5\",\"can_amount3\":\"12.50\",\"recv_create_time\":\"200\"},"
            + "\"coupon\":{\"coupon_count\":\"3\",\"coupon_count3\":\"3张\",\"coupon_time\":\"300\"},"
            + "\"transation\":{\"receivebale_count\":\"0\",\"transation_count\":\"5\",\"transation_count3\":\"5笔\"}},"
            + "\"assets3\":{\"data\":[{\"list\":[{\"name\":\"余额\",\"type\":\"3\",\"link_addr\":\"32\"},"
            + "{\"name\":\"银行卡\",\"type\":\"3\",\"link_addr\":\"4\"},{\"name\":\"卡券\",\"type\":\"3\",\"link_addr\":\"64\"},"
            + "{\"name\":\"账单\",\"type\":\"3\",\"link_addr\":\"16\"}]}]},"
            + "\"banner3\":{\"data\":[{\"group_pos\":0,\"list\":[{\"name\":\"b1\"},{\"name\":\"b2\"},{\"name\":\"b3\"}]},"
            + "{\"group_pos\":2,\"list\":[{\"name\":\"s1\"},{\"name\":\"s2\"}]}]},"
            + "\"paycode3\":{\"data\":[{\"list\":[{\"name\":\"付款码\",\"type\":\"3\",\"link_addr\":\"2048\"},"
            + "{\"name\":\"扫一扫\",\"type\":\"3\",\"link_addr\":\"512\"},{\"name\":\"充值\",\"type\":\"3\",\"link_addr\":\"8\"}]}]},"
            + "\"sdk_life3\":{\"data\":[{\"list\":[{\"name\":\"网页\",\"type\":\"1\",\"link_addr\":\"http://127.0.0.1/web\"},"
            + "{\"name\":\"页面\",\"type\":\"2\",\"link_addr\":\"http://127.0.0.1/page\"},"
            + "{\"name\":\"服务\",\"type\":\"3\",\"link_addr\":\"1024\",\"has_corner\":\"-1\"},"
            + "{\"name\":\"无链接\",\"type\":\"1\"},{\"name\":\"话费\",\"type\":\"3\",\"link_addr\":\"128\"}]},"
            + "{\"list\":[{\"name\":\"理财\",\"type\":\"3\",\"link_addr\":\"256\"}]}]}}";

    private WalletData() {
    }

    static Intent intent(Context context, String config) {
        Intent intent = new Intent(context, WalletHomeActivityVip.class);
        // A null config adds no extra, so a test can open the page with only what is cached for
        // the signed-in user.
        if (config != null) {
            intent.putExtra(WalletHomeActivityVip.EXTRA_HOME_CONFIG, config);
        }
        return intent;
    }
}
