/*
 * Maps the game's own short language codes to locale names, and gives a display name for a code,
 * which is localized only for zh.
 */
package com.minelor.spartanwar.utils.common;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.resources.ResourceUtils;

public class LocaleUtils {
    public static String toLocaleCode(String code) {
        String locale = "en";
        // Matching is exact and case-sensitive, and any unknown code falls back to en: ger gives
        // de, cn gives zh_Hans, and de gives en.
        if (code.equals("cn")) {
            locale = "zh_Hans";
        } else if (code.equals("zh")) {
            locale = "zh_Hant";
        } else if (code.equals("jp")) {
            locale = "ja";
        } else if (code.equals("ger")) {
            locale = "de";
        } else if (code.equals("fr")) {
            locale = "fr";
        } else if (code.equals("kr")) {
            locale = "ko";
        } else if (code.equals("it")) {
            locale = "it";
        } else if (code.equals("po")) {
            locale = "pt";
        } else if (code.equals("sp")) {
            locale = "es";
        } else if (code.equals("ru")) {
            locale = "ru";
        } else {
            locale = "en";
        }
        return locale;
    }
    
    public static String localizeName(String code) {
    	String localeName = code;
    	// Only zh, in any letter case, is replaced by the string resource named language; every
    	// other code is returned unchanged.
    	if (localeName.compareToIgnoreCase("zh") == 0) {
    		localeName = GameActivity.instance.getString(ResourceUtils.getStringId("language"));
    	}
    	return localeName;
    }
}
