/*
 * Describes the same three notice server calls as plain named request arguments instead of a JSON
 * payload. Each class copies its constructor values into fields, and getHttpRequestArgs returns
 * one RequestArg per value. None of them use the module's base arguments. The paged request keeps
 * its page and start marker in MutiPageRequester, and the other two implement HttpRequestable
 * directly.
 */
package com.welbelia.AnnounceModule.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class HttpReqSer_Announce {
    public static class GetNoticeClassList implements HttpRequestable {
        private long mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        public GetNoticeClassList(long userId, String usertoken, long clientType, long language) {
            this.mUserId = userId;
            this.mUsertoken = usertoken;
            this.mClientType = clientType;
            this.mLanguage = language;
        }

        /**
         * Argument names are sent exactly as spelled, case included ("userId" here, "UserToken"
         * next to it).
         */
        public RequestArg[] getHttpRequestArgs() { return new RequestArg[]{
                new RequestArg("userId", mUserId),
                new RequestArg("UserToken", mUsertoken),
                new RequestArg("ClientType", mClientType),
                new RequestArg("Language", mLanguage)
        }; }

        /**
         * Resolves to the simple class name "GetNoticeClassList". Renaming the class changes the
         * tag.
         */
        private static final String REQUEST_TAG = GetNoticeClassList.class.getSimpleName();
        public String getTypeTag() { return REQUEST_TAG; }
        public String getMethodName() { return "GetNoticeClassList"; }
    }

    public static class GetNoticeListByClassId extends MutiPageRequester {
        private static final String REQUEST_TAG = GetNoticeListByClassId.class.getSimpleName();
        private long noticeClassId;
        private long mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        public static GetNoticeListByClassId newFirstInstance(long noticeClassId, long userId, String usertoken,
                                                              long mClientType, long mLanguage) {
            // First page: page 1L, plus the fixed start date as the superclass start tag.
            return new GetNoticeListByClassId(1L, "2015-08-01T00:00:00", noticeClassId, userId, usertoken,
                    mClientType, mLanguage);
        }

        public GetNoticeListByClassId(long page, String startTag, long noticeClassId, long userId, String userToken,
                                      long clientType, long language) {
            super(page, startTag);
            this.noticeClassId = noticeClassId;
            this.mUserId = userId;
            this.mUsertoken = userToken;
            this.mClientType = clientType;
            this.mLanguage = language;
        }

        /**
         * dtNow and page are inherited from MutiPageRequester and hold whatever super(page,
         * startTag) and later paging left there.
         */
        public RequestArg[] getHttpRequestArgs() { return new RequestArg[]{
                new RequestArg("CurrentServerTime", dtNow),
                new RequestArg("page", page),
                new RequestArg("noticeClassId", noticeClassId),
                new RequestArg("userId", mUserId),
                new RequestArg("UserToken", mUsertoken),
                new RequestArg("ClientType", mClientType),
                new RequestArg("Language", mLanguage)
        }; }

        public String getTypeTag() { return REQUEST_TAG; }
        public String getMethodName() { return "GetNoticeListByClassId"; }
    }

    public static class GetNoticeContent implements HttpRequestable {
        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        public GetNoticeContent(long noticeId, String userId, String usertoken,
                                long clientType, long language) {
            this.mNoticeId = noticeId;
            this.mUserId = userId;
            this.mUsertoken = usertoken;
            this.mClientType = clientType;
            this.mLanguage = language;
        }

        /**
         * mUserId is a String in this class but a long in the other two, so it is passed to
         * RequestArg as a String.
         */
        public RequestArg[] getHttpRequestArgs() { return new RequestArg[]{
                new RequestArg("noticeId", mNoticeId),
                new RequestArg("userId", mUserId),
                new RequestArg("UserToken", mUsertoken),
                new RequestArg("ClientType", mClientType),
                new RequestArg("Language", mLanguage)
        }; }

        private static final String REQUEST_TAG = GetNoticeContent.class.getSimpleName();
        public String getTypeTag() { return REQUEST_TAG; }
        public String getMethodName() { return "GetNoticeContent"; }
    }
}
