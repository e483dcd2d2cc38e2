/*
 * Empty view contract for repair operations that adds nothing to BaseView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface RepairOperationsView extends BaseView {
}
