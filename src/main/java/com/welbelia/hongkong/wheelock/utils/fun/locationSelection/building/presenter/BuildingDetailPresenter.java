/*
 * Fetches one building's detail by id and routes the outcome to an attached BuildingDetailView and
 * an optional listener. updateBuildingDetail shows the loading state and subscribes to the
 * building data model. On success it stores the bean, so getBuildingBean can return it once
 * showBuildingDetailUi fires. Failures are sorted into common handling, an empty state or a failed
 * state, and detachView cancels the pending request so callbacks stop once the view is gone.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class BuildingDetailPresenter extends BasePresenter<BuildingDetailView> {
    private String mBuildingId;
    private Subscription mSubscription;
    /**
     * Null until a detail request succeeds while a view is attached; it keeps the last successful
     * result across later failures.
     */
    BuildingBean mBuildingBean;
    private OnBuildingDetailListener mListener;

    public BuildingDetailPresenter(String buildingId) {
        mBuildingId = buildingId;
    }

    /**
     * Does nothing without an attached view. Each call replaces mSubscription, so detachView
     * cancels only the most recent request.
     */
    public void updateBuildingDetail() {
        if (!isViewAttached())
            return;
        getView().showLoadingBuildingDetailUi();
        BuildingServerInterface.GetBuildingDetailArg buildingArg =
                new BuildingServerInterface.GetBuildingDetailArg(mBuildingId);
        mSubscription = BuildingDataManager.sBuildingDataModel
                .getBuzObjDetailObservable(buildingArg)
                .Observable()
                .subscribe(
                        new Action1<BuildingBean>() {
                            @Override
                            public void call(BuildingBean buildingBean) {
                                // The listener is told before the view check, so it hears the
                                // result even when no view is attached at that moment.
                                if (mListener != null) {
                                    mListener.onGetBuildingDetailSucc(buildingBean);
                                }
                                if (!isViewAttached())
                                    return;
                                // Stored before showBuildingDetailUi so that a view calling
                                // getBuildingBean from inside that callback sees the new bean.
                                mBuildingBean = buildingBean;
                                getView().showBuildingDetailUi();
                            }
                        },
                        new Action1<Throwable>() {// onError
                            @Override
                            public void call(Throwable throwable) {
                                if (mListener != null) {
                                    mListener.onGetBuildingDetailFail(throwable);
                                }
                                if (!isViewAttached())
                                    return;
                                // Errors that the shared utility handles still end in the failed
                                // state, and they skip the specific handling below.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailBuildingDetailUi();
                                    return;
                                }
                                // NoSuchElementException is treated as no data rather than as a
                                // failure.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyBuildingDetailUi();
                                } else {
                                    getView().showFailBuildingDetailUi();
                                    // Server-side errors carry a RequestStatus whose message is
                                    // shown; any other error gets a generic string and has its
                                    // stack trace printed.
                                    if (throwable instanceof ErrorCodeException) {
                                        RequestStatus requestStatus =
                                                ((ErrorCodeException)throwable).getRequestStatus();
                                        int stateCode = requestStatus.getStateCode();
                                        String stateMsg = requestStatus.getStateMsg();
                                        showInfo(stateMsg);
                                    }else {
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The guard skips unsubscribing when no request was ever made or when it has already
        // finished.
        if(mSubscription!= null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public BuildingBean getBuildingBean() {
        return mBuildingBean;
    }


    public interface OnBuildingDetailListener {
        void onGetBuildingDetailSucc(BuildingBean buildingBean);

        void onGetBuildingDetailFail(Throwable throwable);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public BuildingDetailPresenter setListener(OnBuildingDetailListener listener) {
        this.mListener = listener;
        return this;
    }

}
