/*
 * Holds one bookable time slot for a facility on a given date: its start and close times, slot id,
 * booking state and code, and a remark. Every field is read-only through its getter except index,
 * the only value this class lets callers change.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import java.io.Serializable;

import org.joda.time.DateTime;

public class AvailableBookSessionBean implements Serializable {

    private String SessionDate;
    private boolean IsBooked;
    private int BookType;

    private String SessionStartTime;
    private String SessionCloseTime;
    private long SessionFacilityTimeslotId;
    private String BookCode;
    private String BookRemark;
    private boolean IsSpecial;
    /**
     * Position of this slot as set by the caller through setIndex; nothing else in the class reads
     * it.
     */
    private int index;
    private int FirstSection;

    public String getSessionDate() {
        return SessionDate;
    }

    public boolean isBooked() {
        return IsBooked;
    }

    public int getBookType() {
        return BookType;
    }

    public String getSessionStartTime() {
        return SessionStartTime;
    }

    public String getSessionCloseTime() {
        return SessionCloseTime;
    }

    public long getSessionFacilityTimeslotId() {
        return SessionFacilityTimeslotId;
    }

    public String getBookCode() {
        return BookCode;
    }

    public String getBookRemark() {
        return BookRemark;
    }

    public boolean isSpecial() {
        return IsSpecial;
    }

    public int getFirstSection() {
        return FirstSection;
    }

    /**
     * Joda parses each time string as an ISO-8601 instant; a start of "…T09:00:00" and a close of
     * "…T10:30:00" give "09:00~10:30". A null string is taken as the current time, and a string
     * that is not ISO-8601 throws IllegalArgumentException.
     */
    public String getTimeBucket(){
        DateTime dateTimeStart = new DateTime(SessionStartTime);
        DateTime dateTimeEnd = new DateTime(SessionCloseTime);
        return dateTimeStart.toString("HH:mm") + "~" + dateTimeEnd.toString("HH:mm") ;
    }

    /**
     * Only a BookType of exactly 0 counts as bookable; every other value, negative ones included,
     * returns false.
     */
    public boolean isCanBook(){
        return BookType == 0;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
