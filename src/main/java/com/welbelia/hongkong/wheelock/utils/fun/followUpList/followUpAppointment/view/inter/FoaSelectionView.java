/*
 * Extends the slot list contract with date-list refresh, loading and navigation to owner
 * information.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

public interface FoaSelectionView extends FoaSlotListView {

    void updateDateListUi();
    void go2commitOwnerInfoUi();
    void showLoadingUi();

}
