package com.welbelia.MerchantModule.Util;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Shop list requests of the merchant service (the detail request is
 * HkMerchantRequesterList.GetShopDetailsV2). The method names and argument keys are sent as given.
 */
public class MerchantRequesterList {

    /**
     * One page of the shops of an estate, filtered by class and keyword (either may be empty),
     * with distances from the given position when one is given.
     */
    public static class GetShopListV2 implements HttpRequestable {
        /**
         * The simple class name tags requests of this type, so renaming the class changes the tag.
         */
        private final static String REQUEST_TAG = GetShopListV2.class.getSimpleName();

        private final String mEstate;
        private final String mClassEngName;
        private final String mKeyword;
        private final String mLat;
        private final String mLng;
        private final int mPageIndex;
        private final int mPageSize;

        /**
         * @param pageIndex 1-based
         */
        public GetShopListV2(String estate, String classEngName, String keyword, String lat, String lng,
                             int pageIndex, int pageSize) {
            // Values are kept as given, with no checks. An empty class or keyword reaches the
            // service exactly as passed.
            mEstate = estate;
            mClassEngName = classEngName;
            mKeyword = keyword;
            mLat = lat;
            mLng = lng;
            mPageIndex = pageIndex;
            mPageSize = pageSize;
        }

        /**
         * The keys are the service's argument names and must keep this spelling. Lat and Lng are
         * strings, so the caller formats them.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("Estate", mEstate),
                    new RequestArg("ClassEngName", mClassEngName),
                    new RequestArg("Keyword", mKeyword),
                    new RequestArg("Lat", mLat),
                    new RequestArg("Lng", mLng),
                    new RequestArg("PageIndex", mPageIndex),
                    new RequestArg("PageSize", mPageSize)
            };
        }

        @Override
        public String getMethodName() {
            return "GetShopListV2";
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * The shops of one class of an estate that joined most recently.
     */
    public static class GetNewestShopList implements HttpRequestable {
        /**
         * The simple class name tags requests of this type, so renaming the class changes the tag.
         */
        private final static String REQUEST_TAG = GetNewestShopList.class.getSimpleName();

        private final String mEstate;
        private final String mClassEngName;

        public GetNewestShopList(String estate, String classEngName) {
            mEstate = estate;
            mClassEngName = classEngName;
        }

        /**
         * Only estate and class are sent. There is no paging argument, so the service decides how
         * many shops come back.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("Estate", mEstate),
                    new RequestArg("ClassEngName", mClassEngName)
            };
        }

        @Override
        public String getMethodName() {
            return "GetNewestShopList";
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }
}
