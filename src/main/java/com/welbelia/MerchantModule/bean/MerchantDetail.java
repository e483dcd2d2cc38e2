/*
 * A serializable shop record that Gson fills from the shop detail JSON by field name. Id, owner,
 * icon, call flag, position and menu link are returned as stored. Name, address, caption and
 * description each pass their Chi, SimChi and Eng variants to SysRes.getObjByLocale, which picks
 * one for the given locale.
 */
package com.welbelia.MerchantModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * Full description of one shop. Field names match the JSON keys; the texts come in three
 * languages and are picked by locale.
 */
public class MerchantDetail implements Serializable {

    /**
     * There are only getters, so these fields are set by reflection from the parsed JSON; a key
     * missing from the response leaves its field at the Java default of 0, false or null.
     */
    private long ShopId;
    private String UserId;
    private String ShopIconPath;
    private boolean IsOnlineCall;
    private String ChiName;
    private String SimChiName;
    private String EngName;
    private String ChiAdd;
    private String SimChiAdd;
    private String EngAdd;
    private String ChiCaption;
    private String SimChiCaption;
    private String EngCaption;
    private String ChiDescription;
    private String SimChiDescription;
    private String EngDescription;
    /**
     * "lat,lng" of the shop, as MapActivity takes it.
     */
    private String LocationAxis;
    private String MenuWebLink;

    public long getShopId() {
        return ShopId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getShopIconPath() {
        return ShopIconPath;
    }

    public boolean isOnlineCall() {
        return IsOnlineCall;
    }

    public String getLocationAxis() {
        return LocationAxis;
    }

    public String getMenuWebLink() {
        return MenuWebLink;
    }

    /**
     * A variant missing from the JSON is null and may be what comes back, so callers such as
     * MerchantDetailFragment.setText turn null into an empty string.
     */
    public String getName(Locale locale) {
        return SysRes.getObjByLocale(locale, ChiName, SimChiName, EngName);
    }

    public String getAdd(Locale locale) {
        return SysRes.getObjByLocale(locale, ChiAdd, SimChiAdd, EngAdd);
    }

    public String getCaption(Locale locale) {
        return SysRes.getObjByLocale(locale, ChiCaption, SimChiCaption, EngCaption);
    }

    public String getDescription(Locale locale) {
        return SysRes.getObjByLocale(locale, ChiDescription, SimChiDescription, EngDescription);
    }
}
