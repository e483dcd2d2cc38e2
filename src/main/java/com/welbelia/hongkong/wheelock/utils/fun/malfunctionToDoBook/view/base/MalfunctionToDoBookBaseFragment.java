package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 统一activity 与 fragment 之间的数据交换，与统一的功能接口: the login user, the authority
 * dialogs, the date-time pickers and the title bar all come from the host activity.
 */
public abstract class MalfunctionToDoBookBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface>, DateTimePickerView {

    /**
     * Set in onAttach from the host activity; every delegating method below dereferences it, so
     * none may run before the fragment is attached.
     */
    protected MalfunctionToDoBookContainerView mContainerView;

    /**
     * Set in onViewCreated; null before then and whenever the host returns no title bar.
     */
    protected MalfunctionToDoBookTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here at attach time keeps a wrong host from surfacing later as a
        // NullPointerException in one of the delegating methods.
        if (activity instanceof MalfunctionToDoBookContainerView) {
            mContainerView = (MalfunctionToDoBookContainerView) activity;
            // Also assumes the host is a FragmentActivity; any other container host fails with
            // ClassCastException.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException(MalfunctionToDoBookContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
    }

    /**
     * 从所在的activity获取 toolbar 并重置，再把当前 fragment 登记到 activity 中
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Done before super.onViewCreated, so the base class's own setup already sees the title
        // bar renewed and this fragment registered as current.
        mToolBarManager = mContainerView.getMalfunctionToDoBookToolBarView();
        if (mToolBarManager != null) {
            // Renew is skipped when the host has no title bar.
            mToolBarManager.renew();
        }
        // Each fragment registers itself when its view is created, so the host's current fragment
        // is the one whose view was created last.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public MalfunctionToDoBookContainerView getContainerView() {
        return mContainerView;
    }

    /**
     * May be null when the host has no title bar.
     */
    public MalfunctionToDoBookTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * Opens the message list of the host for the given three values; the Observable brings the
     * page's result back to fragment.
     */
    public <T extends Fragment> Observable<Result<T>> showMsgNotificationListPage(Context context, T fragment,
                                                                                 String approverId, String startTime, String endTime) {
        return mContainerView.showMsgNotificationListPage(context, fragment, approverId, startTime, endTime);
    }

    /**
     * Opens the to-do book record list of the host; the Observable brings the page's result back
     * to fragment.
     */
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookRecordListPage(Context context, T fragment) {
        return mContainerView.showMalfunctionToDoBookRecordListPage(context, fragment);
    }

    /**
     * Opens the to-do book state lists of the host for the given title, check type and address;
     * the Observable brings the page's result back to fragment.
     */
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookStateListPage(Context context, T fragment,
                                                                                          String title, String approveIdCheckType,
                                                                                          String address) {
        return mContainerView.showMalfunctionToDoBookStateListPage(context, fragment, title, approveIdCheckType, address);
    }

    /**
     * The authority, login and picker callbacks below pass straight to the host. Whatever it
     * returns or throws, including UserNotLoginException, reaches the caller unchanged.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String message) {
        mContainerView.showKickOutUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message) {
        mContainerView.showPermissionRejectUiAction(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message) {
        mContainerView.showIdentityInvalidationUiAction(message);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date) {
        return mContainerView.showDatePickerUiAction(date);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time) {
        return mContainerView.showTimePickerUiAction(time);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime) {
        return mContainerView.showDateTimePickerUiAction(dateTime);
    }
}
