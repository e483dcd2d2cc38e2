/*
 * The states of the card's rule text, set in turn by ECardInfoPresenter.
 */
package com.welbelia.fun.ecard.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface ECardInfoView extends BaseView {
    void showLoadingECardInfoUi();

    void showECardInfoUi();

    void showEmptyECardInfoUi();

    void showFailECardInfoUi();
}
