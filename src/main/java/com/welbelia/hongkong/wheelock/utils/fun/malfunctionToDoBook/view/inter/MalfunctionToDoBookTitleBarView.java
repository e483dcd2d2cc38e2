/*
 * Title bar whose setters return the bar itself, so calls can chain, for example
 * setRightImg(id).showSave(true).clickSave(listener).
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface MalfunctionToDoBookTitleBarView extends CaBaseTitleBarView<MalfunctionToDoBookTitleBarView> {

    MalfunctionToDoBookTitleBarView setRightImg(int resID);

    MalfunctionToDoBookTitleBarView clickSave(View.OnClickListener clickLister);

    MalfunctionToDoBookTitleBarView showSave(boolean visible);
}
