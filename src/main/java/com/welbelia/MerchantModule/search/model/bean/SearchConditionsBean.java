/*
 * Carries a shop search's conditions as a Parcelable so they can be passed between components. The
 * fields stay nullable inside, but every getter turns null into "", so request builders always
 * receive strings.
 */
package com.welbelia.MerchantModule.search.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a shop search asks for: a keyword, optionally a merchant class, and the user's position
 * (as text) so that the results carry distances.
 */
public class SearchConditionsBean implements Parcelable {

    private String mKeyword;
    private String mClassEngName;
    private String mLat;
    private String mLng;

    public SearchConditionsBean() {
    }

    public SearchConditionsBean(String keyword, String classEngName) {
        mKeyword = keyword;
        mClassEngName = classEngName;
    }

    /**
     * The read order must match writeToParcel: keyword, class, lat, lng. Reordering either side
     * silently swaps values.
     */
    protected SearchConditionsBean(Parcel in) {
        mKeyword = in.readString();
        mClassEngName = in.readString();
        mLat = in.readString();
        mLng = in.readString();
    }

    public String getKeyword() {
        // A missing keyword reads as "", which a search request sends as no keyword.
        return mKeyword == null ? "" : mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getClassEngName() {
        return mClassEngName == null ? "" : mClassEngName;
    }

    public void setClassEngName(String classEngName) {
        mClassEngName = classEngName;
    }

    /**
     * "" while no position is known.
     */
    public String getLat() {
        return mLat == null ? "" : mLat;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getLng() {
        return mLng == null ? "" : mLng;
    }

    public void setLng(String lng) {
        mLng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, so a null survives the round trip as null; the getters still
        // return "".
        dest.writeString(mKeyword);
        dest.writeString(mClassEngName);
        dest.writeString(mLat);
        dest.writeString(mLng);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<SearchConditionsBean> CREATOR = new Creator<SearchConditionsBean>() {
        @Override
        public SearchConditionsBean createFromParcel(Parcel in) {
            return new SearchConditionsBean(in);
        }

        @Override
        public SearchConditionsBean[] newArray(int size) {
            return new SearchConditionsBean[size];
        }
    };
}
