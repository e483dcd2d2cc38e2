package com.welbelia.MerchantModule.bean;

import java.io.Serializable;

/**
 * Result status of a server call. The field name matches the JSON key; it stays 0 if the key is
 * absent.
 */
public class ServerResultTypeBean implements Serializable {

    private int ResultType;

    /**
     * 0 comes back both for a missing key and for a zero status; the two cannot be told apart.
     */
    public int getResultType() {
        return ResultType;
    }
}
