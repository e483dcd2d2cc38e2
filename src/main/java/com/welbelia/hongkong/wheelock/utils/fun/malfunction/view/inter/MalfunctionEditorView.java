package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionServerInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * 报修单可编辑的View层
 */
public interface MalfunctionEditorView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 显示报修单数据
     */
    void showMalfunctionArgUiAction(MalfunctionServerInterface.UploadMalfunctionArg uploadMalfunctionArg);

    /**
     * 关闭该页面
     */
    void closePage();

    /**
     * Hands on the id of the report the server has just accepted, whose pictures and voice note
     * the page then sends.
     */
    void sendFilesOf(int malfunctionId);

    /**
     * Lets the presenter turn the action buttons back on, for example after a request ends.
     */
    void showBtnEnable();
}
