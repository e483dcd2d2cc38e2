package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import java.io.Serializable;

/**
 * The clubhouse booking notice; the field is capitalised to match the key it is filled from.
 * Remark is HTML.
 */
public class ClubHouseBookingNoticeBean implements Serializable {
    /**
     * Filled by key name; renaming it loses the value.
     */
    private String Remark;

    public String getRemark() {
        return Remark;
    }
}
