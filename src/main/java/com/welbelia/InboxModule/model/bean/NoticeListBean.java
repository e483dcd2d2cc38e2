/*
 * Holds one notice-list entry: ids, a class id, Integral, the title, new, emergency and important
 * flags with their deadline strings, the publication date and the server time. It is built either
 * from explicit values or by copying an InboxNoticeSql row through its getters. Dates are kept as
 * unparsed strings, and the bean does not check a deadline against CurrentServerTime; comparing
 * them is left to whoever reads the bean.
 */
package com.welbelia.InboxModule.model.bean;

import com.welbelia.InboxModule.model.db.InboxNoticeSql;

import java.io.Serializable;

public class NoticeListBean implements Serializable {

    private long NoticeId;
    private long NoticeClassid;
    private long Integral;
    private String Title;
    private boolean IsNewNotice;
    /**
     * Kept apart from IsNewNotice; neither value is checked against the other, so a flag can be
     * true while its deadline is null.
     */
    private String NewNoticeDeadline;
    private boolean IsEmergencyNotice;
    private String EmergencyNoticeDeadline;
    private String PubDate;
    private boolean IsImportantNotice;
    /**
     * Stored exactly as received, so callers that compare deadlines get the server's clock rather
     * than the device's.
     */
    private String CurrentServerTime;

    /**
     * Three longs lead the arguments, and several boolean/String pairs follow, so neighbouring
     * values of the same type can be swapped without a compile error.
     */
    public NoticeListBean(long noticeId, long noticeClassid, long integral, String title, boolean isNewNotice, String newNoticeDeadline, boolean isEmergencyNotice, String emergencyNoticeDeadline, String pubDate, boolean isImportantNotice, String currentServerTime) {
        NoticeId = noticeId;
        NoticeClassid = noticeClassid;
        Integral = integral;
        Title = title;
        IsNewNotice = isNewNotice;
        NewNoticeDeadline = newNoticeDeadline;
        IsEmergencyNotice = isEmergencyNotice;
        EmergencyNoticeDeadline = emergencyNoticeDeadline;
        PubDate = pubDate;
        IsImportantNotice = isImportantNotice;
        CurrentServerTime = currentServerTime;
    }

    /**
     * Copies all eleven fields from the row, so a null noticeSql throws NullPointerException. Any
     * field added to this class must also be copied here, or beans built from the database will
     * leave it at its default.
     */
    public NoticeListBean(InboxNoticeSql noticeSql) {
        Title = noticeSql.getTitle();
        EmergencyNoticeDeadline = noticeSql.getEmergencyNoticeDeadline();
        IsEmergencyNotice = noticeSql.isEmergencyNotice();
        IsImportantNotice = noticeSql.isImportantNotice();
        IsNewNotice = noticeSql.isNewNotice();
        NewNoticeDeadline = noticeSql.getNewNoticeDeadline();
        NoticeClassid = noticeSql.getNoticeClassid();
        NoticeId = noticeSql.getNoticeId();
        Integral = noticeSql.getIntegral();
        PubDate = noticeSql.getPubDate();
        CurrentServerTime = noticeSql.getCurrentServerTime();
    }

    /**
     * The setters let any field change after construction without validation; the object is not
     * synchronised.
     */
    public void setNoticeId(long noticeId) {
        NoticeId = noticeId;
    }

    public void setNoticeClassid(long noticeClassid) {
        NoticeClassid = noticeClassid;
    }

    public void setIntegral(long integral) {
        Integral = integral;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setIsNewNotice(boolean isNewNotice) {
        IsNewNotice = isNewNotice;
    }

    public void setNewNoticeDeadline(String newNoticeDeadline) {
        NewNoticeDeadline = newNoticeDeadline;
    }

    public void setIsEmergencyNotice(boolean isEmergencyNotice) {
        IsEmergencyNotice = isEmergencyNotice;
    }

    public void setEmergencyNoticeDeadline(String emergencyNoticeDeadline) {
        EmergencyNoticeDeadline = emergencyNoticeDeadline;
    }

    public void setPubDate(String pubDate) {
        PubDate = pubDate;
    }

    public void setIsImportantNotice(boolean isImportantNotice) {
        IsImportantNotice = isImportantNotice;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public long getNoticeId() {
        return NoticeId;
    }

    public long getNoticeClassid() {
        return NoticeClassid;
    }

    public long getIntegral() {
        return Integral;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isIsNewNotice() {
        return IsNewNotice;
    }

    public String getNewNoticeDeadline() {
        return NewNoticeDeadline;
    }

    public boolean isIsEmergencyNotice() {
        return IsEmergencyNotice;
    }

    public String getEmergencyNoticeDeadline() {
        return EmergencyNoticeDeadline;
    }

    public String getPubDate() {
        return PubDate;
    }

    public boolean isIsImportantNotice() {
        return IsImportantNotice;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
}
