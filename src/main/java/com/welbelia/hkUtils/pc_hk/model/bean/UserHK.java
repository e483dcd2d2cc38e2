/*
 * Holds one user's account, contact, permission and address values. The constructor fills every
 * field once and the getters read them back. There are no setters, so changing any value means
 * building a new instance. Serializable is declared on the class, and each field is a String, long
 * or boolean.
 */
package com.welbelia.hkUtils.pc_hk.model.bean;

import java.io.Serializable;

/**
 * The logged-in user as the hong kong server describes it. Field names follow the server's json keys.
 */
public class UserHK implements Serializable {

    /**
     * The capitalised names are kept as they stand because the class comment ties them to the
     * server's json keys. Renaming one would break that match for any name-based mapping.
     */
    private String UserId;
    private String UserToken;
    private String UserName;
    private String Email;
    private String MobilePhone;
    private String Avatar;
    private String Alias;
    private String TagsList;
    private String Native_User_Id;
    private String NickName;
    private String UserDisplayName;
    private String HomePhone;
    private long ResultType;
    private boolean IsOwner;
    private boolean CanReport;
    private boolean CanReportProject;
    private String Building;
    private String Unit;
    private String Floor;

    /**
     * Nineteen positional parameters, each assigned to the field of the same position. Twelve
     * Strings come in a row before resultType, so two swapped arguments still compile; callers
     * must keep this exact order.
     */
    public UserHK(String userId, String userToken, String userName, String email, String mobilePhone, String avatar, String alias, String tagsList, String native_User_Id, String nickName, String userDisplayName, String homePhone, long resultType, boolean owner, boolean canReport, boolean canReportProject, String building, String unit, String floor) {
        UserId = userId;
        UserToken = userToken;
        UserName = userName;
        Email = email;
        MobilePhone = mobilePhone;
        Avatar = avatar;
        Alias = alias;
        TagsList = tagsList;
        Native_User_Id = native_User_Id;
        NickName = nickName;
        UserDisplayName = userDisplayName;
        HomePhone = homePhone;
        ResultType = resultType;
        // The parameter is called owner, but it fills IsOwner, which isOwner() reads back.
        IsOwner = owner;
        CanReport = canReport;
        CanReportProject = canReportProject;
        Building = building;
        Unit = unit;
        Floor = floor;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public String getUserName() {
        return UserName;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getAlias() {
        return Alias;
    }

    public String getTagsList() {
        return TagsList;
    }

    public String getNative_User_Id() {
        return Native_User_Id;
    }

    public String getNickName() {
        return NickName;
    }

    public String getUserDisplayName() {
        return UserDisplayName;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    /**
     * The value is returned as it was given. Nothing here checks its range.
     */
    public long getResultType() {
        return ResultType;
    }

    public boolean isOwner() {
        return IsOwner;
    }

    public boolean isCanReport() {
        return CanReport;
    }

    public boolean isCanReportProject() {
        return CanReportProject;
    }

    public String getBuilding() {
        return Building;
    }

    public String getUnit() {
        return Unit;
    }

    public String getFloor() {
        return Floor;
    }
}
