/*
 * Joins UserInterface and HoaFulRole, adding one floor-plan string getter and four int getters for
 * status and submit-key values.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole.HoaFulRole;

public interface FulUserInterface extends UserInterface, HoaFulRole {
    String getFloorPlan();

    int getMatterStatus();

    int getAddMatterStatus();

    int getCurrentSubmitKey();

    int getReportProjectStatus();
}
