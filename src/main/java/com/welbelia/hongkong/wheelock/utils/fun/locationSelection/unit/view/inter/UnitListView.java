package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The unit list of the selected floor: its states and the selected unit.
 */
public interface UnitListView extends BaseView {

    void showUnitListUi();

    /**
     * A floor without units gets this state instead of the fail one, so the page can tell no units
     * from a failed load.
     */
    void showEmptyUnitListUi();

    void showFailUnitListUi();

    void showSelectedUnitUiAction(UnitBean unitBean);
}
