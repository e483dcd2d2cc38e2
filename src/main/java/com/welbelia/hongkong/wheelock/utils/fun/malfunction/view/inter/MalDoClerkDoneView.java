/*
 * Declares the view callbacks for closing a case: refresh the chosen materials, report success,
 * and show the loading, empty or failed state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.utils.mvp.BaseView;

/** 结案Fragment的V层接口 */
public interface MalDoClerkDoneView extends BaseView {
    void updateSelectedMaterialList();
    void doClerkDoneSucc();

    void showLoadingClerkDoneUi();

    void showEmptyClerkDoneUi();

    void showFailClerkDoneUi();
}
