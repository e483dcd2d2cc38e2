/*
 * Four matter state codes, and a selector that maps a state to one of four values the caller
 * supplies. Any code other than UNSUBMIT, SUBMITTING and COMPLETED falls to the processing choice,
 * including PROCESSING and unknown values such as 0.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

public class FulState {
    public static final int INT_STATE_PROCESSING = 1; //事項處理緊
    public static final int INT_STATE_COMPLETED = 2; //事項已結束
    public static final int INT_STATE_SUBMITTING = 3; //本地緩存正提交
    public static final int INT_STATE_UNSUBMIT = 4; //未提交的

    public static <T> T chooseObj8State(
            int matterState, T objUnSubmit
            , T objSubmitting
            , T objProcessing
            , T objCompleted) {
        switch (matterState) {
            case INT_STATE_UNSUBMIT:
                return objUnSubmit;
            case INT_STATE_SUBMITTING:
                return objSubmitting;
            case INT_STATE_COMPLETED:
                return objCompleted;
            default:
                return objProcessing;
        }
    }
}
