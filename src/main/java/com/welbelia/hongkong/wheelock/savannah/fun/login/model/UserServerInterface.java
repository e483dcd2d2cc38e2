/*
 * Supplies the request arguments and the user-detail request for the login model. newBaseArgs
 * reads the master secret, estate id and language from UserModule on every call, so a language or
 * estate change affects requests built afterwards. GetUserDetail reads its user from
 * GetUserDetailArg only when its request arguments are asked for. This lets the request be built
 * before the user is known.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.pc_hk.model.PcHkServerInterface;
import com.welbelia.hongkong.wheelock.savannah.fun.login.UserModule;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Arguments and requests of the user module. The account services are those of PcHkServerInterface.
 */
public class UserServerInterface {

    /**
     * A null estate sends a null estate id. A null server option throws here, so UserModule.init
     * must have run.
     */
    static PcHkServerInterface.BaseArgs newBaseArgs() {
        UserModule module = UserModule.getInstance();
        EstateBean estate = module.getEstate();
        return new PcHkServerInterface.BaseArgs(
                module.getServerOption().getMasterSecret(),
                estate == null ? null : estate.getAppEstateId(),
                module.getLanguageMode());
    }

    /**
     * Whose detail to fetch; the user may be set after the request was built, as long as it is set
     * before the request runs.
     */
    public static class GetUserDetailArg {
        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    public static class GetUserListArg {
    }

    /**
     * Holds the account, the plain password and the hashed value. Of these, the model's login
     * requests read only the account and the hashed value.
     */
    public static class UserLoginArg {
        private String mUserAccount;
        private String mPassword;
        private String mHashedValue;

        public String getUserAccount() {
            return mUserAccount;
        }

        public void setUserAccount(String userAccount) {
            mUserAccount = userAccount;
        }

        public String getPassword() {
            return mPassword;
        }

        public void setPassword(String password) {
            mPassword = password;
        }

        public String getHashedValue() {
            return mHashedValue;
        }

        public void setHashedValue(String hashedValue) {
            mHashedValue = hashedValue;
        }
    }

    /**
     * The current data of the user in the argument, read when the request is sent.
     */
    public static class GetUserDetail implements HttpRequestable {
        private final GetUserDetailArg mArg;

        public GetUserDetail(GetUserDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // With no user set, the id and token are sent as null instead of failing here.
            UserInterface user = mArg.getUser();
            return new PcHkServerInterface.GetCurrentUserInfo(newBaseArgs(),
                    user == null ? null : user.getUserId(),
                    user == null ? null : user.getUserToken()).getHttpRequestArgs();
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
