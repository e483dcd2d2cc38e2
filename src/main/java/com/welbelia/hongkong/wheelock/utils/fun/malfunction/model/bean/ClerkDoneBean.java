/*
 * Carries the numeric outcome of a clerk completion request in ResultType, which callers compare
 * with the three CLERK_DONE_RESULT_TYPE constants; the class has a getter but no setter or
 * constructor.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;

public class ClerkDoneBean implements Serializable {

    /*标记出錯(已结单)*/
    public static final long CLERK_DONE_RESULT_TYPE_0_FAIL = 0;
    /*成功*/
    public static final long CLERK_DONE_RESULT_TYPE_1_SUCC = 1;
    /*已评分*/
    public static final long CLERK_DONE_RESULT_TYPE_2_NO_ACCESS = 2;

    /*
    * 1成功
      2已评分
      0失败（已结单）
    * */
    private long ResultType;


    public long getResultType() {
        return ResultType;
    }
}
