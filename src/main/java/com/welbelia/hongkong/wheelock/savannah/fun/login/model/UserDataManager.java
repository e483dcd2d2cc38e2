package com.welbelia.hongkong.wheelock.savannah.fun.login.model;

/**
 * Process-wide shared instance of the user data model.
 */
public class UserDataManager {
    /**
     * Shared by all callers. The model keeps the device accounts in shared preferences, not in
     * fields.
     */
    public static UserDataModel sUserDataModel = new UserDataModel();

    /**
     * A fresh login argument, one for each login page.
     */
    public static UserServerInterface.UserLoginArg getUserLoginArg() {
        return new UserServerInterface.UserLoginArg();
    }
}
