package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * The house lists a repair report is filed against: the houses of a building (staff side) and
 * the houses of the logged-in owner.
 */
public class ContactUsInterfaceList {

    /**
     * The houses of a building, or of the whole estate when no building is given; the answer is
     * a list of HouseIdData.
     */
    public static class GetNCHouseList implements HttpRequestable {
        private final String userId;
        private final String UserToken;
        private final String BuildingId;

        /**
         * Without a building, buildingId is still sent, as an empty string.
         */
        public static GetNCHouseList getInstance(String userId, String userToken) {
            return new GetNCHouseList(userId, userToken, "");
        }

        public static GetNCHouseList getInstance(String userId, String userToken, String buildingId) {
            return new GetNCHouseList(userId, userToken, buildingId);
        }

        private GetNCHouseList(String userId, String userToken, String buildingId) {
            this.userId = userId;
            this.UserToken = userToken;
            this.BuildingId = buildingId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument names keep their mixed case (userId, buildingId, UserToken); renaming
            // one changes what the service receives.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("buildingId", BuildingId),
                    new RequestArg("UserToken", UserToken),
            };
        }

        @Override
        public String getMethodName() {
            return "GetNCHouseList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * The houses of an owner, looked up by his user name; the answer is a list of
     * UserHouseIdData.
     */
    public static class GetUserNCHouseList implements HttpRequestable {
        private final String userName;
        private final String UserToken;

        /**
         * Unlike GetNCHouseList, the owner is named by user name rather than user id, and no
         * building is sent.
         */
        public static GetUserNCHouseList getInstance(String userName, String userToken) {
            return new GetUserNCHouseList(userName, userToken);
        }

        private GetUserNCHouseList(String userName, String userToken) {
            this.userName = userName;
            this.UserToken = userToken;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Names are sent as written, case included: userName, UserToken.
            return new RequestArg[]{
                    new RequestArg("userName", userName),
                    new RequestArg("UserToken", UserToken),
            };
        }

        @Override
        public String getMethodName() {
            return "GetUserNCHouseList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
