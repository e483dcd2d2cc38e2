package com.welbelia.Module.bean;

import java.util.Locale;

/**
 * An estate as the modules know it: its ids, code, and names in each language.
 */
public interface EstateInterface {

    String getAppEstateId();

    void setAppEstateId(String appEstateId);

    String getEstateCode();

    void setEstateCode(String estateCode);

    /**
     * The estate's name in the given language.
     */
    String getEstateName8LanguageMode(Locale languageMode);

    void setEstateName8LanguageMode(Locale languageMode, String estateName);

    /**
     * The id of the estate's city.
     */
    long getAppCityId();

    void setAppCityId(long appCityId);

    /**
     * The city's name in the given language.
     */
    String getCityName8LanguageMode(Locale languageMode);

    void setCityName8LanguageMode(Locale languageMode, String cityName);
}
