/*
 * Add-or-update result callbacks. The presenter passes back the argument it sent, so the page
 * knows which entry the result belongs to, and on success also a ResultTypeBean. Bad-authority
 * calls come through the shared interface.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.ResultTypeBean;
import com.welbelia.utils.mvp.BaseView;

public interface MalfunctionToDoBookOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {

    /** 添加成功后会调用该方法 **/
    void showAddMalfunctionToDoBookSuccUi(MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg arg,
                                         ResultTypeBean resultType);

    /** 添加失败后会调用该方法 **/
    void showAddMalfunctionToDoBookFailUi(MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg arg);
}
