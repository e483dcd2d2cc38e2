/*
 * Holds a notice's detail content (title, ids, content format, mobile content and integral) as one
 * Serializable bean. isValid gates whether that content can be used.
 */
package com.welbelia.AnnounceModule.model.bean;

import java.io.Serializable;

public class NoticeDetailBean implements Serializable {

    /**
     * No no-argument constructor exists, so every instance starts with all six values supplied.
     */
    public NoticeDetailBean(String title, long noticeClassid, long noticeId, String contentFormat,
                            String mobileContent, long integral) {
        this.Title = title;
        this.NoticeClassid = noticeClassid;
        this.NoticeId = noticeId;
        this.ContentFormat = contentFormat;
        this.MobileContent = mobileContent;
        this.Integral = integral;
    }

    public String getTitle() {return Title;}
    public long getNoticeClassid() {return NoticeClassid;}
    public long getNoticeId() {return NoticeId;}
    public String getContentFormat() {return ContentFormat;}
    public String getMobileContent() {return MobileContent;}
    public long getIntegral() {return Integral;}

    /**
     * 判斷此bean是否合理
     */
    public boolean isValid() {
        // Example: NoticeId 8, NoticeClassid 0, MobileContent "x" gives false because the class id
        // is zero. An empty MobileContent passes, because only null is rejected.
        return NoticeId != 0
                && NoticeClassid != 0
                && MobileContent != null;
    }

    /**
     * Package-private fields, readable and writable directly from this package.
     */
    long NoticeClassid;
    String Title;
    long NoticeId;
    long Integral;
    String ContentFormat;
    String MobileContent;


    public void setTitle(String title) {this.Title = title;}

    public void setNoticeClassid(long noticeClassid) {this.NoticeClassid = noticeClassid;}

    public void setNoticeId(long noticeId) {this.NoticeId = noticeId;}

    public void setContentFormat(String ContentFormat) {this.ContentFormat = ContentFormat;}

    public void setMobileContent(String MobileContent) {this.MobileContent = MobileContent;}

    public void setIntegral(long Integral) {this.Integral = Integral;}

}
