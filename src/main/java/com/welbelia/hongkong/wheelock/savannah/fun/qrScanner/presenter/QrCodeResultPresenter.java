/*
 * Presenter for the scan-result screen that owns an AppPageStarterPresenter and attaches and
 * detaches it together with itself. The activity reaches that inner presenter through
 * getAppPageStarterPresenter to hand it the scanned text.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.qrScanner.presenter;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.qrScanner.view.inter.QrCodeResultView;
import com.welbelia.utils.mvp.BasePresenter;

public class QrCodeResultPresenter extends BasePresenter<QrCodeResultView> {
    private AppPageStarterPresenter mAppPageStarterPresenter = new AppPageStarterPresenter();

    @Override
    public void attachView(QrCodeResultView view) {
        super.attachView(view);
        // The same view is passed on, which type-checks because QrCodeResultView extends
        // AppPageStarterView.
        mAppPageStarterPresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mAppPageStarterPresenter.detachView(retainInstance);
    }

    public AppPageStarterPresenter getAppPageStarterPresenter() {
        return mAppPageStarterPresenter;
    }
}
