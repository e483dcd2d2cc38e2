package com.welbelia.hkUtils.estate.model;

import android.os.Parcelable;

import com.welbelia.Module.bean.EstateInterface;

import java.util.Locale;

/**
 * An estate as the hong kong modules know it: the common estate fields plus the id and code that
 * the old (first generation) services were given.
 */
public interface Estate4HkOldInterface extends EstateInterface, Parcelable {

    long getAppCityId();

    void setAppCityId(long appCityId);

    String getAppEstateId();

    void setAppEstateId(String appEstateId);

    /**
     * HkEstateBean returns the estate code when no app code was sent.
     */
    String getAppCode4Old();

    /**
     * The language picks which name is wanted. An implementation holding a single name may ignore
     * it.
     */
    String getCityName8LanguageMode(Locale language);

    void setCityName8LanguageMode(Locale language, String cityName);

    String getEstateName8LanguageMode(Locale language);

    void setEstateName8LanguageMode(Locale language, String estateName);

    String getEstateCode();

    void setEstateCode(String estateCode);

    String getEstateCss();

    String getEstateId4Old();

    String getEstateCode4Old();
}
