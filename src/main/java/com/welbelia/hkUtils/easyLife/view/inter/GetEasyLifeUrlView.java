package com.welbelia.hkUtils.easyLife.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A page that opens the easy-life web page once its address is known.
 */
public interface GetEasyLifeUrlView extends BaseView {

    void showLoadingGetWebUrlUi();

    void showEmptyGetWebUrlUi();

    void showFailGetWebUrlUi();

    /**
     * The address can be read from the presenter's getWebUrlString from this point on.
     */
    void showGetWebUrlSuccUi();
}
