package com.welbelia.Module.HkProject.serverRequestUtils;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Requests that record what the user opens, for the visit statistics of the merchant server.
 */
public class VisitStatisticsRequesterList {

    /** Records one visit of a page. */
    public static class DoVisit implements HttpRequestable {
        /**
         * The tag follows the class name and changes if the class is renamed.
         */
        private final static String REQUEST_TAG = DoVisit.class.getSimpleName();

        /** The user opened the detail page of an announcement. */
        public static final int VISIT_TYPE_OPEN_ANNOUNCE_DETAIL_PAGE = 1;

        private final String mAppCode;
        private final String mDeviceId;
        private final int mVisitType;
        private final long mObjectId;
        /**
         * The points the visited object carries, sent as given.
         */
        private final long mIntegral;

        /**
         * The visit of an announcement's detail page.
         *
         * @param appCode  the estate's app code
         * @param deviceId the device's unique id
         * @param noticeId the announcement opened
         * @param integral the points the announcement carries
         */
        public static DoVisit newOpenAnnounceDetailPageInstance(String appCode, String deviceId, long noticeId, long integral) {
            // The visit type is 1, and the object id is the announcement's id.
            return new DoVisit(appCode, deviceId, VISIT_TYPE_OPEN_ANNOUNCE_DETAIL_PAGE, noticeId, integral);
        }

        /**
         * The visit type is not checked, so values other than the constant go out as given.
         */
        public DoVisit(String appCode, String deviceId, int visitType, long objectId, long integral) {
            mAppCode = appCode;
            mDeviceId = deviceId;
            mVisitType = visitType;
            mObjectId = objectId;
            mIntegral = integral;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // All five arguments are always sent, even when the points are 0.
            return new RequestArg[]{
                    new RequestArg("AppCode", mAppCode),
                    new RequestArg("DeviceId", mDeviceId),
                    new RequestArg("VisitType", mVisitType),
                    new RequestArg("ObjectId", mObjectId),
                    new RequestArg("Integral", mIntegral)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            return "DoVisit";
        }
    }
}
