/*
 * The states the card image area moves through, as ECardImagePresenter calls them.
 */
package com.welbelia.fun.ecard.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface ECardImageView extends BaseView {
    void showLoadingECardImageUi();

    void showECardImageUi();

    void showEmptyECardImageUi();

    void showFailECardImageUi();
}
