package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * A page that shows one facility: loading, empty, failed, or the facility itself.
 */
public interface ChbFacilityDetailView extends HkBadAuthorityHandlerView {

    /**
     * chbFacilityBean must not be null; ChbDetailFragment reads its name straight away.
     */
    void showChbFacilityDetailUi(ChbFacilityBean chbFacilityBean);

    void showLoadingChbFacilityDetailUi();

    void showEmptyChbFacilityDetailUi();

    void showFailChbFacilityDetailUi();
}
