/*
 * Serializable holder for one merchant's listing data: names in several languages, two shop id
 * fields, delivery and payment flags, fees, coordinates and display URLs. Most accessors pass
 * fields through unchanged. Three getters turn a null URL or name into an empty string, getShopId
 * falls back to the second id field when the first is 0, and getName(Locale) picks either the
 * single Name or a per-locale name depending on the request format set on the MerchantMvpModule
 * singleton.
 */
package com.welbelia.MerchantModule.bean;

import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

public class MerchantItem implements Serializable {

    private String CurrentServerTime;
    /**
     * Single name, returned by getName(Locale) only when the request format is 1.
     */
    private String Name;
    /**
     * These three per-language names are used by getName(Locale) when the request format is not 1.
     */
    private String ChiName;
    private String SimChiName;
    private String EngName;
    /**
     * Preferred id; a value of 0 is treated as absent and getShopId then returns mShopId.
     */
    private long ShopId;
    /**
     * Fallback id, set only through setMShopId.
     */
    private long mShopId;
    private String UserId;
    private String ShopIconPath;
    private boolean IsOnlineCall;
    private String LogoImage;
    private boolean CanCOD;
    private boolean IsDeliverying;
    private boolean CanSelf;
    private boolean CanOnlinePay;
    private int ShopType;
    private String Distance;
    private String DistanceString;
    private double DeliveryFee;
    private boolean IsDeliverySub;
    private double SatisfiedValue;
    private double DeliverySubtracting;
    private boolean IsFreeShipping;
    private boolean SelfBusiness;
    private double Lng;
    private double Lat;
    private int SellerUserId;
	/**
	 * Typed as Object and only passed through; getName(Locale) does not read these two.
	 */
	private Object NameTra;
	private Object NameEng;
	private int DeliveryWay;
	private String DeliveryWayName;
	private String DeliveryWayImageUrl;
	private String CateringOrServiceLogoUrl;
	private boolean IsCatering;
	private String ShopTypeInfo;

	public String getCateringOrServiceLogoUrl() {
		// Null becomes "" so callers can bind the value without a null check; a stored "" is
		// returned as is.
		return null == CateringOrServiceLogoUrl ? "" : CateringOrServiceLogoUrl;
	}

	public void setCateringOrServiceLogoUrl(String cateringOrServiceLogoUrl) {
		CateringOrServiceLogoUrl = cateringOrServiceLogoUrl;
	}

	public boolean isCatering() {
		return IsCatering;
	}

	public void setCatering(boolean catering) {
		IsCatering = catering;
	}

	public int getDeliveryWay() {
		return DeliveryWay;
	}

	public void setDeliveryWay(int deliveryWay) {
		DeliveryWay = deliveryWay;
	}

	public String getDeliveryWayName() {
		return null == DeliveryWayName ? "" : DeliveryWayName;
	}

	public void setDeliveryWayName(String deliveryWayName) {
		DeliveryWayName = deliveryWayName;
	}

	public String getDeliveryWayImageUrl() {
		return null == DeliveryWayImageUrl ? "" : DeliveryWayImageUrl;
	}

	public void setDeliveryWayImageUrl(String deliveryWayImageUrl) {
		DeliveryWayImageUrl = deliveryWayImageUrl;
	}

