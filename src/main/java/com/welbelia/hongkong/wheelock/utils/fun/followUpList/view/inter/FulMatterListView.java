/*
 * Drives the matter list and its tip dialog. The presenter refreshes the list, opens editing,
 * detail or a new record of a given type, and shows an empty state. It also offers edit, delete
 * and cancel choices whose result returns through
 * FulMatterListPresenter.RecordOperationSelectListener.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;

public interface FulMatterListView extends HoaAndFulTipDialogView, UserBadAuthorityView<UserInterface> {
    @Override
    Context getContext();

    /**
     * 更新物业请求列表，通过通知{@link android.widget.BaseAdapter adapter}更新
     */
    void updateMatterList();

    /**
     * 展示UI，指编辑某个事项的UI
     */
    void showMatterEditUi(FulMatter item);

    void showAddNewRecordUi(String recordType);

    /**
     * 显示记录的操作选择列表
     */
    void showRecordOperationSelectUi(String title, String editText, String deleteText, String cancelText, FulMatterListPresenter.RecordOperationSelectListener itemOperationSelectListener);

    void showEmptyUI();

    void show2RecordDetailUi(FulMatter fulMatter);
}
