/*
 * Holds one estate's data and serves it as an estate, a paged list item and a merchant-estate
 * object at once. The constructor stores the merchant id, name and location axis and passes the
 * rest to HkEstateBean. setEstateInterface copies another estate's values in through the setters,
 * but the estate code and estate name setters here ignore their arguments, so Name only changes
 * through the constructor or a Parcel. Paging state comes from the row number, pagination and
 * server time fields. writeToParcel writes the superclass data first and then this class's fields
 * in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseEstateInterface;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceEstateInterface;
import com.welbelia.hkUtils.estate.model.bean.HkEstateBean;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;

import java.util.Locale;

public class EstateBean extends HkEstateBean implements PageBuzObj,ClubHouseEstateInterface,AnnounceEstateInterface,AppMerchantEstateInterface {

    private String AppMerchantId;
    /**
     * Returned by getStartTag as the paging start tag; in this class it only gets a value from the
     * Parcel constructor.
     */
    private String CurrentServerTime;
    /**
     * Set and read only through the PageBuzObj paging accessors below.
     */
    private int mRowNumber;
    // 是否分页
    private int mPagination;
    // 名字
    private String Name;

    /**
     * These fields, down to ClubhouseIsOpening, have getters but no setters, so in this class they
     * get values only from the Parcel constructor.
     */
    private boolean HasStartImage;
    private String StartImage;
    private String LocationAxis;
    private String PSPhone;
    private String AndroidAppLogo;
    private String AndroidBgImageUrl;
    private boolean ClubhouseIsOpening;



    /**
     * The merchant id, name and location axis are stored here; the other arguments, and the
     * location axis as well, go to the superclass.
     */
    public EstateBean(String appMerchantId, String appEstateId, String estateName, String appCityId,
                      String cityName, String estateCode, String locationAxis) {

        // locationAxis goes to the superclass and is also kept in this class's LocationAxis, which
        // is what getLocationAxis returns.
        super(appEstateId,appCityId,cityName,estateCode,locationAxis);

        this.AppMerchantId = appMerchantId;
        this.Name = estateName;
        this.LocationAxis = locationAxis;

    }


    @Override
    public String getAppMerchantId() {
        return AppMerchantId;
    }

    @Override
    public void setAppMerchantId(String appMerchantId) {
        this.AppMerchantId = appMerchantId;
    }

    @Override
    public EstateInterface getEstateInterface() {

        // The bean is its own estate, so callers of the merchant-estate interface get this same
        // object back.
        return this;
    }

    @Override
    public void setEstateInterface(EstateInterface estateInterface) {


        this.setAppCityId(estateInterface.getAppCityId());
        // The language mode is read once so that the city name and the estate name are fetched and
        // stored for the same locale.
        Locale languageMode=BaseAppConfiguration.getInstance().getLanguageMode();
        this.setCityName8LanguageMode(languageMode,estateInterface.getCityName8LanguageMode(languageMode));
        this.setAppEstateId(estateInterface.getAppEstateId());

        // setEstateCode below ignores its argument, so this call leaves the estate code as it was.
        this.setEstateCode(estateInterface.getEstateCode());
        this.setEstateName8LanguageMode(languageMode,estateInterface.getEstateName8LanguageMode(languageMode));

    }

    /**
     * Ignores its argument; getEstateCode reads getEstateCode4Old from the superclass instead.
     */
    @Override
    public void setEstateCode(String estateCode) {
    }

    @Override
    public String getEstateCode(){
        return this.getEstateCode4Old();
    }

    /**
     * Ignores both arguments, so Name keeps the value given by the constructor or read from a
     * Parcel.
     */
    @Override
    public void setEstateName8LanguageMode(Locale locale, String estateName) {
    }

    @Override
    public String getEstateName8LanguageMode(Locale languageMode) {
        // Returns the single stored Name for every locale.
        return Name;
    }


    public String getName() {
        // The configured language mode is passed on, but getEstateName8LanguageMode ignores it, so
        // this is always Name.
        return this.getEstateName8LanguageMode(AppConfiguration.getInstance().getLanguageMode());
    }



    public boolean isHasStartImage() {
        return HasStartImage;
    }

    public String getStartImage() {
        return StartImage;
    }

    public String getLocationAxis() {
        return LocationAxis;
    }

    public String getPSPhone() {
        return PSPhone;
    }

    public String getAndroidAppLogo() {
        return AndroidAppLogo;
    }

    public String getAndroidBgImageUrl() {
        return AndroidBgImageUrl;
    }

    public boolean isClubhouseIsOpening() {
        return ClubhouseIsOpening;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // Paging uses the server time string as the start tag of the next page request.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The estate id identifies this bean as a paged list item.
        return this.getAppEstateId();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must come first, since the Parcel constructor calls super(in) before
        // reading this class's fields.
        super.writeToParcel(dest,flags);
        dest.writeString(this.Name);
        dest.writeString(this.AppMerchantId);


        // Each boolean takes one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.HasStartImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.StartImage);
        dest.writeString(this.LocationAxis);
        dest.writeString(this.PSPhone);
        dest.writeString(this.AndroidAppLogo);
        dest.writeString(this.AndroidBgImageUrl);
        dest.writeByte(this.ClubhouseIsOpening ? (byte) 1 : (byte) 0);

        dest.writeInt(this.mRowNumber);
        dest.writeInt(this.mPagination);
        dest.writeString(this.CurrentServerTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected EstateBean(Parcel in) {
        // Runs first so the Parcel is positioned at Name when this class's reads begin; any change
        // in order here or in writeToParcel must be made in both.
        super(in);
        this.Name = in.readString();
        this.AppMerchantId = in.readString();


        this.HasStartImage = in.readByte() != 0;
        this.StartImage = in.readString();
        this.LocationAxis = in.readString();
        this.PSPhone = in.readString();
        this.AndroidAppLogo = in.readString();
        this.AndroidBgImageUrl = in.readString();
        this.ClubhouseIsOpening = in.readByte() != 0;

        this.mRowNumber = in.readInt();
        this.mPagination = in.readInt();
        this.CurrentServerTime = in.readString();
    }


    /**
     * Android uses this CREATOR to rebuild EstateBean objects, and arrays of them, from a Parcel
     * through the protected constructor.
     */
    public static final Parcelable.Creator<EstateBean> CREATOR = new Parcelable.Creator<EstateBean>() {
        @Override
        public EstateBean createFromParcel(Parcel source) {
            return new EstateBean(source);
        }

        @Override
        public EstateBean[] newArray(int size) {
            return new EstateBean[size];
        }
    };
}
