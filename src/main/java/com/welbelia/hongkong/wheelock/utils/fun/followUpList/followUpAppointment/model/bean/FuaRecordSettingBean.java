package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

/**
 * The follow-up appointment setting of the owner: whether he has booked, his booked record, and
 * how many days before the appointment it can still be cancelled or changed, with the rule texts.
 */
public class FuaRecordSettingBean extends FoaResultType {

    /**
     * ResultType and IsBooked are inherited, so one answer carries both the status and these
     * settings.
     */
    FoaRecord MalfunctionBook;
    /**
     * CancelBook and ChangeBook are primitive longs, so a key the server leaves out gives 0 days.
     */
    long CancelBook;
    long ChangeBook;
    String CancelRule;
    String ChangeRule;
    String MalfunctionBookTips;

    /**
     * The booked record; null when nothing is booked.
     */
    public FoaRecord getMalfunctionBook() {
        return MalfunctionBook;
    }

    /**
     * Days before the appointment up to which it can be cancelled.
     */
    public long getCancelBook() {
        return CancelBook;
    }

    /**
     * Days before the appointment up to which it can be changed.
     */
    public long getChangeBook() {
        return ChangeBook;
    }

    public String getCancelRule() {
        return CancelRule;
    }

    public String getChangeRule() {
        return ChangeRule;
    }

    public String getMalfunctionBookTips() {
        return MalfunctionBookTips;
    }
}
