/*
 * Shared helpers for the announcement tests: a login that goes through the app's user model in two
 * calls, and polling waits built on StandInAppTest.waitFor. The login first fetches a salt, then
 * sends a hash made from salt, account and password, and keeps the result in AppConfiguration so
 * the pages opened afterwards see a logged-in user. The waits turn checked exceptions into
 * assertion errors that name what was awaited.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;

import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserDataManager;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserServerInterface;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.helper.Helper_MD5;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/** Logs a resident in and waits for lists, as the announcement tests need (StandInAppTest starts the app). */
public final class AnnounceTestApp {

    /**
     * The account name also goes into the login hash, so changing it changes the hash as well.
     */
    public static final String USER = "resident01";
    public static final String PASSWORD = "Savannah#2024";

    /**
     * Static members only; no instances are made.
     */
    private AnnounceTestApp() {
    }

    /** Logs the resident in through the login model, and keeps the user as the login page does. */
    public static UserLoginBean login() {
        // The same argument object serves both calls; the second call adds the hash to it.
        final UserServerInterface.UserLoginArg arg = new UserServerInterface.UserLoginArg();
        arg.setUserAccount(USER);
        arg.setPassword(PASSWORD);
        // A one-element array lets the anonymous callback hand back the bean, whichever thread the
        // observable emits on.
        final UserLoginBean[] result = new UserLoginBean[1];
        UserDataManager.sUserDataModel.GetUserLoginInfoObservable(arg)
                .flatMap(new Func1<ResultBean, Observable<UserLoginBean>>() {
                    @Override
                    public Observable<UserLoginBean> call(ResultBean resultBean) {
                        // The hash is MD5 of salt, account and password joined by colons; with
                        // salt "abc" the input is "abc:resident01:" followed by the password.
                        arg.setHashedValue(Helper_MD5.encryptToMD5(resultBean.getSalt() + ":" + USER + ":" + PASSWORD));
                        return UserDataManager.sUserDataModel.UserLoginObservable(arg);
                    }
                })
                .subscribe(new Action1<UserLoginBean>() {
                    @Override
                    public void call(UserLoginBean userLoginBean) {
                        result[0] = userLoginBean;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the result stays null, so the wait below never sees its
                        // condition hold.
                        throwable.printStackTrace();
                    }
                });
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        // Saving the bean is what lets the other pages read the logged-in user and its token.
        AppConfiguration.getInstance().setUserLoginBean(result[0]).commitSave();
        assertNotNull(result[0].getUserToken());
        return result[0];
    }

    /** StandInAppTest.waitFor for callers that declare no exception. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        try {
            // The checked exceptions of StandInAppTest.waitFor become an AssertionError whose
            // message names the awaited thing, so callers need no throws clause.
            StandInAppTest.waitFor(what, condition);
        } catch (Exception e) {
            throw new AssertionError("While waiting for " + what, e);
        }
    }

    /** Waits until the list holds count rows and shows some of them. */
    public static void waitForRows(final RecyclerView list, final int count) {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter must be set, must hold exactly count items, and at least one row
                // must be laid out, so that view holders can be looked up right after.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        });
    }
}
