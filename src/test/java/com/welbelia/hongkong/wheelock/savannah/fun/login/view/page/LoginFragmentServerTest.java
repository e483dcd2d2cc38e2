/*
 * Exercises the login page against the server the tests share, through the app's real request
 * layer. Each test builds a fresh LoginActivity. login fills in both fields and submits, and the
 * results are read from the latest toast and from AppConfiguration. The first test sends three bad
 * logins in turn and resets the toast between them. The second checks that a good login closes the
 * page with RESULT_OK and stores the user the server returned.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The login page against the stand-in: the two SOAP calls (salt, then the hashed proof) go through
 * the app's request layer; the server's error codes reach the page's messages and a good login
 * stores the user of data.json.
 */
public class LoginFragmentServerTest extends StandInAppTest {

    private LoginActivity mActivity;

    @Before
    public void openLoginPage() {
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void login(String account, String password) {
        ((EditText) mActivity.findViewById(R.id.username)).setText(account);
        ((EditText) mActivity.findViewById(R.id.password)).setText(password);
        // performClick returns true only when a click listener handled the click, so the assertion
        // fails if that view has none.
        assertTrue(mActivity.findViewById(R.id.logoutTv_main_fragment_left_menu).performClick());
    }

    /**
     * The callable reads the latest toast, which is null until one has been shown; await is used
     * here to get past that.
     */
    private String awaitToast() throws Exception {
        return await(new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        });
    }

    @Test
    public void serverErrorCodesReachTheLoginPageMessages() throws Exception {
        login("resident01", "not-the-password");
        assertEquals(mActivity.getString(R.string.login_error_password), awaitToast());

        // Without the reset, the next awaitToast could return the previous error's toast at once.
        ShadowToast.reset();
        login("nobody", "Savannah#2024");
        assertEquals(mActivity.getString(R.string.login_The_ID_does_not_exist_try_again), awaitToast());

        ShadowToast.reset();
        login("former01", "Former#2024");  // disabled: 1006
        assertEquals(mActivity.getString(R.string.utils_User_tips_Invalid_account), awaitToast());

        // After three failed logins the page is still open and no user is logged in.
        assertFalse(mActivity.isFinishing());
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
    }

    @Test
    public void goodLoginStoresTheUserOfTheServer() throws Exception {
        login("resident01", "Savannah#2024");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The callable returns null while the page is still open, and TRUE once it
                // finishes.
                return mActivity.isFinishing() ? Boolean.TRUE : null;
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals(mActivity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());

        UserLoginBean user = AppConfiguration.getInstance().getUserLoginBean();
        assertNotNull(user);
        assertEquals("10001", user.getUserId());
        assertEquals("Chan Tai Man", user.getUserEngDisplayName());
        // The token must equal the one the server store holds for user 10001; the check after it
        // rules out both being null.
        assertEquals(server().getStore().tokenOf("10001"), user.getUserToken());
        assertNotNull(user.getUserToken());
        assertTrue(AppConfiguration.getInstance().ifIsLogin());
    }
}
