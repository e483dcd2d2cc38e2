/*
 * Like the single list contract, but the loading callback says whether the head or the tail of the
 * list is loading and whether data should switch automatically. The page also takes date-time
 * picking and bad-authority calls, and receives the picked start and end times as strings.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.utils.mvp.BaseView;

public interface MalfunctionToDoBookMultiListView extends BaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView {

    void showMalfunctionToDoBookListUi();

    void showEmptyMalfunctionToDoBookListUi();

    void showFailMalfunctionToDoBookListUi();

    void showLoadingMalfunctionToDoBookListUi(boolean isLoadingHead, boolean isLoadingTail, boolean needAutoSwitchData);

    /** 当选中一个条目时，会调用该方法 **/
    void showSelectedMalfunctionToDoBookUiAction(MalfunctionToDoBookBean selected);

    void afterPickStartTime(String value);

    void afterPickEndTime(String value);
}
