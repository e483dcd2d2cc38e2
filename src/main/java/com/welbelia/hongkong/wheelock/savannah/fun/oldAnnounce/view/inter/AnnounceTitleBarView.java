/*
 * Title bar operations for announce pages, adding email button hooks beside the save ones. Each
 * returns T, so calls can be chained.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 通用标题栏的视图接口
 *
 */
public interface AnnounceTitleBarView<T extends CaBaseTitleBarView> extends CaBaseTitleBarView<T> {

    @Override
    T clickSave(View.OnClickListener listener);

    @Override
    T showSave(boolean show);

    T clickEmail(View.OnClickListener listener);

    T showEmail(boolean show);


}
