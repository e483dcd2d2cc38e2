/*
 * Gives club house estates the Estate4HkOldInterface contract, adding no members.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import com.welbelia.hkUtils.estate.model.Estate4HkOldInterface;

public interface ClubHouseEstateInterface extends Estate4HkOldInterface {
}
