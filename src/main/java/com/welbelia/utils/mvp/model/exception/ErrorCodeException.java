package com.welbelia.utils.mvp.model.exception;

import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * The server answered with a failure status instead of the success status.
 */
public class ErrorCodeException extends Exception {

    private final RequestStatus mRequestStatus;

    public ErrorCodeException(RequestStatus requestStatus) {
        // A null status is allowed. The message then has no code, and getRequestStatus returns
        // null.
        super(requestStatus == null ? "server error"
                : "server error " + requestStatus.getStateCode() + ": " + requestStatus.getStateMsg());
        mRequestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }
}
