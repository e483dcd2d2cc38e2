package com.welbelia.utils.serverrequest;

import android.content.Context;
import android.widget.Toast;

import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * A result listener that only hands successful answers on: the data of an answer with the
 * success status goes to {@link #OnReceiveSuccHttpResult}. A failure status shows its message,
 * a malformed answer and a failed request show the common toasts (override the on... hooks to
 * change that).
 */
public abstract class OnReceiveHttpSuccResultListener implements ServerRequest.OnReceiveHttpResultListener {

    /**
     * May be null; every showInfo call is then silent.
     */
    private final Context mContext;

    public OnReceiveHttpSuccResultListener(Context context) {
        mContext = context;
    }

    /** The data part of a successful answer. */
    public abstract void OnReceiveSuccHttpResult(String typeTag, String resultData);

    @Override
    public void OnReceiveHttpResult(String typeTag, String httpResult) {
        // A null answer (a nil Result element) parses as invalid and takes the format-error path.
        ServerResultParser parser = new ServerResultParser(httpResult);
        if (!parser.isResultValid()) {
            onReceiveFormatError(typeTag, httpResult);
        } else if (parser.getSuccRequestStatus() != null) {
            OnReceiveSuccHttpResult(typeTag, parser.getResultData());
        } else {
            onReceiveErrorStatus(typeTag, parser.getFailRequestStatuses().get(0));
        }
    }

    @Override
    public void OnReceiveHttpFail(String typeTag, Exception e) {
        // The exception is not shown; every failure gives the same network toast.
        showInfo(R.string.util_toast_network_fail);
    }

    /** An answer whose first status is a failure. Shows the status message. */
    protected void onReceiveErrorStatus(String typeTag, RequestStatus status) {
        String msg = status.getStateMsg();
        if (msg == null || msg.length() == 0) {
            showInfo(R.string.util_toast_failed_get_data);
        } else {
            showInfo(msg);
        }
    }

    /** An answer without a readable status list. */
    protected void onReceiveFormatError(String typeTag, String httpResult) {
        showInfo(R.string.util_toast_failed_get_data);
    }

    public void showInfo(int resId) {
        if (mContext != null) {
            showInfo(mContext.getString(resId));
        }
    }

    public void showInfo(String msg) {
        if (mContext != null && msg != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
