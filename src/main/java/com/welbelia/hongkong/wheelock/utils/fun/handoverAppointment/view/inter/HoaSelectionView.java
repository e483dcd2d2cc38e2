package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

/**
 * The handover selection page: the day list on top of the slot list, and the step to the owner
 * information form once a slot is chosen.
 */
public interface HoaSelectionView extends HoaSlotListView {

    /**
     * Redraws only the day list; the slot list has its own calls from HoaSlotListView.
     */
    void updateDateListUi();

    void go2commitOwnerInfoUi();

    void showLoadingUi();
}
