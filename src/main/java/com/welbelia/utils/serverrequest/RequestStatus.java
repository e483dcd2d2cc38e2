/*
 * Holds one status entry of a server answer; Gson fills it by field name from the JSON keys
 * StateCode and StateMsg, and a code of 1001 marks success.
 */
package com.welbelia.utils.serverrequest;

/**
 * One status entry of a server answer: {"StateCode": int, "StateMsg": string}. 1001 is success.
 */
public class RequestStatus {

    public static final int STATE_CODE_SUCC = 1001;

    /**
     * The field names must stay exactly as the JSON keys, since Gson matches them by name.
     */
    private int StateCode;
    private String StateMsg;

    public RequestStatus() {
    }

    public RequestStatus(int stateCode, String stateMsg) {
        StateCode = stateCode;
        StateMsg = stateMsg;
    }

    public int getStateCode() {
        return StateCode;
    }

    public String getStateMsg() {
        return StateMsg;
    }

    public boolean isSucc() {
        return StateCode == STATE_CODE_SUCC;
    }

    @Override
    public String toString() {
        return "RequestStatus{" + StateCode + ", " + StateMsg + "}";
    }
}
