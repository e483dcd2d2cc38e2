/*
 * Sends the edited fields of one matter item to the server and turns the reply into success or
 * failure UI on the attached view. updateMatter takes the current user from the view and packs it
 * with the five edited values into one update argument. It posts that argument through the shared
 * repair data model. The subscription is kept so that detachView can cancel a request still
 * running.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Sends the changes of one matter item (position, remark, work tray and issues) of a defect list.
 */
public class DefectSubmitMatterRemarkOperatorPresenter extends BaseUserPresenter<DefectSubmitMatterRemarkOperatorView> {

    /**
     * Set once at construction and only read back through getDefectId.
     */
    private final String mDefectId;
    /**
     * Latest update request; a new updateMatter call overwrites it, and detachView unsubscribes
     * it.
     */
    private Subscription mSubscription;

    /**
     * @param defectId the defect list the item belongs to; may be empty when not known
     */
    public DefectSubmitMatterRemarkOperatorPresenter(String defectId) {
        mDefectId = defectId;
    }

    public String getDefectId() {
        return mDefectId;
    }

    /**
     * All five values are passed through unchanged; issueMalfunctionClassIdList is a single
     * string, not a list, so how several ids are joined is decided by the caller.
     */
    public void updateMatter(final String matterId, final String positionClassId, final String remark,
                             final String workTrayMalfunctionClassId, final String issueMalfunctionClassIdList) {
        // Without an attached view no loading dialog is shown and no request is made.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        mSubscription = getView().getFulUser()
                .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(FulUserInterface fulUserInterface) {
                        // The argument is built for each emitted user, so the request carries the
                        // user the view resolves at the time of the call.
                        RepairServerInterface.UpdateMatterArg arg = new RepairServerInterface.UpdateMatterArg(
                                fulUserInterface, matterId, positionClassId, remark,
                                workTrayMalfunctionClassId, issueMalfunctionClassIdList);
                        return RepairDataManager.sRepairDataModel.updateMatterObservable(arg);
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Only result type 1 counts as success.
                        if (resultTypeBean.getResultType() != 1) {
                            // A reply whose ResultType is anything but 1 (for example 0) shows
                            // both the failure text and the failure UI. A successful update calls
                            // showUpdateMatterRemarkSuccUi, not showSubmitMatterRemarkSuccUi.
                            showInfo(R.string.ful_Submit_Failed);
                            getView().showSubmitMatterRemarkFailUi();
                            return;
                        }
                        getView().showUpdateMatterRemarkSuccUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // The failure UI is shown before any branching, so every error, including
                        // those the shared utility handles, reaches showSubmitMatterRemarkFailUi.
                        getView().showSubmitMatterRemarkFailUi();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // A server-side error shows the message from its RequestStatus instead of
                        // the generic text.
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            showInfo(status.getStateMsg());
                            return;
                        }
                        // Any other error gets the generic submit-failed text, and its stack trace
                        // is printed.
                        showInfo(R.string.ful_Submit_Failed);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Cancels a request still running once the view detaches; the callbacks also check attachment
     * for results that come in between.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
