/*
 * Stand-in for rx_activity_result.Result of the RxActivityResult library (not served by any
 * registry): what an activity started for result answered, with the UI that asked for it.
 */
package rx_activity_result;

import android.content.Intent;

public class Result<T> {
    private final T mTargetUI;
    private final int mResultCode;
    private final Intent mData;

    Result(T targetUI, int resultCode, Intent data) {
        mTargetUI = targetUI;
        mResultCode = resultCode;
        mData = data;
    }

    /** The fragment that started the activity (its current instance if it was recreated). */
    public T targetUI() {
        return mTargetUI;
    }

    public int resultCode() {
        return mResultCode;
    }

    public Intent data() {
        return mData;
    }
}
