package com.welbelia.pay.sicpay.sicprepay;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * Stand-in for the SicPay prepaid payment service. Payment is not built into this app: every
 * payment asked about is answered as unpaid.
 */
public class SicPrePayModule {
    private static SicPrePayModule sInstance;

    private Context mContext;
    private ServerOption mServerOption;
    private EstateInterface mEstate;
    private boolean mIsRelease;
    private boolean mIsEnable;

    /**
     * Created on first call; synchronized so that two threads cannot each make an instance.
     */
    public static synchronized SicPrePayModule getInstance() {
        if (sInstance == null) {
            sInstance = new SicPrePayModule();
        }
        return sInstance;
    }

    public void init(Context context, ServerOption serverOption, EstateInterface estate, boolean isRelease, boolean isEnable) {
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        mContext = context.getApplicationContext();
        mServerOption = serverOption;
        mEstate = estate;
        mIsRelease = isRelease;
        mIsEnable = isEnable;
    }

    /**
     * Always false: no payment is made through this stand-in.
     */
    public boolean isPaid(String orderId) {
        return false;
    }
}
