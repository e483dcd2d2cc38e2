package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole;

/**
 * A user as the handover and follow-up (defect list) pages see him: his staff role codes, which
 * HoaFulRoleHelper reads, and the flat he owns.
 */
public interface HoaFulRole {
    /**
     * The role codes of the user: "-1" for an owner, "1" to "8" for the staff roles.
     */
    String[] getHoaFulAppStaffPermission();

    /**
     * The id the follow-up staff roles are kept under.
     */
    String getRoleId();

    /**
     * Building, floor and unit together name the owned flat; the staff role codes above do not
     * depend on them.
     */
    String getBuilding();

    String getFloor();

    String getUnit();
}
