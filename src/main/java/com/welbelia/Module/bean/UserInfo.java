/*
 * Stores a serializable, mutable user record for UserInterface. It consists of plain fields with
 * getters and setters, plus three per-language maps for user name, nick name and address. Each map
 * is keyed by the Locale's string form. Name and nick name lookups try the map for the language
 * first and fall back to the plain field. The address has no fallback and is null when no entry
 * exists. The visitor factory builds an instance whose five constructor strings are empty rather
 * than null.
 */
package com.welbelia.Module.bean;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 * Plain user bean. The field names start in lower case so that they never clash, in Gson, with
 * the upper-case server names that subclasses such as the app's login bean declare.
 */
public class UserInfo implements UserInterface, Serializable {

    /**
     * These fields are not final. userName, alias, tagsList, email and email2 have no setters, so
     * they change only through the five-argument constructor or by filling the fields directly.
     */
    private String userId;
    private String userToken;
    private String userName;
    private String alias;
    private String tagsList;
    private String nickName;
    private String avator;
    private String email;
    private String email2;
    private String mobilePhone;
    private String password;
    private String payPassword;
    /**
     * Like the other booleans, this starts as false, so a record built without it reports no pay
     * password.
     */
    private boolean hasPayPwd;
    private boolean visitor;
    private String verifiedEstateIdList;
    /**
     * This starts at 0 until it is set.
     */
    private long groupId;
    private String idCard;
    private String appUserChiName;
    private int userType;
    private String lastLoginTime;
    /**
     * Names and addresses per language, keyed by {@link Locale#toString()}.
     */
    private HashMap<String, String> userNames8Language = new HashMap<>();
    /**
     * The maps are created at declaration. The helpers below still check for a null map, so a
     * record whose map field is null reads as unset instead of throwing.
     */
    private HashMap<String, String> nickNames8Language = new HashMap<>();
    private HashMap<String, String> addresses8Language = new HashMap<>();

    /**
     * This leaves every string field null and the maps empty.
     */
    public UserInfo() {
    }

    public UserInfo(String userId, String userToken, String userName, String alias, String tagsList) {
        this.userId = userId;
        this.userToken = userToken;
        this.userName = userName;
        this.alias = alias;
        this.tagsList = tagsList;
    }

    /**
     * @return a visitor: no id, no token, marked as visitor
     */
    public static UserInfo getVisitor(Context context) {
        // Only the five constructor strings are empty; fields such as nickName and email stay
        // null.
        UserInfo visitor = new UserInfo("", "", "", "", "");
        // The constructor takes no visitor flag, so it is set afterwards.
        visitor.setIsVisitor(true);
        return visitor;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserToken() {
        return userToken;
    }

    @Override
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public String getAlias() {
        return alias;
    }

    public String getTagsList() {
        return tagsList;
    }

    /**
     * Falls back to the plain user name when none was set for the language.
     */
    @Override
    public String getUserName8LanguageMode(Locale languageMode) {
        // Suppose the map holds "en_US" mapped to "Tom". Locale.US finds "Tom". Locale.ENGLISH
        // looks up "en", finds nothing and returns userName. An entry stored as null also falls
        // back.
        String name = get8Language(userNames8Language, languageMode);
        return name != null ? name : userName;
    }

    @Override
    public void setUserName8LanguageMode(Locale languageMode, String userName) {
        // A later call with the same locale string overwrites the earlier entry. A null locale is
        // ignored without error.
        put8Language(userNames8Language, languageMode, userName);
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Falls back to the plain nick name when none was set for the language.
     */
    @Override
    public String getNickName8LanguageMode(Locale languageMode) {
        String name = get8Language(nickNames8Language, languageMode);
        // This uses the same lookup and fallback as the user name, but falls back to nickName.
        return name != null ? name : nickName;
    }

    @Override
    public void setNickName8LanguageMode(Locale languageMode, String nickName) {
        put8Language(nickNames8Language, languageMode, nickName);
    }

    @Override
    public String getAvator() {
        return avator;
    }

    @Override
    public void setAvator(String avator) {
        this.avator = avator;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getEmail2() {
        return email2;
    }

    @Override
    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getPayPassword() {
        return payPassword;
    }

    @Override
    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    @Override
    public boolean isHasPayPwd() {
        return hasPayPwd;
    }

    @Override
    public void setHasPayPwd(boolean hasPayPwd) {
        this.hasPayPwd = hasPayPwd;
    }

    @Override
    public String getAddress8LanguageMode(Locale languageMode) {
        // There is no plain address field to fall back to, so an unset language returns null.
        return get8Language(addresses8Language, languageMode);
    }

    @Override
    public void setAddress8LanguageMode(Locale languageMode, String address) {
        put8Language(addresses8Language, languageMode, address);
    }

    @Override
    public boolean isVisitor() {
        return visitor;
    }

    @Override
    public void setIsVisitor(boolean isVisitor) {
        this.visitor = isVisitor;
    }

    @Override
    public String getVerifiedEstateIdList() {
        return verifiedEstateIdList;
    }

    @Override
    public void setVerifiedEstateIdList(String verifiedEstateIdList) {
        this.verifiedEstateIdList = verifiedEstateIdList;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getIdCard() {
        return idCard;
    }

    @Override
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    @Override
    public String getAppUserChiName() {
        return appUserChiName;
    }

    @Override
    public void setAppUserChiName(String appUserChiName) {
        this.appUserChiName = appUserChiName;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    @Override
    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    @Override
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * A null map or null locale gives null, which the name getters turn into their fallback.
     * Because the key is Locale.toString, "en" and "en_US" are separate entries.
     */
    private static String get8Language(HashMap<String, String> map, Locale languageMode) {
        if (map == null || languageMode == null) {
            return null;
        }
        return map.get(languageMode.toString());
    }

    private void put8Language(HashMap<String, String> map, Locale languageMode, String value) {
        if (map == null || languageMode == null) {
            return;
        }
        // Storing a null value keeps the key, but get8Language then returns null, so the name
        // getters fall back as if nothing were stored.
        map.put(languageMode.toString(), value);
    }
}
