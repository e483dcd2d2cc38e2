/*
 * Defines the contract the modules use to read and update a user, whether logged in or a visitor;
 * UserInfo implements it. getUserName, getEmail and getEmail2 have no matching setters, so through
 * this type those values can only be read. Each 8LanguageMode pair takes a Locale per value.
 */
package com.welbelia.Module.bean;

import java.util.Locale;

/**
 * The logged-in user (or the visitor) as the modules know it: identity and token for the server
 * requests, and the profile fields.
 */
public interface UserInterface {

    String getUserId();

    void setUserId(String userId);

    String getUserToken();

    void setUserToken(String userToken);

    String getUserName();

    /**
     * In UserInfo this returns the plain getUserName value when nothing is stored for the locale.
     */
    String getUserName8LanguageMode(Locale languageMode);

    void setUserName8LanguageMode(Locale languageMode, String userName);

    String getNickName();

    void setNickName(String nickName);

    String getNickName8LanguageMode(Locale languageMode);

    void setNickName8LanguageMode(Locale languageMode, String nickName);

    String getAvator();

    void setAvator(String avator);

    String getEmail();

    String getEmail2();

    String getMobilePhone();

    void setMobilePhone(String mobilePhone);

    String getPassword();

    void setPassword(String password);

    String getPayPassword();

    void setPayPassword(String payPassword);

    boolean isHasPayPwd();

    void setHasPayPwd(boolean hasPayPwd);

    /**
     * In UserInfo this has no fallback and returns null for a language that has no stored address.
     */
    String getAddress8LanguageMode(Locale languageMode);

    void setAddress8LanguageMode(Locale languageMode, String address);

    boolean isVisitor();

    /**
     * The visitor flag is set separately from the ids; UserInfo.getVisitor sets it on a record
     * with empty id and token.
     */
    void setIsVisitor(boolean isVisitor);

    String getVerifiedEstateIdList();

    void setVerifiedEstateIdList(String verifiedEstateIdList);

    long getGroupId();

    void setGroupId(long groupId);

    String getIdCard();

    void setIdCard(String idCard);

    String getAppUserChiName();

    void setAppUserChiName(String appUserChiName);

    int getUserType();

    void setUserType(int userType);

    String getLastLoginTime();

    void setLastLoginTime(String lastLoginTime);
}
