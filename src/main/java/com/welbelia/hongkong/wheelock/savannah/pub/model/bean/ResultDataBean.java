/*
 * Holds a single long result type, serializable, with a getter but no setter.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.bean;

import java.io.Serializable;

public class ResultDataBean implements Serializable {

    long ResultType;

    public long getResultType() {
        return ResultType;
    }

}
