package com.welbelia.utils.serverrequest;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Dispatches the Result text of a request: the data of a successful answer goes to the
 * listener; each failure status goes first to {@link #dealSpecialError} and, when that does not
 * claim it, to the hook of its state code (any other code goes to the listener's
 * onErrorStatus). Subclasses decide what each hook does.
 */
public abstract class BaseServerResultHandler {

    private static final String TAG = BaseServerResultHandler.class.getSimpleName();

    /** 系统异常: the server failed on the data. */
    public static final int CODE_DATA_ERROR = 1002;
    /** 权限不足: the user may not call this method. */
    public static final int CODE_LACK_OF_PERMISSION = 1003;
    /** 用户下线: the user signed in elsewhere. */
    public static final int CODE_USER_OFFLINE = 1004;
    /** 未验证: the account is not verified. */
    public static final int CODE_WITHOUT_VERIFY = 1005;
    /** 用户失效: the user's token is no longer valid. */
    public static final int CODE_USER_FAILURE = 1006;
    /** 审核中: the account is being verified. */
    public static final int CODE_VERIFYING = 1007;

    private final Context mContext;
    private final String mTypeTag;
    private final Listener mListener;

    public BaseServerResultHandler(Context context, String typeTag, Listener listener) {
        mContext = context;
        mTypeTag = typeTag;
        mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTypeTag() {
        return mTypeTag;
    }

    /** Dispatches one Result text. */
    public void handle(String result) {
        ServerResultParser parser = new ServerResultParser(result);
        // A malformed answer is logged and goes to onResultFormatError. No hook runs for it.
        if (!parser.isResultValid()) {
            Log.w(TAG, mTypeTag + ": malformed server result: " + result);
            // With a null listener, results and unclaimed failures are dropped.
            if (mListener != null) {
                mListener.onResultFormatError(mTypeTag, result);
            }
            return;
        }
        // A success status wins: failure statuses in the same answer are not dispatched.
        if (parser.getSuccRequestStatus() != null) {
            if (mListener != null) {
                mListener.OnReceiveSuccHttpResult(mTypeTag, parser.getResultData());
            }
            return;
        }
        // Each failure runs its own hook, in list order. An empty list calls nothing at all.
        for (RequestStatus status : parser.getFailRequestStatuses()) {
            dealErrorStatus(status);
        }
    }

    protected void dealErrorStatus(RequestStatus status) {
        // Runs before the switch, so a subclass can claim any code, 1002 to 1007 included.
        if (dealSpecialError(status)) {
            return;
        }
        switch (status.getStateCode()) {
            case CODE_VERIFYING:
                dealVerifying(status);
                break;
            case CODE_USER_FAILURE:
                dealUserFailure(status);
                break;
            case CODE_USER_OFFLINE:
                dealUserOffline(status);
                break;
            case CODE_WITHOUT_VERIFY:
                dealWithoutVerify(status);
                break;
            case CODE_LACK_OF_PERMISSION:
                dealLackOfPermission(status);
                break;
            case CODE_DATA_ERROR:
                dealDataError(status);
                break;
            // Codes outside 1002 to 1007 reach only the listener.
            default:
                if (mListener != null) {
                    mListener.onErrorStatus(mTypeTag, status);
                }
                break;
        }
    }

    protected abstract void dealVerifying(RequestStatus status);

    protected abstract void dealUserFailure(RequestStatus status);

    protected abstract void dealUserOffline(RequestStatus status);

    protected abstract void dealWithoutVerify(RequestStatus status);

    protected abstract void dealLackOfPermission(RequestStatus status);

    protected abstract void dealDataError(RequestStatus status);

    /** Returns true when it has dealt with the status, so no code hook runs for it. */
    protected boolean dealSpecialError(RequestStatus status) {
        // By default no status is claimed.
        return false;
    }

    /** A parsed answer: its status list and its data. */
    public static class ServerResult {
        private final ArrayList<RequestStatus> mRequestStatuses;
        private final String mResultData;

        public ServerResult(ArrayList<RequestStatus> requestStatuses, String resultData) {
            // Keeps the given list itself, so later changes to it show through getRequestStatuses.
            mRequestStatuses = requestStatuses;
            mResultData = resultData;
        }

        public ArrayList<RequestStatus> getRequestStatuses() {
            return mRequestStatuses;
        }

        public String getResultData() {
            return mResultData;
        }
    }

    /**
     * Only the success callback must be written. The failure callbacks default to doing nothing.
     */
    public abstract static class Listener {

        /** The data part of a successful answer. */
        public abstract void OnReceiveSuccHttpResult(String typeTag, String resultData);

        /** A failure status that no hook of the handler takes. */
        protected void onErrorStatus(String typeTag, RequestStatus status) {
        }

        /** An answer without a readable status list. */
        protected void onResultFormatError(String typeTag, String result) {
        }
    }
}
