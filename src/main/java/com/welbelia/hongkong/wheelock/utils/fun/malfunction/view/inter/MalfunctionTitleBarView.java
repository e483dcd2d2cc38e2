package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * MalfunctionTitleBarManager 的View接口
 */
public interface MalfunctionTitleBarView extends CaBaseTitleBarView<MalfunctionTitleBarView>{
    /**
     * 保存按钮的点击事件
     */
    MalfunctionTitleBarView clickSave(View.OnClickListener listener);

    /**
     * 显示保存按钮
     */
    MalfunctionTitleBarView showSave(boolean save);
}
