/*
 * Minimal Parcelable estate that stores only an estate id and an estate code, and answers the
 * wider estate interface around those two values. Getters for city id, old app code, localized
 * names and CSS return fixed defaults (0 or null), and their setters store nothing. The parcel
 * constructor must read the two strings in the order writeToParcel writes them.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class ClubHouseEstateBean implements ClubHouseEstateInterface {

    private String mEstateCode;
    private String mEstateId;

    /**
     * Arguments come as id first and code second; swapping them at a call site would store each
     * value in the other field.
     */
    public ClubHouseEstateBean(String id, String code) {
        this.mEstateCode = code;
        this.mEstateId = id;
    }

    /**
     * No city id is kept, so this is always 0, and setAppCityId discards what it is given.
     */
    @Override
    public long getAppCityId() {
        return 0;
    }

    @Override
    public void setAppCityId(long appCityId) {

    }

    @Override
    public String getAppEstateId() {
        return this.mEstateId;
    }

    @Override
    public void setAppEstateId(String appEstateId) {
        this.mEstateId = appEstateId;
    }

    /**
     * Like the name and CSS getters below, this always returns null because the bean holds no such
     * data.
     */
    @Override
    public String getAppCode4Old() {
        return null;
    }

    @Override
    public String getCityName8LanguageMode(Locale language) {
        return null;
    }

    @Override
    public void setCityName8LanguageMode(Locale language, String cityName) {

    }

    @Override
    public String getEstateName8LanguageMode(Locale language) {
        return null;
    }

    @Override
    public void setEstateName8LanguageMode(Locale language, String estateName) {

    }

    @Override
    public String getEstateCode() {
        return this.mEstateCode;
    }

    @Override
    public void setEstateCode(String estateCode) {
        this.mEstateCode = estateCode;
    }

    @Override
    public String getEstateCss() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the code before the id; the Parcel constructor reads them back in that same order,
     * and changing one without the other would swap the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mEstateCode);
        dest.writeString(this.mEstateId);
    }

    protected ClubHouseEstateBean(Parcel in) {
        this.mEstateCode = in.readString();
        this.mEstateId = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<ClubHouseEstateBean> CREATOR = new Parcelable.Creator<ClubHouseEstateBean>() {
        @Override
        public ClubHouseEstateBean createFromParcel(Parcel source) {
            return new ClubHouseEstateBean(source);
        }

        @Override
        public ClubHouseEstateBean[] newArray(int size) {
            return new ClubHouseEstateBean[size];
        }
    };

    /**
     * Both old-style getters return the same fields as getAppEstateId and getEstateCode.
     */
    @Override
    public String getEstateId4Old() {
        return mEstateId;
    }

    @Override
    public String getEstateCode4Old() {
        return mEstateCode;
    }


}
