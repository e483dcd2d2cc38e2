/*
 * Navigation contract a host implements so that fragments can move between pages through it. Each
 * show method opens a page and returns an Observable of Result bound to the fragment passed in.
 * pageBack, exitOtModule and goBackPage move backwards instead, goBackPage by popCount pages.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import rx.Observable;

import rx_activity_result.Result;

public interface MalfunctionToDoBookPageStarterView {
    void pageBack();

    void exitOtModule();

    <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookRecordListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showMsgNotificationListPage(Context context, T fragment, String approverId, String startTime, String endTime);

    <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookDetailPage(Context context, T fragment, String malfunctionToDoBookID);

    <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookStateListPage(Context context, T fragment,
                                                                                    String title, String apprvoeIdCheckType,
                                                                                    String address);

    void goBackPage(int popCount);
}
