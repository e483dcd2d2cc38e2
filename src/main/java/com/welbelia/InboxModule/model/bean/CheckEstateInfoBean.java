/*
 * Holds one update-check result: a type label, whether there are updates and how many, and a last
 * update time string. Every field is set on its own by the constructor or a setter, with no
 * validation, so a bean can report updates with a count of zero.
 */
package com.welbelia.InboxModule.model.bean;

public class CheckEstateInfoBean implements CheckEstateInfoInterface {

    private boolean HasUpdate;
    private int HasUpdateCounts;
    private String EstateInfoType;

    /**
     * The three-argument constructor leaves this null until setLastUpdateTime is called.
     */
    private String mLastUpdateTime;

    /**
     * Leaves the fields at false, 0 and null, to be filled through the setters.
     */
    public CheckEstateInfoBean() {
    }

    public CheckEstateInfoBean(String estateInfoType, boolean HasUpdate, int HasUpdateCounts) {
        this.HasUpdate = HasUpdate;
        this.HasUpdateCounts = HasUpdateCounts;
        this.EstateInfoType = estateInfoType;
    }

    @Override
    public void setHasUpdate(boolean HasUpdate) {
        this.HasUpdate = HasUpdate;
    }

    @Override
    public void setHasUpdateCounts(int HasUpdateCounts) {
        this.HasUpdateCounts = HasUpdateCounts;
    }

    @Override
    public boolean isHasUpdate() {
        return HasUpdate;
    }

    @Override
    public int getHasUpdateCounts() {
        return HasUpdateCounts;
    }

    @Override
    public String getEstateInfoType() {
        return EstateInfoType;
    }

    @Override
    public void setEstateInfoType(String estateInfoType) {
        EstateInfoType = estateInfoType;
    }

    @Override
    public void setLastUpdateTime(String lastUpdateTime) {
        this.mLastUpdateTime = lastUpdateTime;
    }

    @Override
    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }
}
