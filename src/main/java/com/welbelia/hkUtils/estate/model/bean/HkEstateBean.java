package com.welbelia.hkUtils.estate.model.bean;

import android.os.Parcel;
import android.text.TextUtils;

import com.welbelia.hkUtils.estate.model.Estate4HkOldInterface;

import java.util.Locale;

/**
 * Estate as the hong kong background server sends it. The field names are the server's keys, so
 * Gson fills them straight from the estate list. Subclasses add their own fields; none of the
 * names here may be repeated by a subclass (Gson rejects a key declared twice).
 */
public class HkEstateBean implements Estate4HkOldInterface {

    private String AppEstateId;
    private long AppCityId;
    private String CityName;
    private String EstateCode;
    private String AppCode;
    private String EstateCss;
    private String EstateName;
    /**
     * Not named as a server key, so Gson fills it only from a key spelled mLocationAxis. The
     * constructor and the parcel set it.
     */
    private String mLocationAxis;

    /**
     * appCityId is the server's number as text; text that is not a number gives city 0.
     */
    public HkEstateBean(String appEstateId, String appCityId, String cityName, String estateCode,
                        String locationAxis) {
        this.AppEstateId = appEstateId;
        this.AppCityId = parseCityId(appCityId);
        this.CityName = cityName;
        this.EstateCode = estateCode;
        this.mLocationAxis = locationAxis;
    }

    /**
     * Examples: null gives 0, " 12 " gives 12 after trimming, "12a" gives 0. A number beyond the
     * long range also gives 0.
     */
    private static long parseCityId(String appCityId) {
        if (TextUtils.isEmpty(appCityId)) {
            return 0;
        }
        try {
            return Long.parseLong(appCityId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public long getAppCityId() {
        return AppCityId;
    }

    @Override
    public void setAppCityId(long appCityId) {
        this.AppCityId = appCityId;
    }

    @Override
    public String getAppEstateId() {
        return AppEstateId;
    }

    @Override
    public void setAppEstateId(String appEstateId) {
        this.AppEstateId = appEstateId;
    }

    /**
     * The app code of the old services; estates sent without one use their estate code.
     */
    @Override
    public String getAppCode4Old() {
        // Example: AppCode null and EstateCode "E1" gives "E1".
        return TextUtils.isEmpty(AppCode) ? EstateCode : AppCode;
    }

    /**
     * The server sends the city name in the language of the request, so one name serves every
     * language.
     */
    @Override
    public String getCityName8LanguageMode(Locale language) {
        return CityName;
    }

    @Override
    public void setCityName8LanguageMode(Locale language, String cityName) {
        this.CityName = cityName;
    }

    @Override
    public String getEstateName8LanguageMode(Locale language) {
        return EstateName;
    }

    @Override
    public void setEstateName8LanguageMode(Locale language, String estateName) {
        this.EstateName = estateName;
    }

    @Override
    public String getEstateCode() {
        return EstateCode;
    }

    @Override
    public void setEstateCode(String estateCode) {
        this.EstateCode = estateCode;
    }

    @Override
    public String getEstateCss() {
        return EstateCss;
    }

    @Override
    public String getEstateId4Old() {
        // The old services' estate id is the same value as AppEstateId.
        return AppEstateId;
    }

    @Override
    public String getEstateCode4Old() {
        return EstateCode;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * The order must match the Parcel constructor; subclasses write their own fields after these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // AppCode and EstateCss are written too, though the public constructor never sets them. A
        // parcelled copy keeps what Gson filled in.
        dest.writeString(this.AppEstateId);
        // writeLong must meet readLong. A mismatched type or order shifts every later read.
        dest.writeLong(this.AppCityId);
        dest.writeString(this.CityName);
        dest.writeString(this.EstateCode);
        dest.writeString(this.AppCode);
        dest.writeString(this.EstateCss);
        dest.writeString(this.EstateName);
        dest.writeString(this.mLocationAxis);
    }

    /**
     * Protected so a subclass's Parcel constructor can read these fields first, then its own.
     */
    protected HkEstateBean(Parcel in) {
        this.AppEstateId = in.readString();
        this.AppCityId = in.readLong();
        this.CityName = in.readString();
        this.EstateCode = in.readString();
        this.AppCode = in.readString();
        this.EstateCss = in.readString();
        this.EstateName = in.readString();
        this.mLocationAxis = in.readString();
    }
}
