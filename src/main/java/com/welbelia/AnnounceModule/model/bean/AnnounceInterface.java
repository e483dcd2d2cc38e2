/*
 * Declares the contract a notice object offers to the rest of the module: list flags and dates,
 * two content codes, validity and a downloaded PDF location. It extends Serializable, so every
 * implementation must keep its serialized fields serializable.
 */
package com.welbelia.AnnounceModule.model.bean;

import android.net.Uri;

import java.io.Serializable;

public interface AnnounceInterface extends Serializable {


    /**
     * Numeric codes matched against getContentType(); values outside 1 to 4, including the default
     * 0, match none of them.
     */
    public static final int CONTENT_TYPE_pdf = 1;   //    ContentType: 1: pdf / 2: HTML content / 3: picture url / 4: web url
    public static final int CONTENT_TYPE_html = 2;
    public static final int CONTENT_TYPE_picture = 3;
    public static final int CONTENT_TYPE_url = 4;

    /**
     * String codes matched against getContentFormat(); comparison should use equals, since these
     * are not enum values.
     */
    public static final String CONTENT_FORMAT_RichText = "richText";   // ContentFormat: richText / pdf / webLink / picture
    public static final String CONTENT_FORMAT_Pdf = "pdf";
    public static final String CONTENT_FORMAT_WebLink = "webLink";
    public static final String CONTENT_FORMAT_Picture = "picture";


    public String getTitle();
    public String getEmergencyNoticeDeadline();
    public boolean isEmergencyNotice();
    public boolean isImportantNotice();
    public boolean isNewNotice();
    public String getNewNoticeDeadline();
    public long getNoticeId();
    public long getNoticeClassid();
    public long getIntegral();
    public String getPubDate();
    public String getCurrentServerTime();
    public void setTitle(String title);
    public void setEmergencyNoticeDeadline(String emergencyNoticeDeadline);
    public void setEmergencyNotice(boolean emergencyNotice);
    public void setImportantNotice(boolean importantNotice);
    public void setNewNotice(boolean newNotice);
    public void setNewNoticeDeadline(String newNoticeDeadline);
    public void setNoticeClassid(long noticeClassid);
    public void setNoticeId(long noticeId);
    public void setIntegral(long integral);
    public void setPubDate(String pubDate);
    public void setCurrentServerTime(String currentServerTime);

    public void setContentFormat(String contentFormat);
    public void setMobileContent(String mobileContent);

    //    ContentType: 1: pdf / 2: HTML content / 3: picture url / 4: web url
    public int getContentType();

    public String getContentFormat();
    public String getMobileContent();

    public boolean isCanSendEmail();

    /**
     * True only when the notice has enough data to be shown; the implementations require non-zero
     * ids and non-null mobile content.
     */
    public boolean isValid();

    /**
     * Implementations must keep this path across serialization even if the Uri type itself is not
     * serializable.
     */
    public void setDownloadPdfFilePath(Uri FilePath);
    public Uri getDownloadPdfFilePath();
}
