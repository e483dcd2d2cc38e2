package com.welbelia.AnnounceModule.model.bean;

import java.io.Serializable;

/**
 * Holds one row of a notice list: title, emergency and important flags, a new-notice flag with its
 * deadline, ids, integral and dates. It is a plain Serializable bean with getters and setters. It
 * can be built empty, from all eleven values, or from an AnnounceBean when a full notice has to
 * appear in a list.
 */
public class AnnounceItemListBean implements Serializable {

    private String Title;
    private String EmergencyNoticeDeadline;
    private boolean IsEmergencyNotice;
    private boolean IsImportantNotice;
    private boolean IsNewNotice;
    private String NewNoticeDeadline;
    private long NoticeId;
    private long NoticeClassid;
    private long Integral;
    private String PubDate;
    private String CurrentServerTime;

    /**
     * Every field starts at 0, false or null.
     */
    public AnnounceItemListBean() {
    }
    /**
     * The noticeClassid and noticeId parameters come in that order, class id first, which is the
     * reverse of the field declarations. Swapping them at a call site compiles silently because
     * both are long.
     */
    public AnnounceItemListBean(String title, String emergencyNoticeDeadline, boolean isEmergencyNotice, boolean isImportantNotice,
                                boolean isNewNotice, String newNoticeDeadline, long noticeClassid, long noticeId,
                                long integral,String pubDate, String currentServerTime) {
        this.Title = title;
        this.EmergencyNoticeDeadline = emergencyNoticeDeadline;
        this.IsEmergencyNotice = isEmergencyNotice;
        this.IsImportantNotice = isImportantNotice;
        this.IsNewNotice = isNewNotice;
        this.NewNoticeDeadline = newNoticeDeadline;
        this.NoticeClassid = noticeClassid;
        this.NoticeId = noticeId;
        this.Integral = integral;
        this.PubDate = pubDate;
        this.CurrentServerTime = currentServerTime;
    }

    /**
     * Copies only title, class id, notice id and integral. Flags stay false, and deadlines and
     * dates stay null, even if the source has them set. announceBean must be non-null.
     */
    public AnnounceItemListBean(AnnounceBean announceBean) {
        this.Title = announceBean.getTitle();
        this.NoticeClassid = announceBean.getNoticeClassid();
        this.NoticeId = announceBean.getNoticeId();
        this.Integral = announceBean.getIntegral();
    }

    public String getTitle() {return Title;}
    public String getEmergencyNoticeDeadline() {return EmergencyNoticeDeadline;}
    public boolean isEmergencyNotice() {return IsEmergencyNotice;}
    public boolean isImportantNotice() {return IsImportantNotice;}
    public boolean isNewNotice() {return IsNewNotice;}
    public String getNewNoticeDeadline() {return NewNoticeDeadline;}
    public long getNoticeId() {return NoticeId;}
    public long getNoticeClassid() {return NoticeClassid;}
    public long getIntegral() {return Integral;}
    public String getPubDate() {
        return PubDate;
    }
    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
    public void setTitle(String title) { this.Title = title; }
    public void setEmergencyNoticeDeadline(String emergencyNoticeDeadline) { this.EmergencyNoticeDeadline = emergencyNoticeDeadline;}
    public void setEmergencyNotice(boolean emergencyNotice) { this.IsEmergencyNotice = emergencyNotice;}
    public void setImportantNotice(boolean importantNotice) { this.IsImportantNotice = importantNotice;}
    public void setNewNotice(boolean newNotice) { this.IsNewNotice = newNotice;}
    public void setNewNoticeDeadline(String newNoticeDeadline) { this.NewNoticeDeadline = newNoticeDeadline;}
    public void setNoticeClassid(long noticeClassid) { this.NoticeClassid = noticeClassid;}
    public void setNoticeId(long noticeId) { this.NoticeId = noticeId;}
    public void setIntegral(long integral) { this.Integral = integral;}
    public void setPubDate(String pubDate) { this.PubDate = pubDate; }
    public void setCurrentServerTime(String currentServerTime) { this.CurrentServerTime = currentServerTime; }



}
