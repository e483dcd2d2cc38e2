/*
 * Serializable record of one entry under an item, linked to it by NecessityId. It carries a name
 * in three variants, a price string, a nullable IsBigBus flag and the NecessityInfo records
 * beneath it. It has no setters, so its fields are filled reflectively; getName hands the locale
 * and the three name variants to SysRes.getObjByLocale.
 */
package com.welbelia.NecessityModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class NecessityList implements Serializable {

    private long NecessityListId;
    private long NecessityId;
    private String ChiName;
    private String SimChiName;
    private String EngName;
    private String Price;
    private Boolean IsBigBus;
    private String LastUpdateTime;
    private ArrayList<NecessityInfo> NecessityInfo;

    public long getNecessityListId() {
        return NecessityListId;
    }

    public long getNecessityId() {
        return NecessityId;
    }

    public String getChiName() {
        return ChiName;
    }

    public String getSimChiName() {
        return SimChiName;
    }

    public String getEngName() {
        return EngName;
    }

    public String getPrice() {
        return Price;
    }

    /**
     * This is a boxed Boolean, so it is null when the source left it out, and unboxing it directly
     * would then throw.
     */
    public Boolean getIsBigBus() {
        return IsBigBus;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public ArrayList<NecessityInfo> getNecessityInfo() {
        return NecessityInfo;
    }

    public String getName(Locale locale) {
        return SysRes.getObjByLocale(locale, ChiName, SimChiName, EngName);
    }

}
