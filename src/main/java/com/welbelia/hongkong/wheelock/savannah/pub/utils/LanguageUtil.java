/*
 * Returns traditionalChinese only when mode equals Locale.TRADITIONAL_CHINESE; any other locale,
 * including null, returns other.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.utils;

import java.util.Locale;

public class LanguageUtil{

    public static <T> T chooseContentAccordingToLanguageMode(Locale mode,T traditionalChinese, T other){
        if(Locale.TRADITIONAL_CHINESE.equals(mode)){
            return traditionalChinese;
        }else{
            return other;
        }
    }
}
