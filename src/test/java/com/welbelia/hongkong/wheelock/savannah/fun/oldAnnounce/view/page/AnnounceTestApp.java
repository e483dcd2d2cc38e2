package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserDataManager;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserServerInterface;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.StartActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.helper.Helper_MD5;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/** Starts the app from its launcher and logs a resident in, as the announcement tests need. */
public final class AnnounceTestApp {

    public static final String USER = "resident01";
    public static final String PASSWORD = "Savannah#2024";

    private AnnounceTestApp() {
    }

    /** The launcher's splash, then the home page it opens. */
    public static ActivityController<MainActivity> startHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Logs the resident in through the login model, and keeps the user as the login page does. */
    public static UserLoginBean login() {
        final UserServerInterface.UserLoginArg arg = new UserServerInterface.UserLoginArg();
        arg.setUserAccount(USER);
        arg.setPassword(PASSWORD);
        final UserLoginBean[] result = new UserLoginBean[1];
        UserDataManager.sUserDataModel.GetUserLoginInfoObservable(arg)
                .flatMap(new Func1<ResultBean, Observable<UserLoginBean>>() {
                    @Override
                    public Observable<UserLoginBean> call(ResultBean resultBean) {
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
                        throwable.printStackTrace();
                    }
                });
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        AppConfiguration.getInstance().setUserLoginBean(result[0]).commitSave();
        assertNotNull(result[0].getUserToken());
        return result[0];
    }

    /** StandInAppTest.waitFor for callers that declare no exception. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        try {
            StandInAppTest.waitFor(what, condition);
        } catch (Exception e) {
            throw new AssertionError("While waiting for " + what, e);
        }
    }
}
