package com.welbelia.hkUtils.setting.modle.bean;

/**
 * The app settings the background server keeps for an estate: the property service phone, the
 * app logo, and the disclaimer. The field names are the server's keys.
 */
public class SettingInfo {

    /**
     * Gson fills these by key name; a key missing from the answer leaves its field null.
     */
    private String PSPhone;
    private String AndroidAppLogo;
    private String DisclaimerTitle;
    private String DisclaimerContent;

    public String getPSPhone() {
        return PSPhone;
    }

    public String getAndroidAppLogo() {
        return AndroidAppLogo;
    }

    public String getDisclaimerTitle() {
        return DisclaimerTitle;
    }

    public String getDisclaimerContent() {
        return DisclaimerContent;
    }
}
