/*
 * Holds one notice, including its list flags, content and a locally downloaded PDF location. It
 * fulfils AnnounceInterface and adds extra read-only fields such as clicks, likes and address. It
 * is Serializable. The PDF Uri is kept twice: as a transient Uri and as a serialized String, so
 * the path survives serialization and is rebuilt on first read. isValid decides whether enough
 * content is present to show the notice.
 */
package com.welbelia.AnnounceModule.model.bean;

import android.net.Uri;

import java.io.Serializable;

public class AnnounceBean implements Serializable , AnnounceInterface {

    /**
     * Same values as the AnnounceInterface constants. Declaring them here hides the inherited ones
     * inside this class.
     */
    public static final String CONTENT_FORMAT_Pdf = "pdf";
    public static final String CONTENT_FORMAT_Picture = "picture";
    public static final String CONTENT_FORMAT_RichText = "richText";
    public static final String CONTENT_FORMAT_WebLink = "webLink";

    /**
     * Default Java serialization records field names, so renaming a field breaks reading instances
     * serialized before the rename.
     */
    private String Title;
    private String EmergencyNoticeDeadline;
    private boolean IsEmergencyNotice;
    private boolean IsImportantNotice;
    private boolean IsNewNotice;
    private boolean CanSendEmail;
    private String NewNoticeDeadline;
    private long NoticeId;
    private long NoticeClassid;
    private long Integral;
    private String PubDate;
    private String CurrentServerTime;

    private int ContentType;   //    ContentType: 1: pdf / 2: HTML content / 3: picture url / 4: web url

    /**
     * android.net.Uri is not Serializable, so this copy is skipped and mDownloadPdfFilePathString
     * carries the path instead.
     */
    private transient Uri mDownloadPdfFilePath;
    private String mDownloadPdfFilePathString;

    /**
     * Package-private, so code in this package can set these without the setters.
     */
    String ContentFormat;
    String MobileContent;

    /**
     * Leaves every field at its default (0, false, null), so a fresh instance fails isValid.
     */
    public AnnounceBean() {

    }

    /**
     * ContentFormat, MobileContent, ContentType and CanSendEmail are not set here. isValid stays
     * false until setMobileContent is called with a non-null value.
     */
    public AnnounceBean(String title, String emergencyNoticeDeadline, boolean isEmergencyNotice, boolean isImportantNotice,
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

    @Override
    public void setTitle(String title) {
        this.Title = title;
    }
    @Override
    public void setEmergencyNoticeDeadline(String emergencyNoticeDeadline) {
        this.EmergencyNoticeDeadline = emergencyNoticeDeadline;}
    @Override
    public void setEmergencyNotice(boolean emergencyNotice) {
        this.IsEmergencyNotice = emergencyNotice;}
    @Override
    public void setImportantNotice(boolean importantNotice) {
        this.IsImportantNotice = importantNotice;}
    @Override
    public void setNewNotice(boolean newNotice) {
        this.IsNewNotice = newNotice;}
    @Override
    public void setNewNoticeDeadline(String newNoticeDeadline) {
        this.NewNoticeDeadline = newNoticeDeadline;}
    @Override
    public void setNoticeClassid(long noticeClassid) {
        this.NoticeClassid = noticeClassid;}
    @Override
    public void setNoticeId(long noticeId) {
        this.NoticeId = noticeId;}
    @Override
    public void setIntegral(long integral) {
        this.Integral = integral;}
    @Override
    public void setPubDate(String pubDate) {
        this.PubDate = pubDate;
    }
    @Override
    public void setCurrentServerTime(String currentServerTime) {
        this.CurrentServerTime = currentServerTime;
    }
    @Override
    public void setContentFormat(String ContentFormat) {
        this.ContentFormat = ContentFormat;
    }
    @Override
    public void setMobileContent(String MobileContent) {
        this.MobileContent = MobileContent;
    }
    @Override
    public String getContentFormat() { return ContentFormat;}
    @Override
    public int getContentType() { return ContentType; }
    @Override
    public String getMobileContent() { return MobileContent; }
    @Override
    public boolean isCanSendEmail() { return CanSendEmail; }


    public long getClicks() {return Clicks;}
    public long getLikes() {return Likes;}
    public boolean isHasLikes() {return HasLikes;}
    public String getNumber() {return Number;}
    public String getAddress() {return Address;}
    public String getAppUrl() {return AppUrl;}
    public String getContentImage() {return ContentImage;}

    @Override
    public boolean isValid() {
        // Example: NoticeId 12, NoticeClassid 3, MobileContent null gives false. With
        // MobileContent "" it gives true, because only null is rejected.
        return NoticeId != 0
                && NoticeClassid != 0
                && MobileContent != null;
    }

    /**
     * These have getters but no setters, so in this class they change only by direct field writes
     * and otherwise stay 0, false or null.
     */
    private String Number;
    private long Clicks;
    private long Likes;
    private String Address;
    private String AppUrl;
    private String ContentImage;
    private boolean HasLikes;

    @Override
    public void setDownloadPdfFilePath(Uri pdfFilePath) {
        this.mDownloadPdfFilePath = pdfFilePath;
        this.mDownloadPdfFilePathString = pdfFilePath == null ? null : pdfFilePath.toString();
    }

    @Override
    public Uri getDownloadPdfFilePath() {
        // After deserialization the transient Uri is null while the String survived. The first
        // call re-parses it and caches the result.
        if (mDownloadPdfFilePath == null && mDownloadPdfFilePathString != null) {
            mDownloadPdfFilePath = Uri.parse(mDownloadPdfFilePathString);
        }
        return mDownloadPdfFilePath;
    }
}
