package com.welbelia.AnnounceModule.model.bean;

import java.io.Serializable;

/**
 * Holds one notice class for a class list: its id, display name and notice count. It has no
 * no-argument constructor, so every instance is built with all three values.
 */
public class AnnounceClassListBean implements Serializable {
    private long NoticeClassId;
    private String NoticeClassName;
    private long NoticeCounts;

    public AnnounceClassListBean(long noticeClassId, String noticeClassName, long noticeCounts) {
        this.NoticeClassId = noticeClassId;
        this.NoticeClassName = noticeClassName;
        this.NoticeCounts = noticeCounts;
    }

    /**
     * A class id of 0 is treated as invalid for a notice by the beans' isValid checks.
     */
    public long getNoticeClassId() { return NoticeClassId; }
    public void setNoticeClassId(long noticeClassId) {NoticeClassId = noticeClassId; }

    public long getNoticeCounts() {return NoticeCounts; }
    public void setNoticeCounts(long numbers) {NoticeCounts = numbers; }

    public String getNoticeClassName() {return NoticeClassName; }
    public void setNoticeClassName(String noticeClassName) {NoticeClassName = noticeClassName; }

}
