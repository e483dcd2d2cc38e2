package com.welbelia.Module.HkProject.serverRequestUtils;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Requests of the merchant service. The method names and argument keys are sent as given.
 */
public class HkMerchantRequesterList {

    /** The details of one shop of an estate. */
    public static class GetShopDetailsV2 implements HttpRequestable {
        /**
         * The tag follows the class name and changes if the class is renamed.
         */
        private final static String REQUEST_TAG = GetShopDetailsV2.class.getSimpleName();

        private final String mEstate;
        private final long mShopId;

        /**
         * @param estate the estate's code
         */
        public GetShopDetailsV2(String estate, long shopId) {
            mEstate = estate;
            mShopId = shopId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both arguments are always sent in this order, with the keys as written.
            return new RequestArg[]{
                    new RequestArg("Estate", mEstate),
                    new RequestArg("ShopId", mShopId)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            // The method name, including its suffix, goes out exactly as written.
            return "GetShopDetailsV2";
        }
    }
}
