/*
 * Declares no methods beyond those inherited from BaseView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface FloorOperationsView extends BaseView {
}
