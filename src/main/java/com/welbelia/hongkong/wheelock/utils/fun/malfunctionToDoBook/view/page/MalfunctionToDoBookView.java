/*
 * View contract with a single callback for the confirmed date string.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import com.welbelia.utils.mvp.BaseView;

public interface MalfunctionToDoBookView extends BaseView {

    void onConfirmBtnClick(String date);

}
