/*
 * Drives the date-and-slot picker for a handover appointment. The selected positions are plain
 * indices into the date list cached in HoaDataManager.sCache and into the slot list of the
 * selected date. List adapters ask this presenter for counts, items and per-position state values.
 * updateSelectionUI waits for login, loads the date list, then hands the selected date to an inner
 * HoaSlotListPresenter, which reports back through the HoaSlotListView methods implemented here by
 * forwarding to this presenter's own view. startReservation stores the chosen date and slot in the
 * cache and moves on to owner-info entry.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSelectionView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSlotListView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HoaSelectionPresenter extends BaseUserPresenter<HoaSelectionView> implements HoaSlotListView {
    private HoaDataManager.HandoverAppointmentCache mCache;
    /**
     * Both positions start at 0, so the first date and the first slot count as selected until the
     * user changes them.
     */
    private int mSelectedDatePosition;
    private int mSelectedSlotPosition;
    private HoaSlotListPresenter mHoaSlotListPresenter = new HoaSlotListPresenter();

    /*getters*/
    public int getSelectedDatePosition() {
        return mSelectedDatePosition;
    }

    public int getSelectedSlotPosition() {
        return mSelectedSlotPosition;
    }

    public boolean isCurrentDatePositionSelected(int position) {
        return position == mSelectedDatePosition;
    }

    public boolean isCurrentSlotPositionSelected(int position) {
        return position == mSelectedSlotPosition;
    }

    @Override
    public void attachView(HoaSelectionView view) {
        super.attachView(view);
        mCache = HoaDataManager.sCache;
        // The slot-list presenter is attached to this object, not to the Android view, so its UI
        // calls pass through the overrides below.
        mHoaSlotListPresenter.attachView(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, the reverse of the order used in attachView.
        mHoaSlotListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
    }

    public void updateSelectionUI() {
        if (!isViewAttached())
            return;
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<HoaDate>>>() {
                    @Override
                    public Observable<ArrayList<HoaDate>> call(UserInterface user) {
                        return HoaDataManager.getHandoverHouseDateListObservable(user);
                    }
                }).subscribe(
                new Action1<ArrayList<HoaDate>>() {
                    @Override
                    public void call(ArrayList<HoaDate> hhlb) {
                        if (!isViewAttached())
                            return;
                        getView().updateDateListUi();
                        // After the date list refreshes, the selected date is looked up by its
                        // position. If that position no longer has a date, the slot list is not
                        // updated.
                        HoaDate hoaDatesData = mCache.getHoaDate8Position(mSelectedDatePosition);
                        if (hoaDatesData == null)
                            return;
                        HoaSlotBean hoaSlots8Position = getHoaSlot8Position(mSelectedSlotPosition);
                        // A slot index beyond the new date's slots resets to 0. For example,
                        // position 5 when the date offers three slots hits the caught index error,
                        // gets null and resets.
                        if (hoaSlots8Position == null) mSelectedSlotPosition = 0;
                        mHoaSlotListPresenter.updateHoaSlotList(hoaDatesData);
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached())
                            return;
                        // Common model errors are handled by dealCommonException first. A
                        // NoSuchElementException is ignored silently and server code 2003 is not
                        // shown, while other error codes show the server's own message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            return;
                        if (throwable instanceof NoSuchElementException) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            int stateCodeResult = requestStatus.getStateCode();
                            if (stateCodeResult == 2003) {
                                // 状态码2003时不提示
                                return;
                            }
                            String stateMsgResult = requestStatus.getStateMsg();
                            showInfo(stateMsgResult);
                            return;
                        }
                        // Any other error shows the generic failure toast and prints the stack
                        // trace.
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public void showHoaSlotListUi() {
        getView().showHoaSlotListUi();
    }


    @Override
    public void showLoadingHoaSlotListUi() {
        getView().showLoadingHoaSlotListUi();
    }

    @Override
    public void showEmptyHoaSlotListUi() {
        getView().showEmptyHoaSlotListUi();
    }

    @Override
    public void showFailHoaSlotListUi() {
        getView().showFailHoaSlotListUi();
    }

    @Override
    public void showSelectedHoaSlotUiAction(HoaSlotBean hhsb) {
    }

    /**
     * The cached date list must be loaded before the counts are read. The slot count uses the slot
     * list of the currently selected date.
     */
    public int getDateItemCount() {
        ArrayList<HoaDate> hoaDates = mCache.getHoaDateList();
        return hoaDates.size();
    }

    public int getSlotItemCount() {
        ArrayList<HoaSlotBean> HoaSlots = mCache.getHoaSlotList8SelectedDatePosition(mSelectedDatePosition);
        return HoaSlots.size();
    }

    /**
     * Re-selecting the current date does nothing, and a date that cannot be booked shows a
     * no-places toast and keeps the old selection. A valid change reloads the whole selection UI
     * for the new date. mSelectedSlotPosition keeps its value and is reset only if it no longer
     * fits.
     */
    public void selectDate(int newDatePosition) {
        if (mSelectedDatePosition == newDatePosition)
            return;
        HoaDate hoaDates8position = getHoaDates8position(newDatePosition);
        if (!hoaDates8position.isCanBook()) {
            showInfo(getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period));
            return;
        }
        mSelectedDatePosition = newDatePosition;
        this.updateSelectionUI();
    }

    /**
     * Applies the same checks as selectDate, but a valid slot only redraws the slot list, with no
     * reload.
     */
    public void selectSlot(int newSlotPosition) {
        if (mSelectedSlotPosition == newSlotPosition)
            return;
        HoaSlotBean hoaSlots8position = getHoaSlot8Position(newSlotPosition);
        if (!hoaSlots8position.isCanBook()) {
            showInfo(getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period));
            return;
        }
        mSelectedSlotPosition = newSlotPosition;
        getView().showHoaSlotListUi();
    }

    public HoaDate getHoaDates8position(int position) {
        HoaDate hoaDates8position = HoaDataManager.sCache.getHoaDate8Position(position);
        return hoaDates8position;
    }

    /**
     * Has three outcomes. It returns null when the selected date has no slot list or the index is
     * out of range. It returns the HoaSlotBean.newTestInstance result when the list is empty.
     * Otherwise it returns the slot at gridPosition.
     */
    public HoaSlotBean getHoaSlot8Position(int gridPosition) {
        ArrayList<HoaSlotBean> listOfSlot = mCache.getHoaSlotList8SelectedDatePosition(mSelectedDatePosition);
        if (listOfSlot == null)
            return null;
        if (listOfSlot.size() < 1)
            return HoaSlotBean.newTestInstance();
        try {
            return listOfSlot.get(gridPosition);
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * For dates, selection wins over bookability: the selected date returns checkedValue even if
     * it can no longer be booked. Other dates return uncheckedValue or expiredValue according to
     * isCanBook.
     */
    public <T> T getObj8DataState(int position, T checkedValue, T uncheckedValue, T expiredValue) {
        if (mSelectedDatePosition == position)
            return checkedValue;
        if (getHoaDates8position(position).isCanBook())
            return uncheckedValue;
        return expiredValue;
    }

    /**
     * For slots, bookability is checked first, so a selected slot that cannot be booked returns
     * expiredValue.
     */
    public <T> T getObj8SlotState(int position, T checkedValue, T uncheckedValue, T expiredValue) {
        HoaSlotBean hoaSlots8position = getHoaSlot8Position(position);
        if (hoaSlots8position.isCanBook() && mSelectedSlotPosition == position)
            return checkedValue;
        if (hoaSlots8position.isCanBook())
            return uncheckedValue;

        return expiredValue;
    }


    /**
     * Picks the date position to scroll to so that the neighbour of the selected date stays
     * visible. With 5 selected and items 6 to 9 visible, it gives 4. With 5 selected and items 0
     * to 5 visible, it gives 6. With 0 selected, -1 is clamped to 0. Otherwise it gives the
     * selected position itself.
     */
    public int getDatePosition2Scroll(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        int result = 0;
        int destDatePosition = mSelectedDatePosition - 1;
        if (destDatePosition < firstVisibleItemPosition) {
            if (destDatePosition < 0) result = 0;
            else
                result = destDatePosition;
        } else {
            destDatePosition = mSelectedDatePosition + 1;
            if (destDatePosition > lastVisibleItemPosition)
                result = destDatePosition;
            else
                result = mSelectedDatePosition;
        }
        return result;
    }

    /**
     * Checks run in order: a date at the selected position, a slot at the selected position, and a
     * non-zero remaining quantity. The first failure shows its toast and nothing is stored.
     */
    public void startReservation() {
        HoaDate hoaDate = getHoaDates8position(mSelectedDatePosition);
        if (hoaDate == null) {
            showInfo(R.string.handover_Please_select_a_date);
            return;
        }
        HoaSlotBean hoaSlotBean = getHoaSlot8Position(mSelectedSlotPosition);
        if (hoaSlotBean == null) {
            showInfo(R.string.handover_Please_select_a_slot);
            return;
        }
        long canBookQuantity = hoaSlotBean.getCanBookQuantity();
        if (canBookQuantity == 0) {
            showInfo(R.string.handover_The_surplus_places_is_0_please_re_select_period);
            return;
        }
        HoaDataManager.HandoverAppointmentCache mCache = HoaDataManager.sCache;
        // The pair is written to the shared cache only after all checks pass.
        // HoaResultRecordInfoPresenter and HoaResultRecordStatePresenter later read it back as the
        // selected date and slot.
        mCache.setSelectedHoaDateAndSlot(hoaDate, hoaSlotBean);
        getView().go2commitOwnerInfoUi();
    }
}
