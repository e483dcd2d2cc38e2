/*
 * Callbacks a presenter uses to switch the estate list screen between loading, loaded, failed and
 * empty states, and to report the chosen estate.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.inter;

import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 列表view逻辑接口
 */

public interface EstateListView extends BaseView {


    void showLoadingEstateListUi();

    void showEstateListUi();

    void showFailEstateListUi();

    void showEmptyEstateListUi();

    void showSelectedEstateUiAction(EstateBean data);
}
