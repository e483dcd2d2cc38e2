/*
 * Serializable holder for one info record, tied to a list entry through NecessityListId, with two
 * text values each kept in three variants plus an update time. It has no setters or constructor
 * arguments, so its fields are filled reflectively, for example by Gson or Java deserialization.
 * getOne and getTwo hand the locale and the matching three variants to SysRes.getObjByLocale,
 * which chooses the text.
 */
package com.welbelia.NecessityModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

public class NecessityInfo implements Serializable {

    private long NecessityInfoId;
    private long NecessityListId;
    private boolean IsOnlyOne;
    private String ChiOne;
    private String SimChiOne;
    private String EngOne;
    private String ChiTwo;
    private String SimChiTwo;
    private String EngTwo;
    private String LastUpdateTime;

    public long getNecessityInfoId() {
        return NecessityInfoId;
    }

    public long getNecessityListId() {
        return NecessityListId;
    }

    public boolean isOnlyOne() {
        return IsOnlyOne;
    }

    public String getChiOne() {
        return ChiOne;
    }

    public String getSimChiOne() {
        return SimChiOne;
    }

    public String getEngOne() {
        return EngOne;
    }

    public String getChiTwo() {
        return ChiTwo;
    }

    public String getSimChiTwo() {
        return SimChiTwo;
    }

    public String getEngTwo() {
        return EngTwo;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public String getOne(Locale locale) {
        return SysRes.getObjByLocale(locale, ChiOne, SimChiOne, EngOne);
    }

    public String getTwo(Locale locale) {
        return SysRes.getObjByLocale(locale, ChiTwo, SimChiTwo, EngTwo);
    }


}
