package com.welbelia.utils.resource;

import java.util.Locale;

/**
 * Picks one of four values by language: simplified Chinese, traditional Chinese, English, and a
 * value for every other locale (and null).
 */
public class LanguageHelper {

    private LanguageHelper() {
    }

    public static <T> T chooseContentAccordingToLanguageMode(Locale languageMode, T simplifiedChinese,
                                                             T traditionalChinese, T english, T other) {
        if (SysRes.isSimplifiedChinese(languageMode)) {
            return simplifiedChinese;
        }
        if (SysRes.isTraditionalChinese(languageMode)) {
            return traditionalChinese;
        }
        // Any English region counts, e.g. en-GB and en-US. Every other language, and null, gets
        // the other value.
        if (languageMode != null && "en".equals(languageMode.getLanguage())) {
            return english;
        }
        return other;
    }
}
