/*
 * Runs the date-and-slot picker for a follow-up appointment. updateSelectionUI waits for a
 * logged-in user, fetches the date list, redraws it, then asks an inner FoaSlotListPresenter to
 * load slots for the selected date. The class acts as that inner presenter's view, forwarding each
 * slot-list state to its own view. Selection is two indexes into lists held in
 * FoaDataManager.sCache. selectDate and selectSlot refuse entries that cannot be booked.
 * startReservation checks the choice, stores it in the shared cache and moves on to the owner-info
 * screen.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaSelectionView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaSlotListView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FoaSelectionPresenter extends BaseUserPresenter<FoaSelectionView> implements FoaSlotListView {
    /**
     * Assigned only in attachView; methods that read mCache before the view is attached would find
     * it null.
     */
    private FoaDataManager.FoaCache mCache;

    private FoaSlotListPresenter mFoaSlotListPresenter = new FoaSlotListPresenter();

    public FoaSelectionPresenter() {
        super();

    }

    /**
     * Indexes into the cached date list and the slot list of the selected date; both start at 0,
     * so the first entries count as selected until the user picks others.
     */
    private int mSelectedDatePosition, mSelectedSlotPosition;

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
    public void attachView(FoaSelectionView view) {
        super.attachView(view);
        mCache = FoaDataManager.sCache;
        // This presenter is the inner presenter's view, so slot-list callbacks arrive at the
        // overrides below.
        mFoaSlotListPresenter.attachView(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Detaches the inner presenter first, which cancels its pending slot request before this
        // view goes away.
        mFoaSlotListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
    }

    public void updateSelectionUI() {
        if (!isViewAttached())
            return;
        // flatMap chains the date-list request onto the login result, so no dates are fetched
        // until a user is available.
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<FoaDate>>>() {
                    @Override
                    public Observable<ArrayList<FoaDate>> call(final UserInterface ui) {
                        return FoaDataManager.getHandoverHouseDateListObservable(ui);
                    }
                })
                .subscribe(new Action1<ArrayList<FoaDate>>() {
                    @Override
                    public void call(final ArrayList<FoaDate> dates) {
                        if (!isViewAttached())
                            return;
                        getView().updateDateListUi();
                        // A null date at the selected index stops here, after the date list is
                        // redrawn but before any slot request.
                        final FoaDate foaDate = mCache.getFoaDate8Position(mSelectedDatePosition);
                        if (foaDate == null)
                            return;

                        // Resets the slot index when it no longer points into the selected date's
                        // list, e.g. index 3 after switching to a date with two slots.
                        if (getFoaSlot8Position(mSelectedSlotPosition) == null)
                            mSelectedSlotPosition = 0;

                        mFoaSlotListPresenter.updateFoaSlotList(foaDate);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable e) {
                        if (!isViewAttached())
                            return;
                        //公共处理
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            return;
                        }
                        if (e instanceof NoSuchElementException) {
                            return;
                        }
                        // Server errors show their own message, except state code 2003.
                        if (e instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // code 2003 is not shown to the user
                            if (stateCode != 2003) {
                                showInfo(stateMsg);
                            }

                            return;
                        }

                        showInfo(R.string.util_toast_failed_get_data);
                        e.printStackTrace();
                    }
                });
    }

    public int getDateItemCount() {
        return mCache.getFoaDateList().size();
    }

    public int getSlotItemCount() {
        return mCache.getFoaSlotList8SelectedDatePosition(mSelectedDatePosition).size();
    }


    /**
     * Reselecting the current date is a no-op. A date that cannot be booked only shows a toast and
     * keeps the old selection. A new date reloads the whole date list and its slots.
     */
    public void selectDate(final int position) {
        if (mSelectedDatePosition == position)
            return;
        if (getFoaDates8position(position).isCanBook() == false) {
            showInfo(getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period));
            return;
        }
        mSelectedDatePosition = position;
        updateSelectionUI();
    }

    /**
     * Unlike selectDate, a new slot only redraws the slot list; nothing is fetched.
     */
    public void selectSlot(final int position) {
        if (mSelectedSlotPosition == position)
            return;
        if (getFoaSlot8Position(position).isCanBook() == false) {
            showInfo(getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period));
            return;
        }
        mSelectedSlotPosition = position;
        getView().showFoaSlotListUi();
    }

    public FoaDate getFoaDates8position(int position) {
        return FoaDataManager.sCache.getFoaDate8Position(position);
    }


    /**
     * Returns null when the slot list is null or the index is out of range (the caught exception).
     * An empty list yields a test instance instead, which passes the null checks in callers.
     */
    public FoaSlotBean getFoaSlot8Position(int position) {
        ArrayList<FoaSlotBean> foaSlotList8SelectedDatePosition = mCache.getFoaSlotList8SelectedDatePosition(mSelectedDatePosition);
        if (foaSlotList8SelectedDatePosition == null)
            return null;
        if (foaSlotList8SelectedDatePosition.size() < 1)
            return FoaSlotBean.newTestInstance();
        try {
            return foaSlotList8SelectedDatePosition.get(position);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Being selected wins over bookability, so the selected date shows as selected even when it is
     * full.
     */
    public <T> T getObj8DataState(int position, T selected, T isCanBook, T isFull) {
        if (mSelectedDatePosition == position) {
            return selected;
        }
        if (getFoaDates8position(position).isCanBook()) {
            return isCanBook;
        }
        return isFull;
    }

    /**
     * A slot counts as selected only while it is bookable; a selected slot that has become full is
     * shown as full.
     */
    public <T> T getObj8SlotState(int position, T selected, T isCanBook, T isFull) {
        FoaSlotBean foaSlot8Position = getFoaSlot8Position(position);
        if (foaSlot8Position.isCanBook() && mSelectedSlotPosition == position) {
            return selected;
        }
        if (foaSlot8Position.isCanBook()) {
            return isCanBook;
        }
        return isFull;
    }


    @Override
    public void showFoaSlotListUi() {
        getView().showFoaSlotListUi();
    }

    @Override
    public void showSelectedFoaSlotUiAction(FoaSlotBean foaSlotBean) {

    }

    @Override
    public void showLoadingFoaSlotListUi() {
        getView().showLoadingFoaSlotListUi();
    }

    @Override
    public void showEmptyFoaSlotListUi() {
        getView().showEmptyFoaSlotListUi();
    }

    @Override
    public void showFailFoaSlotListUi() {
        getView().showFailFoaSlotListUi();
    }

    /**
     * 获取在dates中，position +-1的位置来当做股东滚动页面parent的位置参数
     */
    public int getDatePosition2Scroll(int minValue, int maxValue) {
        // Trace with min 3 and max 7: selected 2 gives 1, selected 0 gives 0 (the -1 is clamped),
        // selected 7 gives 8, and selected 5 stays 5.
        final int newValue = mSelectedDatePosition - 1;

        if (newValue < minValue) {
            return newValue < 0 ? 0 : newValue;
        }
        final int newValue2 = mSelectedDatePosition + 1;
        return newValue2 > maxValue ? newValue2 : mSelectedDatePosition;
    }

    /**
     * Checks run in order: a date is present, a slot is present, and the slot has places left.
     * Only then is the pair written to the shared cache, which other presenters read.
     */
    public void startReservation() {
        final FoaDate foaDates8position = getFoaDates8position(mSelectedDatePosition);
        if (foaDates8position == null) {
            showInfo(R.string.handover_Please_select_a_date);
            return;
        }
        final FoaSlotBean foaSlot8Position = getFoaSlot8Position(mSelectedSlotPosition);
        if (foaSlot8Position == null) {
            showInfo(R.string.handover_Please_select_a_slot);
            return;
        }
        if (foaSlot8Position.getCanBookQuantity() == 0) {
            showInfo(R.string.handover_The_surplus_places_is_0_please_re_select_period);
            return;
        }
        FoaDataManager.sCache.setSelectedFoaDateAndSlot(foaDates8position, foaSlot8Position);
        getView().go2commitOwnerInfoUi();
    }
}
