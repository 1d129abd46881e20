/*
 * Checks the balance preferences' defaults (an empty new-balance time, banner-first true). It then
 * writes new values and reads them back.
 */
package com.baidu.balance.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BalancePrefsTest {

    @Test
    public void prefsKeepTheirValues() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("", BalancePrefs.getNewBalanceTime(c));
        assertTrue(BalancePrefs.isBalanceBannerFirst(c));

        BalancePrefs.setNewBalanceTime(c, "1500");
        BalancePrefs.setBalanceBannerFirst(c, false);
        BalancePrefs.setBalanceTipShown(c);
        assertEquals("1500", BalancePrefs.getNewBalanceTime(c));
        assertFalse(BalancePrefs.isBalanceBannerFirst(c));
        // Reads the raw preferences file by its name, so the check covers the stored key and file
        // name and not only a getter: setBalanceTipShown left 1 under key_balance_tip.
        assertEquals(1, c.getSharedPreferences("com.baidu.wallet.preferences_name", Context.MODE_PRIVATE)
                .getInt("key_balance_tip", 0));
    }
}
