/*
 * Checks how bad-authority answers are handled on two paths and compares what each path records.
 * On the first, a TpUpdateUserInfoPresenter refreshes the user into a RecordingBadAuthorityView.
 * On the second, the settings observable runs with the same token and its error is passed to
 * ModelSourceExceptionUtils.dealCommonException. Users are built from JSON, and tokens come from
 * the server store's issueToken. Each test compares the entry recorded on one path with the entry
 * recorded on the other.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hongkong.wheelock.savannah.RecordingBadAuthorityView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action1;

/**
 * The user-info refresh the pages run (TpUpdateUserInfoPresenter -> UpdateUserInfoPresenter ->
 * GetCurrentUserInfo with the user's token) against the stand-in, and the same bad-authority codes
 * through the presenters' shared path (ModelSourceExceptionUtils): a token the server does not
 * know (1004) is a kick-out, an account no longer valid (1006) is identity invalidation, on both.
 */
public class TpUpdateUserInfoPresenterServerTest extends StandInAppTest {

    /**
     * Gson fills only the id, name and token; every other field of the bean keeps its default.
     */
    private static UserLoginBean user(String userId, String userName, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("UserId", userId);
        json.addProperty("UserName", userName);
        json.addProperty("UserToken", token);
        return new com.google.gson.Gson().fromJson(json, UserLoginBean.class);
    }

    /**
     * The view is attached before updateUserInfo so that the presenter can report to it. The call
     * waits for a recorded "succ" or "fail" entry, then idles the main looper so that work posted
     * after the result, such as a kick-out call, is recorded before returning.
     */
    private static RecordingBadAuthorityView refresh(UserLoginBean user) throws Exception {
        final RecordingBadAuthorityView view = new RecordingBadAuthorityView(user);
        TpUpdateUserInfoPresenter presenter = new TpUpdateUserInfoPresenter();
        presenter.attachView(view);
        presenter.updateUserInfo();
        await(new Callable<String>() {
            @Override
            public String call() {
                String done = view.first("succ");
                // Prefers success and returns null while neither outcome has been recorded yet.
                return done != null ? done : view.first("fail");
            }
        });
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** The error of the settings request made with the user's token, through ModelSourceExceptionUtils. */
    private static RecordingBadAuthorityView settingsWithToken(UserLoginBean user) throws Exception {
        // Holds whichever outcome the subscriber callbacks deliver, for the polling Callable to
        // read.
        final AtomicReference<Throwable> error = new AtomicReference<>();
        SettingDataManager.getSettingInfoObservable(RuntimeEnvironment.getApplication(), user.getUserId(), user.getUserToken())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // A success is turned into an error value so that the wait still ends and
                        // the test cannot pass silently.
                        error.set(new AssertionError("settings given to a bad token"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        error.set(throwable);
                    }
                });
        RecordingBadAuthorityView view = new RecordingBadAuthorityView(user);
        // dealCommonException must report the error as one it handled; it records its hooks on a
        // new view for this user.
        assertEquals(true, ModelSourceExceptionUtils.dealCommonException(await(new Callable<Throwable>() {
            @Override
            public Throwable call() {
                return error.get();
            }
        }), view));
        return view;
    }

    @Test
    public void validTokenStoresTheServersUser() throws Exception {
        // issueToken returns the token the server will accept for 10002, which is then sent as the
        // user's token.
        String token = server().getStore().issueToken("10002");
        RecordingBadAuthorityView view = refresh(user("10002", "resident02", token));
        assertNotNull(view.first("succ"));
        UserLoginBean stored = AppConfiguration.getInstance().getUserLoginBean();
        assertEquals("10002", stored.getUserId());
        assertEquals("Lee Siu Ling", stored.getUserEngDisplayName());
        assertEquals("23456789", stored.getHomePhone());
        // The refreshed bean keeps the token it was sent with, next to the server's own profile
        // fields.
        assertEquals(token, stored.getUserToken());
    }

    @Test
    public void unknownTokenIsAKickOutOnBothPaths() throws Exception {
        // A token is issued for 10001, but the bean below carries a fixed string that was never
        // issued.
        server().getStore().issueToken("10001");
        UserLoginBean stale = user("10001", "resident01", "0123456789ABCDEF0123456789ABCDEF");

        RecordingBadAuthorityView view = refresh(stale);
        // The refresh must fail and record a kick-out, not identity invalidation; the recorded
        // calls are the assertion message.
        assertNotNull(view.calls.toString(), view.first("fail"));
        String kickOut = view.first("kickOut:");
        assertNotNull(view.calls.toString(), kickOut);
        assertNull(view.first("identityInvalid:"));

        RecordingBadAuthorityView shared = settingsWithToken(stale);
        // The shared path must record the same kick-out entry text as the presenter path.
        assertEquals(kickOut, shared.first("kickOut:"));
        assertNull(shared.first("identityInvalid:"));
    }

    @Test
    public void invalidAccountIsIdentityInvalidationOnBothPaths() throws Exception {
        // The token here is freshly issued and valid, so the identity-invalid answer comes from
        // the account itself.
        UserLoginBean former = user("10003", "former01", server().getStore().issueToken("10003"));

        RecordingBadAuthorityView view = refresh(former);
        String invalid = view.first("identityInvalid:");
        assertNotNull(view.calls.toString(), invalid);
        assertNull(view.first("kickOut:"));

        RecordingBadAuthorityView shared = settingsWithToken(former);
        assertEquals(invalid, shared.first("identityInvalid:"));
        assertNull(shared.first("kickOut:"));
    }
}
