/*
 * Holds comma-joined result strings and splits them on every read, so each call returns a new
 * array.
 */
package com.welbelia.InboxModule.model.bean;

import java.io.Serializable;

public class CheckShopBean implements Serializable {
    private boolean ResultOne;

    public void setResultOne(boolean resultOne) {
        this.ResultOne = resultOne;
    }

    public void setResultCountOne(int resultCountOne) {
        this.ResultCountOne = resultCountOne;
    }

    public void setResultList(String resultList) {
        this.ResultList = resultList;
    }

    public void setResultCountList(String resultCountList) {
        this.ResultCountList = resultCountList;
    }

    private int ResultCountOne;
    private String ResultList;
    private String ResultCountList;

    public boolean isResultOne() {
        return ResultOne;
    }

    public int getResultCountOne() {
        return ResultCountOne;
    }

    /**
     * A null ResultList throws NullPointerException, and String.split drops trailing empty
     * entries, so "a,b," gives two elements.
     */
    public String[] getResultList() {
        return ResultList.split(",");
    }

    /**
     * Boolean.valueOf is true only for "true" in any case. For example, "true,1, TRUE" gives true,
     * false, false, because of the digit and the leading space.
     */
    public Boolean[] getResultBooleanList() {
        String[] ss = ResultList.split(",");
        Boolean[] bs = new Boolean[ss.length];
        for (int i = 0; i < ss.length; i++) {
            bs[i] = Boolean.valueOf(ss[i]);
        }
        return bs;
    }

    public String[] getResultCountList() {
        return ResultCountList.split(",");
    }

    /**
     * Long.valueOf throws NumberFormatException on any blank or non-numeric entry; an empty string
     * splits to [""] and throws too.
     */
    public Long[] getResultCountLongList() {
        String[] ss = ResultCountList.split(",");
        Long[] ls = new Long[ss.length];
        for (int i = 0; i < ss.length; i++) {
            ls[i] = Long.valueOf(ss[i]);
        }
        return ls;
    }
}
