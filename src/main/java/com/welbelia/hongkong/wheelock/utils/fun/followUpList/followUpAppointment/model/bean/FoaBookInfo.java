/*
 * Holds the owner name, phone and email of one appointment booking. The values are set once in the
 * constructor, and the class has getters but no setters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

public class FoaBookInfo {

    private String mOwnerName;
    String mTel;
    String mEmail;

    /**
     * The arguments come in the order name, phone, email, which differs from the order the fields
     * are assigned in.
     */
    public FoaBookInfo(String ownerName, String tel, String email) {
        this.mTel = tel;
        this.mEmail = email;
        this.mOwnerName = ownerName;
    }

    public String getTel() {
        return mTel;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getOwnerName() {
        return mOwnerName;
    }
}
