/*
 * Builds the network sources for user requests and keeps the list of accounts that have logged in
 * on this device. Every request goes through newModelSource, which reads the context and server
 * option from UserModule, so UserModule.init must run first. Login takes two requests.
 * GetUserLoginInfoObservable fetches the account's login info, then UserLoginObservable sends the
 * hashed value, and the user it returns is saved to the local list. That list is a JSON array in
 * private shared preferences, with the most recent save first. saveLocalAccount and deleteAccount
 * each rewrite it whole.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.pc_hk.model.PcHkServerInterface;
import com.welbelia.hongkong.wheelock.savannah.fun.login.UserModule;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * User data: the login requests, the user detail, and the accounts that have logged in on this
 * device (kept in shared preferences so the user can switch between them).
 */
public class UserDataModel {
    private static final String PREFS_NAME = "UserLocalAccountList";
    private static final String KEY_ACCOUNTS = "KEY_ACCOUNTS";

    private Context getContext() {
        return UserModule.getInstance().getContext();
    }

    /**
     * Every source accepts any non-null parsed value as valid, runs the shared error-code
     * pre-handler, turns both log flags on and uses network mode. The parser turns the raw
     * response text into T.
     */
    private <T> ModelSource<T> newModelSource(HttpRequestable requestable, Func1<String, T> parser) {
        return new ModelSource<>(getContext(), UserModule.getInstance().getServerOption(), requestable, parser)
                .setIsDataValidFun(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T t) {
                        return t != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK);
    }

    /**
     * An array with at least one item yields its first item, while an object or an empty array
     * comes back unchanged. Example: an array of two user objects gives the first one. Malformed
     * text makes the parser throw.
     */
    private static JsonElement firstElement(String result) {
        JsonElement element = new JsonParser().parse(result);
        if (element.isJsonArray() && element.getAsJsonArray().size() > 0) {
            element = element.getAsJsonArray().get(0);
        }
        return element;
    }

    /**
     * Shared by the detail and login requests; one instance is enough because each call makes its
     * own Gson.
     */
    private static final Func1<String, UserLoginBean> USER_PARSER = new Func1<String, UserLoginBean>() {
        @Override
        public UserLoginBean call(String s) {
            return new Gson().fromJson(firstElement(s), UserLoginBean.class);
        }
    };

    /**
     * The detail of the user set in the argument.
     */
    public ModelSource<UserLoginBean> getBuzObjDetailObservable(UserServerInterface.GetUserDetailArg arg) {
        return newModelSource(new UserServerInterface.GetUserDetail(arg), USER_PARSER);
    }

    /**
     * Step 1 of the login: the salt of the account.
     */
    public Observable<ResultBean> GetUserLoginInfoObservable(UserServerInterface.UserLoginArg arg) {
        // Base arguments are taken when this observable is built; only the account from the
        // argument is sent in this step.
        return newModelSource(new PcHkServerInterface.GetUserLoginInfo(UserServerInterface.newBaseArgs(), arg.getUserAccount()),
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String s) {
                        return new Gson().fromJson(firstElement(s), ResultBean.class);
                    }
                }).Observable();
    }

    /**
     * Step 2 of the login: the hashed value is sent; the logged-in user is added to this device's
     * accounts.
     */
    public Observable<UserLoginBean> UserLoginObservable(UserServerInterface.UserLoginArg arg) {
        Context context = getContext();
        // The hashed value is sent in place of the password, with null as the fourth request value
        // and this device's info last.
        return newModelSource(new PcHkServerInterface.UserLogin(UserServerInterface.newBaseArgs(), arg.getUserAccount(),
                arg.getHashedValue(), null, SysRes.getDeviceInfo(context)), USER_PARSER)
                .Observable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<UserLoginBean>() {
                    @Override
                    public void call(UserLoginBean userLoginBean) {
                        saveLocalAccount(userLoginBean);
                    }
                });
    }

    /**
     * The other accounts that have logged in on this device. The current user is stored in the
     * list (so it is offered once another account is in use) but is not part of the answer. With no
     * other account the observable ends with NoSuchElementException.
     */
    public Observable<List<UserLoginBean>> getLocalAccountObservable(final UserInterface currentUser) {
        return Observable.create(new Observable.OnSubscribe<List<UserLoginBean>>() {
            @Override
            public void call(Subscriber<? super List<UserLoginBean>> subscriber) {
                // Saving the current user first keeps it in the list for later switches. A current
                // user of another UserInterface type is not stored.
                if (currentUser instanceof UserLoginBean) {
                    saveLocalAccount((UserLoginBean) currentUser);
                }
                List<UserLoginBean> others = new ArrayList<>();
                for (UserLoginBean bean : readLocalAccounts()) {
                    // With no current user, every stored account is returned; otherwise entries
                    // with its id are left out. Example: stored [A, B] with current user A gives
                    // [B]; stored [A] alone ends in the error below.
                    if (currentUser == null || !sameUser(bean, currentUser.getUserId())) {
                        others.add(bean);
                    }
                }
                if (others.isEmpty()) {
                    // No other account is signalled as an error rather than as an empty list, so
                    // subscribers must treat NoSuchElementException as that case.
                    subscriber.onError(new NoSuchElementException());
                    return;
                }
                subscriber.onNext(others);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Removes the account with this user id (or, failing that, this user name) from the device.
     */
    public void deleteAccount(String accountName) {
        List<UserLoginBean> accounts = readLocalAccounts();
        List<UserLoginBean> kept = new ArrayList<>();
        for (UserLoginBean bean : accounts) {
            // Matches on user id or on user name, so one string removes every entry whose id or
            // name equals it. A null name removes nothing, and the list is written back even when
            // nothing matched.
            boolean match = sameUser(bean, accountName)
                    || (accountName != null && accountName.equals(bean.getUserName()));
            if (!match) {
                kept.add(bean);
            }
        }
        writeLocalAccounts(kept);
    }

    /**
     * synchronized, so two saves cannot interleave their read and write of the list.
     */
    public synchronized void saveLocalAccount(UserLoginBean userLoginBean) {
        if (userLoginBean == null || userLoginBean.getUserId() == null) {
            return;
        }
        List<UserLoginBean> accounts = readLocalAccounts();
        List<UserLoginBean> updated = new ArrayList<>();
        // The saved user goes first and older entries with its id are dropped. Example: [B, A] and
        // saving A gives [A, B].
        updated.add(userLoginBean);
        for (UserLoginBean bean : accounts) {
            if (!sameUser(bean, userLoginBean.getUserId())) {
                updated.add(bean);
            } else if (userLoginBean.getPassword() == null) {
                // the server's copy of the user has no password: the stored one is kept
                userLoginBean.setPassword(bean.getPassword());
            }
        }
        writeLocalAccounts(updated);
    }

    /**
     * A null id matches nothing, so entries without an id never count as the same user.
     */
    private static boolean sameUser(UserLoginBean bean, String userId) {
        return userId != null && userId.equals(bean.getUserId());
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key or unreadable JSON gives a new empty list, never null; a parse error is only
     * printed.
     */
    private List<UserLoginBean> readLocalAccounts() {
        String json = getPreferences().getString(KEY_ACCOUNTS, null);
        List<UserLoginBean> list = null;
        if (json != null) {
            try {
                list = new Gson().fromJson(json, new TypeToken<ArrayList<UserLoginBean>>() {
                }.getType());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<UserLoginBean>() : list;
    }

    private void writeLocalAccounts(List<UserLoginBean> accounts) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a read right after sees the new list.
        getPreferences().edit().putString(KEY_ACCOUNTS, new Gson().toJson(accounts)).apply();
    }
}
