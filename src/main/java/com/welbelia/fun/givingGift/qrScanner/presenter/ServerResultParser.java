/*
 * Parses a server reply, a JSON array of request statuses, and sorts it into one success status
 * (state code 1001) and a list of failed statuses. All the work happens in the constructor, so the
 * query methods only read what it left behind. A parse error is logged and leaves the status list
 * null, which makes isResultValid report false. Callers look up particular failure codes with the
 * code-specific getters.
 */
package com.welbelia.fun.givingGift.qrScanner.presenter;

import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.BaseServerResultHandler;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 数据结果分析器
 */
public class ServerResultParser {

    private final String mResultString;
    private ArrayList<RequestStatus> mRequestStatuses;
    /**
     * Created up front, so getFailRequestStatuses returns a list rather than null even when
     * parsing fails.
     */
    private ArrayList<RequestStatus> mFailRequestStatuses = new ArrayList<>();
    /**
     * Stays null when no status has code 1001; if several do, the last one in the array wins.
     */
    private RequestStatus mSuccRequestStatus;
    private String mResultData;

    public ServerResultParser(String mResultString) {
        this.mResultString = mResultString;

        try {
            mResultData = "";
            // Gson gives null for empty input, and the loop below then throws; the catch logs it
            // and mRequestStatuses stays null.
            mRequestStatuses = new Gson().fromJson(
                      mResultString
                    , new TypeToken<ArrayList<RequestStatus>>(){}.getType());

            for (RequestStatus requestStatus : mRequestStatuses) {
                // 1001: success state code
                if (requestStatus.getStateCode() == 1001)
                    mSuccRequestStatus = requestStatus;
                else
                    mFailRequestStatuses.add(requestStatus);
            }
        } catch (Exception e) {
            L.e(e, "数据解析错误：" + mResultString);
        }
    }

    public boolean isResultValid() {
        // True only when parsing produced at least one status, whether it was a success or a
        // failure.
        return mRequestStatuses != null && mRequestStatuses.size() != 0;

    }

    private BaseServerResultHandler.ServerResult getServerResult() {
        return new BaseServerResultHandler.ServerResult(mRequestStatuses, mResultData);
    }

    public String getResultData() {
        return mResultData;
    }

    public RequestStatus getSuccRequestStatus() {
        return mSuccRequestStatus;
    }

    public ArrayList<RequestStatus> getFailRequestStatuses() {
        return mFailRequestStatuses;
    }

    public boolean isUserOffline() {
        return getUserOfflineErrorRequestStatus() != null;
    }

    public RequestStatus getUserOfflineErrorRequestStatus() {
        return getErrorRequestStatusFromList(1004);
    }

    public RequestStatus getSyetemAbnormalErrorRequestStatus() {
        return getErrorRequestStatusFromList(1002);
    }

    /**
     * Returns the first failed status with the given code, or null. For statuses [1001, 1004],
     * looking up 1004 finds the second one.
     */
    private RequestStatus getErrorRequestStatusFromList(int errorCode) {
        if (mFailRequestStatuses != null) {
            for (RequestStatus requestStatus : mFailRequestStatuses) {
                if (requestStatus.getStateCode() == errorCode)
                    return requestStatus;
            }
        }

        return null;
    }
}
