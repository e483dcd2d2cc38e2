/*
 * Builds the request objects for the inbox server calls. Each nested class holds its arguments in
 * fields, and getHttpRequestArgs turns them into an ordered array of name/value RequestArg pairs.
 * getMethodName returns a literal equal to the class's simple name, and getTypeTag returns that
 * simple name too. Where a factory or constructor fills the ClientType argument, it is fixed at 2.
 * The classes share no state: each instance is filled once at construction and only read when the
 * request is built.
 */
package com.welbelia.InboxModule.model;

import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import org.joda.time.DateTime;

public class InboxInterface {
    /**
     * Request that sends the last update time with the user id, token, client type, language and
     * estate id.
     */
    public static class CheckupdateForNotice implements HttpRequestable {
        String LastUpdateTime;
        String userId;
        String UserToken;
        int ClientType;
        int Language;
        private String EstateId;

        public CheckupdateForNotice(String lastUpdateTime, String userId, String UserToken, int ClientType, int Language, String mEstateId) {
            LastUpdateTime = lastUpdateTime;
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = mEstateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("LastUpdateTime", LastUpdateTime),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)};
        }

        @Override
        public String getTypeTag() {
            return CheckupdateForNotice.class.getSimpleName();
        }

        /**
         * Takes the id and token from ui, so a null ui throws NullPointerException; callers pick
         * the language, time string and estate id, and ClientType is always 2 here.
         */
        public static CheckupdateForNotice getInstance(UserInterface ui, int language, String lastUpdateTime, String estateId) {
            return new CheckupdateForNotice(lastUpdateTime, ui.getUserId(), ui.getUserToken(), 2, language, estateId);
        }

        @Override
        public String getMethodName() {
            return "CheckupdateForNotice";
        }
    }

    /**
     * Sends the same six arguments, in the same order, as CheckupdateForNotice; only the method
     * name and the type tag differ.
     */
    public static class InboxupdateForNotice implements HttpRequestable {
        String LastUpdateTime;
        String userId;
        String UserToken;
        int ClientType;
        int Language;
        private String EstateId;

        public InboxupdateForNotice(String lastUpdateTime, String userId, String UserToken, int ClientType, int Language, String mEstateId) {
            LastUpdateTime = lastUpdateTime;
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = mEstateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("LastUpdateTime", LastUpdateTime),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)};
        }

        @Override
        public String getTypeTag() {
            return InboxupdateForNotice.class.getSimpleName();
        }

        /**
         * Same as the CheckupdateForNotice factory: credentials come from ui and ClientType is 2.
         */
        public static InboxupdateForNotice getInstance(UserInterface ui, int language, String lastUpdateTime, String estateId) {
            return new InboxupdateForNotice(lastUpdateTime, ui.getUserId(), ui.getUserToken(), 2, language, estateId);
        }

        @Override
        public String getMethodName() {
            return "InboxupdateForNotice";
        }
    }

    /**
     * Takes a single NoticeIdList string where the two notice requests take a last update time;
     * the string is passed through exactly as the caller built it.
     */
    public static class CheckFavourite implements HttpRequestable {
        String NoticeIdList;
        String userId;
        String UserToken;
        int ClientType;
        int Language;
        private String EstateId;

        public CheckFavourite(String noticeIdList, String userId, String UserToken, int ClientType, int Language, String mEstateId) {
            NoticeIdList = noticeIdList;
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = mEstateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("NoticeIdList", NoticeIdList),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)};
        }

        @Override
        public String getTypeTag() {
            return CheckFavourite.class.getSimpleName();
        }

        /**
         * Takes a UserInfo rather than a UserInterface, unlike the notice factories, and fixes
         * ClientType at 2.
         */
        public static CheckFavourite getInstance(String noticeIdList, UserInfo info, int language, String EstateId) {
            return new CheckFavourite(noticeIdList, info.getUserId(), info.getUserToken(), 2, language, EstateId);
        }

        @Override
        public String getMethodName() {
            return "CheckFavourite";
        }
    }

    /**
     * Has no factory; the constructor fixes ClientType at 2 itself, and every numeric argument is
     * a long.
     */
    public static class GetNoticeContent implements HttpRequestable {
        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;
        /**
         * Computed once when the class loads, so getTypeTag returns the same string object on
         * every call.
         */
        private static final String REQUEST_TAG = GetNoticeContent.class.getSimpleName();

        public GetNoticeContent(long mNoticeId, String mUserId, String mUsertoken, long mLanguage) {
            this.mNoticeId = mNoticeId;
            this.mUserId = mUserId;
            this.mUsertoken = mUsertoken;
            this.mClientType = 2;
            this.mLanguage = mLanguage;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The first argument name is "noticeId", starting in lower case, unlike the
            // capitalised names elsewhere; the server sees the name exactly as written. No
            // EstateId is sent.
            return new RequestArg[]{
                    new RequestArg("noticeId", mNoticeId),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUsertoken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }
    }

    /**
     * Shop update check that sends no user id or token, only the estate, type, two list strings, a
     * time string and the language.
     */
    public static class CheckUpdateReturnBoolListForShopReturnData implements HttpRequestable {
        String Estate;
        long Type;
        String ClassEngNameList;
        String ClassifyList;
        String LastUpdateTime;
        int Language;

        /**
         * Keeps the time as a string; the factories turn a DateTime into that string.
         */
        public CheckUpdateReturnBoolListForShopReturnData(String estate, long type, String classEngNameList, String classifyList, String DateTime, int language) {
            Estate = estate;
            Type = type;
            ClassEngNameList = classEngNameList;
            ClassifyList = classifyList;
            this.LastUpdateTime = DateTime;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("Estate", Estate),
                    new RequestArg("Type", Type),
                    new RequestArg("ClassEngNameList", ClassEngNameList),
                    new RequestArg("ClassifyList", ClassifyList),
                    new RequestArg("LastUpdateTime", LastUpdateTime),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return CheckUpdateReturnBoolListForShopReturnData.class.getSimpleName();
        }

        public static CheckUpdateReturnBoolListForShopReturnData getClassEngNameListInstance(String estate, String classEngNameList, int language, DateTime DateTime) {
            // Sends type 0 and an empty ClassifyList. DateTime.toString() yields Joda's ISO-8601
            // form, and a null DateTime throws NullPointerException.
            return new CheckUpdateReturnBoolListForShopReturnData(estate, 0, classEngNameList, "", DateTime.toString(), language);
        }

        public static CheckUpdateReturnBoolListForShopReturnData getInstance(String estate, long type, String classEngNameList, String classifyList, int language, DateTime DateTime) {
            new DateTime(2011, 1, 1, 1, 11);
            // Converts the DateTime with toString(), as the other factory does, so both send the
            // same time format.
            return new CheckUpdateReturnBoolListForShopReturnData(estate, type, classEngNameList, classifyList, DateTime.toString(), language);
        }

        @Override
        public String getMethodName() {
            return "CheckUpdateReturnBoolListForShopReturnData";
        }
    }

    /**
     * Shop-data request for one class name; Language is a long here, while the check request uses
     * an int.
     */
    public static class InboxupdateForShopReturnData implements HttpRequestable {
        String Estate;
        String ClassEngName;
        String LastUpdateTime;
        long Language;

        public InboxupdateForShopReturnData(String estate, String classEngName, String DateTime, long language) {
            Estate = estate;
            ClassEngName = classEngName;
            this.LastUpdateTime = DateTime;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("Estate", Estate),
                    new RequestArg("ClassEngName", ClassEngName),
                    new RequestArg("LastUpdateTime", LastUpdateTime),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return InboxupdateForShopReturnData.class.getSimpleName();
        }

        /**
         * Unlike the constructor, this takes language before the time string and swaps them back,
         * so positional calls must follow the factory's order. The time is not formatted here.
         */
        public static InboxupdateForShopReturnData getInstance(String estate, String classEngName, long language, String DateTime) {
            return new InboxupdateForShopReturnData(estate, classEngName, DateTime, language);
        }

        @Override
        public String getMethodName() {
            return "InboxupdateForShopReturnData";
        }
    }

    /**
     * Sends the estate code with two id-list strings, the client type and the language, and no
     * user credentials.
     */
    public static class CheckFavouriteReturnData implements HttpRequestable {
        String EstateCode;
        String MerchantIdList;
        String NecessityIdList;
        long ClientType;
        long Language;

        public CheckFavouriteReturnData(String estateCode, String merchantIdList, String necessityIdList, long clientType, long language) {
            EstateCode = estateCode;
            MerchantIdList = merchantIdList;
            NecessityIdList = necessityIdList;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("EstateCode", EstateCode),
                    new RequestArg("MerchantIdList", MerchantIdList),
                    new RequestArg("NecessityIdList", NecessityIdList),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)};
        }

        @Override
        public String getTypeTag() {
            return CheckFavouriteReturnData.class.getSimpleName();
        }

        /**
         * Fixes ClientType at 2; the two list strings are sent exactly as given.
         */
        public static CheckFavouriteReturnData getInstance(String estateCode, String merchantIdList, String necessityIdList, long language) {
            return new CheckFavouriteReturnData(estateCode, merchantIdList, necessityIdList, 2, language);
        }

        @Override
        public String getMethodName() {
            return "CheckFavouriteReturnData";
        }
    }
}
