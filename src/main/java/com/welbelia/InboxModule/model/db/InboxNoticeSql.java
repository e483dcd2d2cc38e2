/*
 * Keeps one favourite estate notice as a LitePal row. The row is a snapshot of a NoticeListBean,
 * together with the estate info type and language it was saved under. InboxUtils.add2NoticeList
 * first removes any row with the same NoticeId, LanguageType and EstateInfoType, then saves a
 * fresh one through addToFavorEstate. getNoticeList reads rows back for one language and one
 * estate type, with the newest id first.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.model.bean.NoticeListBean;

import org.litepal.crud.DataSupport;

public class InboxNoticeSql extends DataSupport {
    private String Title;
    /**
     * The deadlines, publication date and server time are kept as the strings the bean supplies;
     * nothing here parses or compares them.
     */
    private String EmergencyNoticeDeadline;
    private boolean EmergencyNotice;
    private boolean ImportantNotice;
    private boolean NewNotice;
    private String NewNoticeDeadline;
    private long NoticeClassid;
    /**
     * This is the notice key. isInFavourite matches on it alone for ESTATE_DB, without checking
     * language or estate type, while removal matches it together with both.
     */
    private long NoticeId;
    private long Integral;
    private String PubDate;
    private String CurrentServerTime;
    /**
     * A string tag that separates notice lists; together with LanguageType it forms the filter
     * that getNoticeList and removeInboxNoticeItem query on.
     */
    private String EstateInfoType;
    private int LanguageType;

    public InboxNoticeSql() {
    }

    /**
     * Every bean field is copied at construction, so later changes to the bean are not reflected
     * in the row. The bean must be non-null, because its getters are called directly.
     */
    public InboxNoticeSql(String estateInfoType, int languageType, NoticeListBean noticeListBean) {
        EstateInfoType = estateInfoType;
        LanguageType = languageType;
        Title = noticeListBean.getTitle();
        EmergencyNoticeDeadline = noticeListBean.getEmergencyNoticeDeadline();
        EmergencyNotice = noticeListBean.isIsEmergencyNotice();
        ImportantNotice = noticeListBean.isIsImportantNotice();
        NewNotice = noticeListBean.isIsNewNotice();
        NewNoticeDeadline = noticeListBean.getNewNoticeDeadline();
        NoticeClassid = noticeListBean.getNoticeClassid();
        NoticeId = noticeListBean.getNoticeId();
        Integral = noticeListBean.getIntegral();
        PubDate = noticeListBean.getPubDate();
        CurrentServerTime = noticeListBean.getCurrentServerTime();
    }

    public String getTitle() {
        return Title;
    }

    public String getEmergencyNoticeDeadline() {
        return EmergencyNoticeDeadline;
    }

    public boolean isEmergencyNotice() {
        return EmergencyNotice;
    }

    public boolean isImportantNotice() {
        return ImportantNotice;
    }

    public boolean isNewNotice() {
        return NewNotice;
    }

    public String getNewNoticeDeadline() {
        return NewNoticeDeadline;
    }

    public long getNoticeClassid() {
        return NoticeClassid;
    }

    public long getNoticeId() {
        return NoticeId;
    }

    public long getIntegral() {
        return Integral;
    }

    public String getPubDate() {
        return PubDate;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setEmergencyNoticeDeadline(String emergencyNoticeDeadline) {
        EmergencyNoticeDeadline = emergencyNoticeDeadline;
    }

    public void setEmergencyNotice(boolean emergencyNotice) {
        EmergencyNotice = emergencyNotice;
    }

    public void setImportantNotice(boolean importantNotice) {
        ImportantNotice = importantNotice;
    }

    public void setNewNotice(boolean newNotice) {
        NewNotice = newNotice;
    }

    public void setNewNoticeDeadline(String newNoticeDeadline) {
        NewNoticeDeadline = newNoticeDeadline;
    }

    public void setNoticeClassid(long noticeClassid) {
        NoticeClassid = noticeClassid;
    }

    public void setNoticeId(long noticeId) {
        NoticeId = noticeId;
    }

    public void setIntegral(long integral) {
        Integral = integral;
    }

    public void setPubDate(String pubDate) {
        PubDate = pubDate;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }


    public int getLanguageType() {
        return LanguageType;
    }

    public void setLanguageType(int languageType) {
        LanguageType = languageType;
    }

    public String getEstateInfoType() {
        return EstateInfoType;
    }

    public void setEstateInfoType(String estateInfoType) {
        EstateInfoType = estateInfoType;
    }
}
