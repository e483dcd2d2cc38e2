package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

/**
 * The handover setting of the owner: whether he has booked, his booked record, and how many days
 * before the handover it can still be cancelled or changed, with the rule texts.
 */
public class HandoverHouseSettingBean extends HandoverAppointmentResultType {

    /**
     * The field names match the server keys, so they keep their capitalised form.
     */
    HandoverAppointmentRecord HandoverHouseRecord;
    long CancelHandoverBook;
    long ChangeHandoverBook;
    /**
     * The rule and tip texts are shown as the server sends them; a key that is missing leaves its
     * field null.
     */
    String CancelRule;
    String ChangeRule;
    String HandoverTips;
    String HandoverBookTips;

    /**
     * The booked record; null when nothing is booked.
     */
    public HandoverAppointmentRecord getHandoverHouseRecord() {
        return HandoverHouseRecord;
    }

    /**
     * Days before the handover up to which it can be cancelled.
     */
    public long getCancelHandoverBook() {
        return CancelHandoverBook;
    }

    /**
     * Days before the handover up to which it can be changed.
     */
    public long getChangeHandoverBook() {
        return ChangeHandoverBook;
    }

    public String getCancelRule() {
        return CancelRule;
    }

    public String getChangeRule() {
        return ChangeRule;
    }

    public String getHandoverTips() {
        return HandoverTips;
    }

    /**
     * The tip shown when a handover slot is being booked.
     */
    public String getHandoverBookTips() {
        return HandoverBookTips;
    }
}
