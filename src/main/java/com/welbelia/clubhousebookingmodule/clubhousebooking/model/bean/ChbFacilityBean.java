/*
 * Describes one club house facility: its name, id and images, whether it must be booked, booking
 * bounds, a daily unit limit, a cleaning flag, the unit, opening times with remarks, a schedule
 * remark and a contact number. It has getters only and no logic, so any rule built on these values
 * is applied by other code.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import java.io.Serializable;

public class ChbFacilityBean implements Serializable {
    private String FacilityName;
    private long FacilityId;
    private String FacilityImage;
    private boolean NeedBook;
    /**
     * The two bounds and MaxUnitPerDay are plain numbers here; this class neither checks nor
     * relates them.
     */
    private long BookLargerThan;
    private long BookSmallerThan;
    private long MaxUnitPerDay;
    private boolean IsNeedClean;
    private String Unit;
    private boolean NeedOpenTime;
    private String OpenTime;
    private String OpenTimeRemark;
    /**
     * The getter keeps the same spelling as this field.
     */
    private String ScheduleReamrk;
    /**
     * A single string, not a collection; any splitting into separate images is left to the caller.
     */
    private String ImageList;
    private String ContactTel;

    public String getFacilityName() {
        return FacilityName;
    }

    public long getFacilityId() {
        return FacilityId;
    }

    public String getFacilityImage() {
        return FacilityImage;
    }

    public boolean isNeedBook() {
        return NeedBook;
    }

    public long getBookSmallerThan() {
        return BookSmallerThan;
    }

    public long getBookLargerThan() {
        return BookLargerThan;
    }

    public long getMaxUnitPerDay() {
        return MaxUnitPerDay;
    }

    public boolean isNeedClean() {
        return IsNeedClean;
    }

    public String getUnit() {
        return Unit;
    }

    public boolean isNeedOpenTime() {
        return NeedOpenTime;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public String getOpenTimeRemark() {
        return OpenTimeRemark;
    }

    public String getScheduleReamrk() {
        return ScheduleReamrk;
    }

    public String getImageList() {
        return ImageList;
    }
    public String getContactTel(){
        return ContactTel;
    }
}
