/*
 * Gives club house users the UserInterface contract without adding anything.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import com.welbelia.Module.bean.UserInterface;

public interface ClubHouseUserInterface extends UserInterface {
}
