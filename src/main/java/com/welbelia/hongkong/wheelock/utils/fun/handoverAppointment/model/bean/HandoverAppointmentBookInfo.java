/*
 * Holds an owner's name, phone and email given at construction; there are no setters, though the
 * package-private tel and email fields can be written from the same package.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

public class HandoverAppointmentBookInfo {

    private String mOwnerName;
    String mTel;
    String mEmail;

    public HandoverAppointmentBookInfo(String ownerName, String tel, String email) {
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
