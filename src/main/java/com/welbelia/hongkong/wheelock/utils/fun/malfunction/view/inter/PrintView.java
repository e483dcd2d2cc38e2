/*
 * Declares a view that receives text through startPrintV2 and exposes its Android Context.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import android.content.Context;

import com.welbelia.utils.mvp.BaseView;

public interface PrintView extends BaseView {
    void startPrintV2(String content);
    Context getContext();
}
