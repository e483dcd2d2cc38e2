/*
 * View contract the presenter relies on to open a PDF URL, show messages, resolve strings and get
 * a context.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.interf;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface FinishV2View extends MvpView {

    void go2PdfPage(String url);

    void toast(String msg);

    String getResString(int resId);

    Context getContext();
}
