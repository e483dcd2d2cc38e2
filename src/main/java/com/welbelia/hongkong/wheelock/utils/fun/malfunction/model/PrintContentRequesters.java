/*
 * Sends a print-content request. The static start helper builds a GetPrintContent holding type,
 * user id, malfunction id and token, then hands it to the shared ServerRequest builder together
 * with the caller's listener. This class does no parsing of the reply; the listener receives it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import android.content.Context;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerRequest;

public class PrintContentRequesters {

    public static class GetPrintContent implements HttpRequestable {

        /**
         * Each call builds a fresh request object and starts it at once; callers never hold the
         * object themselves.
         */
        public static void start(Context context, long Type, long userId, long malfunctionId, String UserToken, ServerRequest.OnReceiveHttpResultListener listener) {
            GetPrintContent getPrintContent = new GetPrintContent(Type, userId, malfunctionId, UserToken);
            ServerRequest.getInstance()
                    .createBuilder(context, getPrintContent)
                    .setTranProgressDialogSerReqListener(null)
                    .setOnReceiveHttpResultListener(listener)
                    .setDebugMode()
                    .start();
        }

        private long Type;
        private long userId;
        private long malfunctionId;
        private String UserToken;

        public GetPrintContent(long Type, long userId, long malfunctionId, String UserToken) {
            this.Type = Type;
            this.userId = userId;
            this.malfunctionId = malfunctionId;
            this.UserToken = UserToken;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The Java field Type is sent under the lowercase key type, and the three numeric
            // values are passed as long.
            return new RequestArg[]{
                    new RequestArg("type", Type),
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
}
