/*
 * Describes two server requests as HttpRequestable value objects. Each takes its arguments once in
 * the constructor and exposes them as named RequestArg entries plus a fixed method name. Both
 * carry a user id, a malfunction id and a token, and the detail request adds an integer type.
 * Nothing here sends anything: a caller passes an instance to whatever consumes HttpRequestable.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class OfficeEntryInterface {

    /**
     * Fields are set only in the constructor and never changed, so one instance always yields the
     * same argument list.
     */
    public static class GetMalfunctionDetail implements HttpRequestable {

        private int type;
        private String userId;
        private String malfunctionId;
        private String UserToken;

        public GetMalfunctionDetail(int type, String userId, String malfunctionId, String userToken) {
            this.type = type;
            this.userId = userId;
            this.malfunctionId = malfunctionId;
            this.UserToken = userToken;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Each entry pairs a wire name with a field value by position in this array. The int
            // type goes out as-is, and the strings go out as the caller passed them, including
            // null.
            return new RequestArg[]{
                    new RequestArg("type", type),
                    new RequestArg("userId", userId),
                    new RequestArg("malfunctionId", malfunctionId),
                    new RequestArg("UserToken", UserToken)
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionDetail";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Same shape as the detail request without the type argument. Its method name matches the
     * ClerkUserDo SOAP call made by the async task of the same name.
     */
    public static class ClerkUserDo implements HttpRequestable {

        private String userId;
        private String malfunctionId;
        private String UserToken;

        public ClerkUserDo(String userId, String malfunctionId, String userToken) {
            this.userId = userId;
            this.malfunctionId = malfunctionId;
            this.UserToken = userToken;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("malfunctionId", malfunctionId),
                    new RequestArg("UserToken", UserToken)
            };
        }

        @Override
        public String getMethodName() {
            return "ClerkUserDo";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


}
