/*
 * Stores owner details and appointment options as a LitePal DataSupport row, exposed through
 * HoaOwnerInfoCacheObjInterface, the same interface HandoverAppointmentRecord implements. Yes/no
 * answers are held as the strings "1" and "0" and turned back into booleans by the is... getters.
 * The shuttle people count is held as text and parsed to a long on each read. Each field has a
 * plain setter; nothing is stored until DataSupport's save is called.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import org.litepal.crud.DataSupport;

public class HoaOwnerInfoCacheBean
        extends DataSupport
        implements HoaOwnerInfoCacheObjInterface {


    /**
     * LitePal maps these non-static fields to table columns, so renaming or retyping one changes
     * the stored table.
     */
    String mOwnerName;
    String mTel1;
    String mTel2;
    String mEmail1;
    String mEmail2;
    // 是否授權他人
    String mIsAuthOther;
    // 授權人姓名授權人資訊 授權人ID卡號
    String mAuthName;
    String mAuthIdCard;
    String mAuthTel;
    String mAuthEmail;
    // 是否需要免費停泊車位
    String mIsNeedFreePark;
    // 免費停泊車位車牌號碼
    String mFreeParkCarNo;
    // 是否需要接駁車
    String mIsNeedShuttleBus;
    // 接駁車上車地
    String mShuttleBusAddress;
    // 接駁車上車時間
    String mShuttleBusArrivalTime;
    // 接駁車預計人數
    String mShuttleBusPeopleCnt;
    // 備註
    String mComment;

    /**
     * Column name differs from its accessors, setRemovalOfGlassesWay and getRemovalOfGlassesWay;
     * an unset value reads as 0.
     */
    private int ProvideGlassProtectionRS;


    @Override
    public String getOwnerName() {
        return mOwnerName;
    }

    public void setOwnerName(String ownerName) {
        this.mOwnerName = ownerName;
    }

    @Override
    public String getTel1() {
        return mTel1;
    }

    public void setTel1(String tel1) {
        this.mTel1 = tel1;
    }

    @Override
    public String getTel2() {
        return mTel2;
    }

    public void setTel2(String tel2) {
        this.mTel2 = tel2;
    }

    @Override
    public String getEmail1() {
        return mEmail1;
    }

    public void setEmail1(String email1) {
        this.mEmail1 = email1;
    }

    @Override
    public String getEmail2() {
        return mEmail2;
    }

    public void setEmail2(String email2) {
        this.mEmail2 = email2;
    }

    @Override
    public boolean isAuthOther() {
        // True only when the text is exactly "1": null, "0", "true" or " 1" all give false.
        return mIsAuthOther != null &&
                !"0".equals(mIsAuthOther) &&
                "1".equals(mIsAuthOther);
    }

    public void setAuthOther(boolean authOther) {
        // Always writes "1" or "0", never null, so after any call isAuthOther returns exactly the
        // flag given.
        if (authOther) {
            mIsAuthOther = "1";
        } else {
            mIsAuthOther = "0";
        }
    }

    @Override
    public String getAuthName() {
        return mAuthName;
    }

    public void setAuthName(String authName) {
        this.mAuthName = authName;
    }

    @Override
    public String getAuthIdCard() {
        return mAuthIdCard;
    }

    public void setAuthIdCard(String authIdCard) {
        this.mAuthIdCard = authIdCard;
    }

    @Override
    public String getAuthTel() {
        return mAuthTel;
    }

    public void setAuthTel(String authTel) {
        this.mAuthTel = authTel;
    }

    @Override
    public String getAuthEmail() {
        return mAuthEmail;
    }

    public void setAuthEmail(String authEmail) {
        this.mAuthEmail = authEmail;
    }

    @Override
    public boolean isNeedFreePark() {
        // Same rule as isAuthOther: only the exact text "1" yields true.
        return mIsNeedFreePark != null &&
                !"0".equals(mIsNeedFreePark) &&
                "1".equals(mIsNeedFreePark);
    }

    public void setNeedFreePark(boolean needFreePark) {
        // Same encoding as setAuthOther.
        if (needFreePark) {
            mIsNeedFreePark = "1";
        } else {
            mIsNeedFreePark = "0";
        }
    }

    @Override
    public String getFreeParkCarNo() {
        return mFreeParkCarNo;
    }

    public void setFreeParkCarNo(String freeParkCarNo) {
        this.mFreeParkCarNo = freeParkCarNo;
    }

    @Override
    public boolean isNeedShuttleBus() {
        // Same rule as isAuthOther.
        return mIsNeedShuttleBus != null &&
                !"0".equals(mIsNeedShuttleBus) &&
                "1".equals(mIsNeedShuttleBus);
    }

    public void setNeedShuttleBus(boolean needShuttleBus) {
        // Same encoding as setAuthOther.
        if (needShuttleBus) {
            mIsNeedShuttleBus = "1";
        } else {
            mIsNeedShuttleBus = "0";
        }
    }

    @Override
    public String getShuttleBusAddress() {
        return mShuttleBusAddress;
    }

    public void setShuttleBusAddress(String shuttleBusAddress) {
        this.mShuttleBusAddress = shuttleBusAddress;
    }

    @Override
    public String getShuttleBusArrivalTime() {
        return mShuttleBusArrivalTime;
    }

    public void setShuttleBusArrivalTime(String shuttleBusArrivalTime) {
        this.mShuttleBusArrivalTime = shuttleBusArrivalTime;
    }

    @Override
    public long getShuttleBusPeopleCnt() {
        // A form saved without a count reads as 0; any other text that is not a whole number
        // throws NumberFormatException.
        if (mShuttleBusPeopleCnt == null || mShuttleBusPeopleCnt.trim().isEmpty()) {
            return 0;
        }
        // Surrounding spaces are trimmed first, so " 12 " reads as 12.
        return Long.parseLong(mShuttleBusPeopleCnt.trim());
    }

    public void setShuttleBusPeopleCnt(String shuttleBusPeopleCnt) {
        // Stored unchecked; text that is not a number only fails later, when
        // getShuttleBusPeopleCnt parses it.
        this.mShuttleBusPeopleCnt = shuttleBusPeopleCnt;
    }

    @Override
    public String getComment() {
        return mComment;
    }

    @Override
    public int getRemovalOfGlassesWay() {
        return ProvideGlassProtectionRS;
    }

    public void setRemovalOfGlassesWay(int removalOfGlassesWay) {
        // Writes the field named ProvideGlassProtectionRS.
        this.ProvideGlassProtectionRS = removalOfGlassesWay;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }
}
