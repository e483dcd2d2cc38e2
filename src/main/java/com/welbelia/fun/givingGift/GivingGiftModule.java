package com.welbelia.fun.givingGift;

/**
 * Settings of the giving-gift module: the gift type code of this app.
 */
public class GivingGiftModule {
    private static GivingGiftModule sInstance;
    private String mGiftTypeCode;

    public static synchronized GivingGiftModule getInstance() {
        if (sInstance == null) {
            sInstance = new GivingGiftModule();
        }
        return sInstance;
    }

    /**
     * Until this runs, getGiftTypeCode returns null. After that it returns the value last passed
     * here.
     */
    public void init(String giftTypeCode) {
        mGiftTypeCode = giftTypeCode;
    }

    public String getGiftTypeCode() {
        return mGiftTypeCode;
    }
}