	public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getName() {
        return Name;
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

    public long getShopId() {
        // Example: ShopId 0 and mShopId 57 gives 57; ShopId 12 gives 12 whatever mShopId holds;
        // both 0 gives 0.
        if (ShopId == 0) {
            return mShopId;
        }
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

    public String getName(Locale languageMode) {
        // The format is read from the singleton on every call, so the same item can return
        // different names after init changes it. With format 1 this returns Name even when Name is
        // null.
        if (MerchantMvpModule.getInstance().getHttpRequestableArgsType() == MerchantMvpModule.INT_HttpRequestType_1) {
			return Name;
		} else {
			// ChiName, SimChiName and EngName are passed in that order for SysRes to choose from
			// by the given locale.
			return SysRes.getObjByLocale(languageMode, ChiName, SimChiName, EngName);
        }
    }

    public void setChiName(String ChiName) {
        this.ChiName = ChiName;
    }

    public void setSimChiName(String SimChiName) {
        this.SimChiName = SimChiName;
    }

    public void setEngName(String EngName) {
        this.EngName = EngName;
    }

    /**
     * Setting 0 here makes getShopId fall back to mShopId.
     */
    public void setShopId(long ShopId) {
        this.ShopId = ShopId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setShopIconPath(String ShopIconPath) {
        this.ShopIconPath = ShopIconPath;
    }

    public void setIsOnlineCall(boolean IsOnlineCall) {
        this.IsOnlineCall = IsOnlineCall;
    }

    public String getLogoImage() {
        return LogoImage;
    }

    public void setLogoImage(String LogoImage) {
        this.LogoImage = LogoImage;
    }

    public boolean isCanCOD() {
        return CanCOD;
    }

    public void setCanCOD(boolean CanCOD) {
        this.CanCOD = CanCOD;
    }

    public boolean isIsDeliverying() {
        return IsDeliverying;
    }

    public void setIsDeliverying(boolean IsDeliverying) {
        this.IsDeliverying = IsDeliverying;
    }

    public boolean isCanSelf() {
        return CanSelf;
    }

    public void setCanSelf(boolean CanSelf) {
        this.CanSelf = CanSelf;
    }

    public boolean isCanOnlinePay() {
        return CanOnlinePay;
    }

    public void setCanOnlinePay(boolean CanOnlinePay) {
        this.CanOnlinePay = CanOnlinePay;
    }

    public int getShopType() {
        return ShopType;
    }

    public void setShopType(int ShopType) {
        this.ShopType = ShopType;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String Distance) {
        this.Distance = Distance;
    }

    public String getDistanceString() {
        return DistanceString;
    }

    public void setDistanceString(String DistanceString) {
        this.DistanceString = DistanceString;
    }

    public double getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(double DeliveryFee) {
        this.DeliveryFee = DeliveryFee;
    }

    public boolean isIsDeliverySub() {
        return IsDeliverySub;
    }

    public void setIsDeliverySub(boolean IsDeliverySub) {
        this.IsDeliverySub = IsDeliverySub;
    }

    public double getSatisfiedValue() {
        return SatisfiedValue;
    }

    public void setSatisfiedValue(double SatisfiedValue) {
        this.SatisfiedValue = SatisfiedValue;
    }

    public double getDeliverySubtracting() {
        return DeliverySubtracting;
    }

    public void setDeliverySubtracting(double DeliverySubtracting) {
        this.DeliverySubtracting = DeliverySubtracting;
    }

    public boolean isIsFreeShipping() {
        return IsFreeShipping;
    }

    public void setIsFreeShipping(boolean IsFreeShipping) {
        this.IsFreeShipping = IsFreeShipping;
    }

    public boolean isSelfBusiness() {
        return SelfBusiness;
    }

    public void setSelfBusiness(boolean SelfBusiness) {
        this.SelfBusiness = SelfBusiness;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double Lng) {
        this.Lng = Lng;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public int getSellerUserId() {
        return SellerUserId;
    }

    public void setSellerUserId(int SellerUserId) {
        this.SellerUserId = SellerUserId;
    }

	public Object getNameTra() {
		return NameTra;
	}

	public void setNameTra(Object NameTra) {
		this.NameTra = NameTra;
	}

	public Object getNameEng() {
		return NameEng;
	}

	public void setNameEng(Object NameEng) {
		this.NameEng = NameEng;
	}

    /**
     * Returns the raw fallback id, without the ShopId check that getShopId applies.
     */
    public long getMShopId() {
        return mShopId;
    }

    public void setMShopId(long pShopId) {
        this.mShopId = pShopId;
    }

	public String getShopTypeInfo() {
		return ShopTypeInfo;
	}

	public void setShopTypeInfo(String shopTypeInfo) {
		ShopTypeInfo = shopTypeInfo;
	}
}
