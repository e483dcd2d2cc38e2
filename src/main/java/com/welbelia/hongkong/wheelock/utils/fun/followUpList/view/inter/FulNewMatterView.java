package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulNewMatterPresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Starting a new follow-up matter: either the editor of the local draft opens directly, or, when
 * an unsubmitted draft exists, the user first chooses to edit or delete it.
 */
public interface FulNewMatterView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Opens the editor of the local draft record.
     */
    void showAddNewRecordUi();

    /**
     * Called after the local draft was deleted.
     */
    void showDeleteNewRecordUi();

    /**
     * 显示记录的操作选择列表 (title, edit text, delete text, cancel text)
     */
    void showRecordOperationSelectUi(String title, String editText, String deleteText, String cancelText,
                                     FulNewMatterPresenter.RecordOperationSelectListener listener);
}
