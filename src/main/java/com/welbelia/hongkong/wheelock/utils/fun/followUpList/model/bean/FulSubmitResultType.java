package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

/**
 * Answer of the server to a submitted follow-up matter ({"ResultType": n, "MalfunctionId": id});
 * ResultType 1 means success and MalfunctionId names the defect list the matter went into.
 */
public class FulSubmitResultType {
    /**
     * Stays 0 when the answer has no ResultType, which is not success.
     */
    private int ResultType;
    private String MalfunctionId;

    public int getResultType() {
        return ResultType;
    }

    public String getMalfunctionId() {
        return MalfunctionId;
    }
}
