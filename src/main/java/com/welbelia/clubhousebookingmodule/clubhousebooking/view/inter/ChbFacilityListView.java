package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

/**
 * The page listing the estate's facilities: loading, empty, failed, or the list.
 */
public interface ChbFacilityListView extends HkBadAuthorityHandlerView {

    /**
     * ChbFacilityFragment's adapter copies the list, so later changes to it are not shown.
     */
    void showFacilityListUi(ArrayList<ChbFacilityBean> facilities);

    void showLoadingFacilityListUi();

    void showEmptyFacilityListUi();

    void showFailFacilityListUi();
}
