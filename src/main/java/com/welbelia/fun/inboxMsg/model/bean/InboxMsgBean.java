package com.welbelia.fun.inboxMsg.model.bean;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * One message of the inbox. Field names match the JSON keys; AddTime is an ISO date-time string.
 * Serializable, because the detail page gets it through its arguments.
 */
public class InboxMsgBean implements Serializable {

    /**
     * The capitalised names are the JSON keys, so a renamed field no longer matches its key.
     */
    private String InboxMsgId;
    private String MsgID;
    private String ClassID;
    private String Content;
    private String AddTime;
    private String MsgModuleType;
    private boolean IsRead;
    /**
     * Selection of the row in the list's edition mode; local only, never sent.
     */
    private transient boolean mCheckInEditionMode;

    public String getInboxMsgId() {
        return InboxMsgId;
    }

    public String getMsgID() {
        return MsgID;
    }

    public String getClassID() {
        return ClassID;
    }

    public String getContent() {
        return Content;
    }

    /**
     * Parsed again on every call. A null AddTime gives the current time and a malformed string
     * throws IllegalArgumentException.
     */
    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    /**
     * The module the message comes from, e.g. "universalAnnounce" or "systemMsg".
     */
    public String getMsgModuleType() {
        return MsgModuleType;
    }

    public boolean isRead() {
        return IsRead;
    }

    /**
     * Changes this object only; nothing is sent to the server.
     */
    public void setRead(boolean read) {
        IsRead = read;
    }

    public boolean isCheckInEditionMode() {
        return mCheckInEditionMode;
    }

    public void setCheckInEditionMode(boolean checkInEditionMode) {
        mCheckInEditionMode = checkInEditionMode;
    }
}
