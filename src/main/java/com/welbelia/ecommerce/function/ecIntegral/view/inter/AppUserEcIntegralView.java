/*
 * The screen contract that AppUserEcIntegralPresenter drives. Each of its three sections (voucher
 * list, integral scale, user points) has loading, empty, fail and content calls. Login comes from
 * the inherited showUserLoginUiAction.
 */
package com.welbelia.ecommerce.function.ecIntegral.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.e_commerce.bean.PointsMallVoucherBean;
import com.welbelia.ecommerce.function.ecIntegral.model.bean.IntegralScaleBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * "My integral": the user's points, the vouchers of the points mall and the integral scale.
 */
public interface AppUserEcIntegralView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Section states, which the presenter calls in order: loading first, then exactly one of
     * empty, fail or content for each response.
     */
    void showLoadingVoucherListUi();

    void showEmptyVoucherListUi();

    void showFailVoucherListUi();

    void showVoucherListUi();

    void showSelectedVoucherListAction(PointsMallVoucherBean voucherBean);

    void showLoadingIntegralScaleListUi();

    void showEmptyIntegralScaleListUi();

    void showFailIntegralScaleListUi();

    /**
     * isExpandShow says whether to show the fold toggle; expandString is its label, already
     * resolved from resources.
     */
    void showIntegralScaleListUi(boolean isExpandShow, String expandString);

    void showSelectedIntegralScaleAction(IntegralScaleBean integralScaleBean);

    void showLoadingUserIntegralUi();

    /**
     * The balance arrives as text from readPoint, "0" when the response holds no plain value.
     */
    void showUserIntegralUi(String point);

    void showFailUserIntegralUi();

    void showEmptyUserIntegralUi();
}
