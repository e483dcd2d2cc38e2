/*
 * Plain getters and setters over five string fields: one owner name, two phone numbers and two
 * emails. The DataSupport base turns these fields into table columns. Each setter only assigns its
 * field, so a change reaches the database only after the row is saved through the base class.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import org.litepal.crud.DataSupport;

/**
 * Locally stored owner form data of a follow-up appointment, kept through LitePal as a single row.
 */
public class FoaOwnerInfoCacheBean extends DataSupport {

    /**
     * LitePal names columns after these fields, so renaming a field changes what is stored.
     */
    String mOwnerName;
    String mTel1;
    String mTel2;
    String mEmail1;
    String mEmail2;

    public String getOwnerName() {
        return mOwnerName;
    }

    public void setOwnerName(String ownerName) {
        this.mOwnerName = ownerName;
    }

    public String getTel1() {
        return mTel1;
    }

    public void setTel1(String tel1) {
        this.mTel1 = tel1;
    }

    public String getTel2() {
        return mTel2;
    }

    public void setTel2(String tel2) {
        this.mTel2 = tel2;
    }

    public String getEmail1() {
        return mEmail1;
    }

    public void setEmail1(String email1) {
        this.mEmail1 = email1;
    }

    public String getEmail2() {
        return mEmail2;
    }

    public void setEmail2(String email2) {
        this.mEmail2 = email2;
    }
}
