/*
 * Maps staff permission codes, held as strings, to role kinds, and answers whether a role counts
 * as user, Ful staff or Hoa staff. Each check walks the role's permission array and returns true
 * at the first matching code, using getObj8RoleType as the shared lookup from code to flag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole;

public class HoaFulRoleHelper {

    /**
     * Codes "1" to "8" pick one of the eight values, but "1" returns the second value argument and
     * "2" returns the first. "-1" and any unknown code return defaultObj, and a null code throws
     * NullPointerException because a switch on a String dereferences it.
     */
    public static <T> T getObj8RoleType(String roleTypeStr, T defaultObj
            , T FulAppStaffHeadFullAppStaff
            , T FulAppStaffFullAppStaff
            , T FulAppStaffReviewFullAppStaff
            , T FulAppStaffImproveFullAppStaff
            , T FulAppStaffCloseFullAppStaff
            , T FulAppStaffInvestigationFullAppStaff
            , T FulAppStaffImmediateReviewFullAppStaff
            , T FulAppStaffImmediateVerifyFullAppStaff) {

        switch (roleTypeStr) {
            case "1":
                return FulAppStaffFullAppStaff;
            case "2":
                return FulAppStaffHeadFullAppStaff;
            case "3":
                return FulAppStaffReviewFullAppStaff;
            case "4":
                return FulAppStaffImproveFullAppStaff;
            case "5":
                return FulAppStaffCloseFullAppStaff;
            case "6":
                return FulAppStaffInvestigationFullAppStaff;
            case "7":
                return FulAppStaffImmediateReviewFullAppStaff;
            case "8":
                return FulAppStaffImmediateVerifyFullAppStaff;
            case "-1":
            default:
                return defaultObj;

        }

    }

    /**
     * True as soon as any permission code is exactly "-1"; an empty permission array gives false.
     */
    public static boolean checkIfUser(HoaFulRole role) {
        String[] permissionRoleTypes = role.getHoaFulAppStaffPermission();
        for (String roleTypeStr : permissionRoleTypes) {
            if (Boolean.valueOf("-1".equals(roleTypeStr))) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkIfFulStaff(HoaFulRole role) {
        String[] permissionRoleTypes = role.getHoaFulAppStaffPermission();
        for (String roleTypeStr : permissionRoleTypes) {
            if (checkIfFulStaff(roleTypeStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the flags passed in this order, codes "3", "4", "5", "6" and "8" give true, while "1",
     * "2", "7", "-1" and unknown codes give false.
     */
    public static boolean checkIfFulStaff(String roleTypeStr) {
        return getObj8RoleType(
                roleTypeStr
                , false
                , false
                , false
                , true
                , true
                , true
                , true
                , false
                , true);
    }

    public static boolean checkIfHoaStaff(HoaFulRole role) {
        String[] permissionRoleTypes = role.getHoaFulAppStaffPermission();
        for (String roleTypeStr : permissionRoleTypes) {
            if (checkIfHoaStaff(roleTypeStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only codes "1" and "7" give true here, so a code such as "3" counts as Ful staff but not as
     * Hoa staff.
     */
    public static boolean checkIfHoaStaff(String roleTypeStr) {
        return getObj8RoleType(
                roleTypeStr
                , false
                , false
                , true
                , false
                , false
                , false
                , false
                , true
                , false);
    }

}
