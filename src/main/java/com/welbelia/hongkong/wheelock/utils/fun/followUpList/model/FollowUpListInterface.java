/*
 * Each nested class is one server request: it keeps its constructor values in fields and returns
 * them as a RequestArg array under a fixed server method name. All eight classes return null from
 * getTypeTag. Every class sends ClientType from CLIENT_TYPE. GetFulTagList and
 * GetMalfunctionMatterRemarkList send no Language argument. UploadMatterImage is the only one
 * built on MultiImageInterfaces.UploadImageRequestable, which holds the picture name and bytes for
 * it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.InterfaceObj;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;

/**
 * Server API of the follow-up list (matters an owner files about his flat): one request class per
 * server method, each sending the user, his token, the client type and the language id as form
 * arguments together with its own values.
 */
public class FollowUpListInterface {

    /**
     * Sent as the ClientType argument by all eight requests; changing it changes every call in
     * this class.
     */
    private static final int CLIENT_TYPE = 2;

    /**
     * The matters of the user, sorted and filtered as the arguments say.
     */
    public static class GetMatterList implements HttpRequestable {
        /**
         * The keys sent are the string literals in getHttpRequestArgs, not these field names.
         * Renaming a field does not change the request, but the literals must match the server's
         * argument names, including the lower-case "userId".
         */
        private final String userId;
        private final String UserToken;
        private final int Language;
        private final String SortType;
        private final String MatterStageFilterType;

        /**
         * The sort and filter strings pass through unchanged; no value is checked or defaulted
         * here, so a null goes straight into its RequestArg.
         */
        public GetMatterList(String userId, String userToken, int language, String sortType, String matterStageFilterType) {
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
            this.SortType = sortType;
            this.MatterStageFilterType = matterStageFilterType;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Each RequestArg pairs a server argument name with a value. String and int values are
            // both passed straight to RequestArg with no conversion here.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("SortType", SortType),
                    new RequestArg("MatterStageFilterType", MatterStageFilterType),
                    new RequestArg("ClientType", CLIENT_TYPE),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getMethodName() {
            // The server operation this request calls. It must equal the server's name exactly, so
            // it is a literal and not derived from the class name.
            return "GetMatterList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * One matter with its items; lastUpdateDatetime lets the server answer only when it changed.
     */
    public static class GetMatterDetail implements HttpRequestable {
        private final String userId;
        private final String UserToken;
        private final int Language;
        private final String MatterId;
        private final String LastUpdateDatetime;

        /**
         * Unlike GetMatterList, this takes a matter id and the last update time as strings. Both
         * are sent exactly as the caller formatted them.
         */
        public GetMatterDetail(String userId, String userToken, int language, String matterId, String lastUpdateDatetime) {
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
            this.MatterId = matterId;
            this.LastUpdateDatetime = lastUpdateDatetime;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("MatterId", MatterId),
                    new RequestArg("LastUpdateDatetime", LastUpdateDatetime),
                    new RequestArg("ClientType", CLIENT_TYPE),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMatterDetail";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * The places (rooms) a matter can be filed under.
     */
    public static class GetMatterPlaceList implements HttpRequestable {
        private final String userId;
        private final String UserToken;
        private final int Language;

        /**
         * Takes only the common arguments. Its request carries just the user, token, client type
         * and language.
         */
        public GetMatterPlaceList(String userId, String userToken, int language) {
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", CLIENT_TYPE),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMatterPlaceList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Files a matter that is a text only.
     */
    public static class SubmitTextMatter implements HttpRequestable {
        private final String userId;
        private final String UserToken;
        private final int Language;
        private final String TextSummary;

        /**
         * The text summary is sent as given, without trimming or an emptiness check.
         */
        public SubmitTextMatter(String userId, String userToken, int language, String textSummary) {
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
            this.TextSummary = textSummary;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("TextSummary", TextSummary),
                    new RequestArg("ClientType", CLIENT_TYPE),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getMethodName() {
            return "SubmitTextMatter";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Uploads one picture of a matter; the answer is an InterfaceObj.UploadImgResult with the
     * server URL of the file.
     */
    public static class UploadMatterImage extends MultiImageInterfaces.UploadImageRequestable {
        private final String userId;
        private final String UserToken;
        private final int Language;

        public UploadMatterImage(String userId, String userToken, int language, String imageFileName, byte[] imageFileBytes) {
            // The file name and bytes go to the parent. getHttpRequestArgs reads them back through
            // getImageFileBytes and getImageFileName.
            super(imageFileName, imageFileBytes);
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The picture's bytes and name come first, as currentFileBytes and currentFileName,
            // followed by the common arguments.
            return new RequestArg[]{
                    new RequestArg("currentFileBytes", getImageFileBytes()),
                    new RequestArg("currentFileName", getImageFileName()),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", CLIENT_TYPE),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getMethodName() {
            return "UploadMatterImage";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Files a matter with its items (pictures with their server URLs, and texts) as JSON.
     */
    public static class SubmitMatter implements HttpRequestable {
        private final String userId;
        private final String UserToken;
        private final int Language;
        private final String MobilePhone;
        private final String MatterPlaceId;
        private final String MatterTitle;
        private final String MatterListJson;

        /**
         * Besides the common arguments, it takes the phone, place id, title and the matter whose
         * items become the MatterList JSON.
         */
        public SubmitMatter(String userId, String userToken, int language, String mobilePhone,
                            String matterPlaceId, String matterTitle, FulMatter fulMatter) {
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
            this.MobilePhone = mobilePhone;
            this.MatterPlaceId = matterPlaceId;
            this.MatterTitle = matterTitle;
            // The JSON is built once, here in the constructor. Any change to fulMatter after the
            // request object exists is not sent.
            this.MatterListJson = InterfaceObj.getJsonStr4SubmitTextAndImageMatter(fulMatter);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON string held in MatterListJson goes out under the key "MatterList".
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("MobilePhone", MobilePhone),
                    new RequestArg("MatterPlaceId", MatterPlaceId),
                    new RequestArg("MatterTitle", MatterTitle),
                    new RequestArg("MatterList", MatterListJson),
                    new RequestArg("ClientType", CLIENT_TYPE),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getMethodName() {
            return "SubmitMatter";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * The tags (malfunction classes) of one category, for example the positions or the long lead
     * items.
     */
    public static class GetFulTagList implements HttpRequestable {
        private final String userId;
        private final String UserToken;
        private final int CategoryType;

        /**
         * There is no language parameter; categoryType alone picks the group of tags the server
         * returns.
         */
        public GetFulTagList(String userId, String userToken, int categoryType) {
            this.userId = userId;
            this.UserToken = userToken;
            this.CategoryType = categoryType;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("CategoryType", CategoryType),
                    new RequestArg("ClientType", CLIENT_TYPE),
            };
        }

        @Override
        public String getMethodName() {
            // The server method is GetMalfunctionClassList, not the class name, so look it up
            // under that name.
            return "GetMalfunctionClassList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * The remarks left on one matter.
     */
    public static class GetMalfunctionMatterRemarkList implements HttpRequestable {
        private final String userId;
        private final String UserToken;
        private final String MatterId;

        /**
         * There is no language parameter; the remarks are chosen by matterId only.
         */
        public GetMalfunctionMatterRemarkList(String userId, String userToken, String matterId) {
            this.userId = userId;
            this.UserToken = userToken;
            this.MatterId = matterId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Only the user, token, matter id and client type are sent.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("MatterId", MatterId),
                    new RequestArg("ClientType", CLIENT_TYPE),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionMatterRemarkList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
