/*
 * Base fragment for screens hosted by MalfunctionBaseActivity. It forwards login,
 * authority-failure and date/time picker requests to that activity. onAttach stores the host so
 * the user and authority methods can call it, which means those methods need the fragment attached
 * first. The picker methods instead re-read getActivity() on each call and return an empty
 * Observable when the host is not that activity type. Subclasses build their screens on top and
 * may override onBackPressed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;

import org.joda.time.DateTime;

import rx.Observable;

public abstract class MalfunctionBaseFragment extends CaBaseViewFragment
        implements DateTimePickerView1, UserBadAuthorityView<UserInterface> {

    /**
     * Host activity cached in onAttach. It is null before attach, so getUser_2 and the
     * show...UiAction forwards throw NullPointerException if called earlier.
     */
    private MalfunctionBaseActivity mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the fragment is attached to any other activity
        // type, so this fragment can only live inside a MalfunctionBaseActivity.
        mContainerView = (MalfunctionBaseActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // This base always reports false; subclasses override it to return another result.
        return false;
    }

    /**
     * 获取登录信息
     */
    public UserInterface getUser_2() throws UserNotLoginException {
        // Any UserNotLoginException from the activity reaches the caller unchanged.
        return mContainerView.getUser_2();
    }

    /**
     * 当用户被踢的时候回调
     */
    public void showKickOutUiAction(String authorizeFailText) {
        mContainerView.showKickOutUiAction(authorizeFailText);
    }

    /**
     * 没有权限的操作回调
     */
    public void showPermissionRejectUiAction(String permission) {
        mContainerView.showPermissionRejectUiAction(permission);
    }

    /**
     * 当用户没有权限查看该页面或没有权限操作的时候回调
     */
    public void showIdentityInvalidationUiAction(String authorizeFailText) {
        mContainerView.showIdentityInvalidationUiAction(authorizeFailText);
    }

    /**
     * 弹出登录页面
     */
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    /**
     * 用户不存在时的回调
     */
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime contentDateTime, DateTime minDateTime, DateTime maxDateTime) {
        // getActivity() is null after detach, and instanceof is false for null. A detached
        // fragment therefore gets Observable.empty(), which completes without emitting a date or
        // an error, so subscribers must handle receiving nothing.
        if (getActivity() instanceof MalfunctionBaseActivity) {
            return ((MalfunctionBaseActivity) getActivity()).showDatePickerUiAction(contentDateTime, minDateTime, maxDateTime);
        } else {
            return Observable.empty();
        }
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime contentDateTime, DateTime minDateTime, DateTime maxDateTime) {
        if (getActivity() instanceof MalfunctionBaseActivity) {
            return ((MalfunctionBaseActivity) getActivity()).showTimePickerUiAction(contentDateTime, minDateTime, maxDateTime);
        } else {
            return Observable.empty();
        }
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime contentDateTime, DateTime minDateTime, DateTime maxDateTime) {
        if (getActivity() instanceof MalfunctionBaseActivity) {
            return ((MalfunctionBaseActivity) getActivity()).showDateTimePickerUiAction(contentDateTime, minDateTime, maxDateTime);
        } else {
            return Observable.empty();
        }
    }

    /**
     * The filters' check, MalfunctionUtilsClass.isEmojiCharacter: surrogate halves, 0xFFFE/0xFFFF
     * and control chars other than tab, LF and CR count as true; full-width punctuation does not.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return MalfunctionUtilsClass.isEmojiCharacter(codePoint);
    }
}
