/*
 * Loads the list of handover appointment records and moves a list view through title, loading,
 * content, empty and failure states. updateRepairStateList sets the page title and shows the
 * loading UI only when nothing has loaded yet. It then requests the list, with an empty keyword,
 * from a HoaStateDataModel owned by this presenter. The result is cached in mHoaStateBeanList so
 * the view can read it by position. The latest subscription is stored so detachView can cancel it.
 * Despite the repair naming, the title and data come from the handover appointment model.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaStateDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaStateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class HoaStateListPresenter extends BasePresenter<HoaStateListView>{
    private Subscription mSubscription;

    private HoaStateDataModel mHoaStateDataModel=new HoaStateDataModel();


    List<HoaStateBean> mHoaStateBeanList;

    public void updateRepairStateList() {
        int titleStringResId = getTitleStringResId();
        getView().showTitleUi(titleStringResId);

        if (!isViewAttached()) {
            //Do nothing if there is no view.
            return;
        }
        // On a refresh the previous list stays on screen rather than being replaced by the loading
        // UI.
        if(mHoaStateBeanList==null) {
            getView().showLoadingRepairStateListUi();
        }
        // The keyword is always empty here, because callers have no way to pass one in.
        String keyWord = "";
        HandoverAppointmentServerInterface.GetHoaStateListArg arg = new HandoverAppointmentServerInterface.GetHoaStateListArg(keyWord);
        Observable<? extends List<HoaStateBean>> repairStateListObserver = getHoaStateDataModel()
                .getRepairStateListObservable(arg);

        Subscription s = repairStateListObserver
                .subscribe(
                        new Action1<List<HoaStateBean>>() {
                            @Override
                            public void call(List<HoaStateBean> hoaStateBeanList) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                //successful handling method
                                mHoaStateBeanList = hoaStateBeanList;
                                // Called after the list is cached so the view can read it through
                                // getRepairStateListSize and getHoaStateBean8Position.
                                getView().showRepairStateListUi();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // If the shared handler in ModelSourceExceptionUtils deals with
                                // the error, the failure UI is shown. A NoSuchElementException
                                // means the source produced no list and is shown as empty.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailRepairStateListUi();
                                    return;
                                }
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyRepairStateListUi();
                                    return;
                                }
                                getView().showFailRepairStateListUi();
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    int stateCode = requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();
                                    // Server errors first show the failure UI. State code 2003
                                    // then switches the view to the empty UI, while any other code
                                    // shows the server's message.
                                    if(stateCode==2003) {
                                        getView().showEmptyRepairStateListUi();
                                    }
                                    else {
                                        showInfo(stateMsg);
                                    }
                                } else {
                                    // Errors that carry no server status get a generic
                                    // failed-to-get-data toast and a logged stack trace.
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }

                            }
                        });
        mSubscription = s;
    }


    /**
     * The model is created once with the presenter and reused by every refresh.
     */
    private HoaStateDataModel getHoaStateDataModel(){
        return mHoaStateDataModel;
    }

    /**
     * Always returns the handover record title.
     */
    private int getTitleStringResId(){
        int stringRId = R.string.hoa_record_title_string;
        return stringRId;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here stops a late result from touching the detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<HoaStateBean> getHoaStateBeanList(){
        return mHoaStateBeanList;
    }

    public HoaStateBean getHoaStateBean8Position(int position){
        // Throws if no list has loaded yet or if position is outside 0 to size minus one.
        return mHoaStateBeanList.get(position);
    }

    public void selectRepairState(int position){
        HoaStateBean hoaStateBean8Position = getHoaStateBean8Position(position);
        getView().showSelectedRepairStateUiAction(hoaStateBean8Position);
    }

    public int getRepairStateListSize(){
        return mHoaStateBeanList.size();
    }

}
