/*
 * A test double for the page interface that presenters drive. Each UI action a presenter asks for
 * is appended to calls as a short string, either "action" or "action:message", so a test can
 * assert the order afterwards or look one up with first(prefix). The user given to the constructor
 * stands for the logged-in user. With null, getUser_2 throws UserNotLoginException and the login
 * action completes without a user. Resource strings and the context come from Robolectric's
 * application.
 */
package com.welbelia.hongkong.wheelock.savannah;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.savannah.pub.view.inter.TpUpdateUserInfoView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A page as presenters see it (TpUpdateUserInfoView, so also a UserBadAuthorityView and a
 * BaseView) that records what the presenter asked of it, "action:message", in order.
 */
public class RecordingBadAuthorityView implements TpUpdateUserInfoView {

    /**
     * Filled in call order by record. A test reads it directly or through first.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Null means no user is logged in.
     */
    private final UserInterface mUser;

    public RecordingBadAuthorityView(UserInterface user) {
        mUser = user;
    }

    /** The first recorded call that starts with the prefix, or null. */
    public synchronized String first(String prefix) {
        // Scans in recording order. With "kickOut:a" recorded before "kickOut:b", first("kickOut")
        // returns "kickOut:a".
        for (String call : calls) {
            if (call.startsWith(prefix)) {
                return call;
            }
        }
        return null;
    }

    /**
     * Synchronized on this, like first, so a recording and a search never interleave.
     */
    private synchronized void record(String call) {
        calls.add(call);
    }

    @Override public UserInterface getUser_2() throws UserNotLoginException {
        if (mUser == null) {
            throw new UserNotLoginException("");
        }
        return mUser;
    }
    @Override public Observable<UserInterface> showUserLoginUiAction() {
        record("login");
        // Emits the user and completes. With no user, it completes without an item, so a
        // subscriber waiting for a login receives nothing.
        return mUser == null ? Observable.<UserInterface>empty() : Observable.just(mUser);
    }
    @Override public void showKickOutUiAction(String message) { record("kickOut:" + message); }
    @Override public void showPermissionRejectUiAction(String message) { record("permissionReject:" + message); }
    @Override public void showIdentityInvalidationUiAction(String message) { record("identityInvalid:" + message); }
    @Override public void showUserNoExistUiAction() { record("userNoExist"); }
    @Override public void showUserInfoLoadingUi() { record("loading"); }
    @Override public void showUserInfoFailUi() { record("fail"); }
    @Override public void showUpdateUserInfoSuccUi() { record("succ"); }
    @Override public void closePage() { record("close"); }
    @Override public void showInfo(String msg) { record("info:" + msg); }
    @Override public void showWarning(String msg) { record("warning:" + msg); }
    @Override public void showError(String msg) { record("error:" + msg); }
    @Override public void showLoadingDialog(boolean flag) { }
    @Override public void dismissLoadingDialog() { }
    @Override public String getResourceString(int id) { return getContext().getString(id); }
    @Override public String getResourceString(int id, Object... formatArgs) { return getContext().getString(id, formatArgs); }
    @Override public void showDialog(String message) { record("dialog:" + message); }
    @Override public void showDialog(String title, String message) { record("dialog:" + title + ":" + message); }
    @Override public void showDialog(AlertDialog.Builder builder) { record("dialog"); }
    @Override public void hideDialog() { }
    @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
}
