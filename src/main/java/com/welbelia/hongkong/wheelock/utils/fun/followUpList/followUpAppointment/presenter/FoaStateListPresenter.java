/*
 * Loads and shows the list of follow-up appointment states. updateRepairStateList sets a fixed
 * title and shows a loading state only on the first load. It then subscribes to FoaStateDataModel
 * and ends in a list, empty or failure state. The result is stored in mFoaStateBeanList, which the
 * size and position accessors read, so those work only after a successful load. Detaching cancels
 * the pending request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaStateDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaStateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FoaStateListPresenter extends BasePresenter<FoaStateListView> {
    private FoaStateDataModel mFoaStateDataModel = new FoaStateDataModel();
    private Subscription mSubscription;

    public FoaStateListPresenter() {
        super();

    }


    List<FoaStateBean> mFoaStateBeanList;


    public void updateRepairStateList() {
        //更新title
        int titleStringResId = getTitleStringResId();
        // The title is pushed before the attachment check below.
        getView().showTitleUi(titleStringResId);

        if (!isViewAttached())
            return;
        // Loading is shown only while no list is cached, so a refresh keeps the previous rows
        // visible.
        if (mFoaStateBeanList == null)
            getView().showLoadingRepairStateListUi();

        FoaServerInterface.GetFoaStateListArg getFoaStateListArg = new FoaServerInterface.GetFoaStateListArg("");

        // The subscription is kept so detachView can cancel it.
        mSubscription = getFoaStateDataModel().getRepairStateListObservable(getFoaStateListArg)
                .subscribe(new Action1<List<FoaStateBean>>() {
                    @Override
                    public void call(final List<FoaStateBean> foaDateBeans) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Replaces the stored list before the view redraws, so the accessors
                        // return the new data.
                        mFoaStateBeanList = foaDateBeans;

                        getView().showRepairStateListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        //公共处理
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            // A common error already handled by the shared helper still switches
                            // the list to its failure state.
                            getView().showFailRepairStateListUi();
                            return;
                        }
                        // No element from the request means an empty state list, not a failure.
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyRepairStateListUi();
                            return;
                        }


                        // Every remaining error shows the failure state. Server errors add their
                        // own message; anything else adds the generic failed-to-get-data toast.
                        getView().showFailRepairStateListUi();
                        if (e instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                            return;
                        }


                        showInfo(R.string.util_toast_failed_get_data);
                        e.printStackTrace();
                    }
                });

    }

    private FoaStateDataModel getFoaStateDataModel() {
        return mFoaStateDataModel;
    }

    private int getTitleStringResId(){
        return R.string.hoa_record_title_string;
    }



    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancels an unfinished request so its result is not delivered after detaching.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<FoaStateBean> getFoaStateBeanList() {
        return mFoaStateBeanList;
    }

    /**
     * Throws if called before a successful load, because the list is null until then.
     */
    public FoaStateBean getFoaStateBean8Position(int position) {
        return mFoaStateBeanList.get(position);
    }

    public void selectRepairState(int position) {
        FoaStateBean detailBean = getFoaStateBean8Position(position);
        getView().showSelectedRepairStateUiAction(detailBean);
    }

    public int getRepairStateListSize() {
        return mFoaStateBeanList.size();
    }
}
