/*
 * Collects a defect evaluation (estimated completion time, long-lead item flag, remark and
 * selected id lists) into one update argument and submits it. The constructor creates the argument
 * with a status value and the repair id, and later steps fill in that same instance.
 * pickEstimatedCompletionTime sets the time. The public submitEvaluate copies the other fields,
 * stops if no time is set, and asks the user to confirm the formatted date. Only after
 * confirmation does the private submitEvaluate send the argument with the current user. The defect
 * bean's submit key decides whether the time is picked as a date or as a number of days, and how
 * it is displayed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.content.DialogInterface;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectEvaluateOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;
import org.joda.time.Days;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class DefectEvaluateOperatorPresenter extends BaseUserPresenter<DefectEvaluateOperatorView> {
    private Subscription mSubscription;
    /**
     * Read only for its submit key, which selects both the picker and the label format.
     */
    private final DefectBean mDefectBean;
    /**
     * One instance is built once and changed in place by each step; getUpdateDefectArg hands out
     * this same object.
     */
    private RepairServerInterface.UpdateDefectArg mUpdateDefectArg;

    public DefectEvaluateOperatorPresenter(String repairId, DefectBean defectBean) {
        mDefectBean = defectBean;
        mUpdateDefectArg = RepairServerInterface.UpdateDefectArg.newUpdateStatusInstance(
                1, repairId, "");
    }

    public RepairServerInterface.UpdateDefectArg getUpdateDefectArg() {
        return mUpdateDefectArg;
    }

    @Override
    public void attachView(DefectEvaluateOperatorView view) {
        // The label is refreshed on every attach, so a reattached view shows the time already
        // chosen, or an empty string if none.
        super.attachView(view);
        updateTimeStrUi();
    }

    public void submitEvaluate(boolean longLeadItemStatus, String longLeadItemRemark,
                               String defectIds,  String matterIds) {
        if (!isViewAttached()) {
            return;
        }

        // These fields are set before the time check, so they stay in the argument even when
        // submission stops for lack of a time.
        mUpdateDefectArg.setLongItem(longLeadItemStatus);
        mUpdateDefectArg.setLongItemRemark(longLeadItemRemark);
        mUpdateDefectArg.setMalfunctionClassIdList(defectIds);
        mUpdateDefectArg.setLongItemIdList(matterIds);

        DateTime estimatedDoneTime = mUpdateDefectArg.getEstimatedDoneTime();
        if (estimatedDoneTime == null) {
            showInfo(R.string.ful_defect_Evaluate_please_select_EstCompletion_Time);
            return;
        }

        String timeStr = estimatedDoneTime.toString("yyyy/MM/dd");

        String format = String.format(
                getResourceString(R.string.ful_defect_Evaluate_confirm_select_EstCompletion_Time)
                , timeStr);
        // The network request is sent only from the dialog's confirm button.
        showDialogWithCancel(format, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitEvaluate();
            }
        });
    }

    private void submitEvaluate() {
        showLoadingDialog();
        // The user is fetched again on each submission and written into the argument before the
        // update request is built.
        mSubscription = getView().getFulUser()
                .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(FulUserInterface fulUserInterface) {
                        mUpdateDefectArg.setUser(fulUserInterface);

                        return RepairDataManager.sRepairDataModel.getUpdateDefectObservable(mUpdateDefectArg);
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();

                        int resultType = resultTypeBean.getResultType();
                        // Only a result type of 1 counts as success; any other value shows the
                        // failure toast and leaves the view open.
                        if (resultType == 1) {
                            getView().showSubmitEvaluateSuccUi();
                        } else {
                            showInfo(R.string.ful_defect_detail_submit_fail);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();

                        // Unlike the detail screen, the handled and empty cases show nothing more,
                        // and errors that are not ErrorCodeException are only logged.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            // already handled by the common handler
                        } else if (throwable instanceof NoSuchElementException) {
                            // nothing to show
                        } else {
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();

                                showInfo(stateMsg);
                            } else {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Both branches store the emitted time in the argument and refresh the label; errors from
     * either picker are only logged.
     */
    public void pickEstimatedCompletionTime() {
        // submit key 1: pick a number of days instead of a date
        if (mDefectBean.getSubmitKey() != 1) {
            // The date picker opens at the previous choice, or at the current time when none has
            // been chosen.
            DateTime oldDateTime = mUpdateDefectArg.getEstimatedDoneTime();
            if (oldDateTime == null) {
                oldDateTime = DateTime.now();
            }
            getView().showDatePickerUiAction(oldDateTime, DateTime.now(), null)
                    .subscribe(new Action1<DateTime>() {
                        @Override
                        public void call(DateTime dateTime) {
                            mUpdateDefectArg.setEstimatedDoneTime(dateTime);
                            updateTimeStrUi();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            getView().showEstimatedDoneDaysUiAction()
                    .subscribe(new Action1<DateTime>() {
                        @Override
                        public void call(DateTime dateTime) {
                            mUpdateDefectArg.setEstimatedDoneTime(dateTime);
                            updateTimeStrUi();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void updateTimeStrUi() {
        DateTime estimatedDoneTime = mUpdateDefectArg.getEstimatedDoneTime();
        String timeStr = "";
        if (estimatedDoneTime != null) {
            if (mDefectBean.getSubmitKey() == 1) {
                // Days are counted from the start of today, so a time tomorrow at 15:00 gives 1
                // and any time later today gives 0.
                int days = Days.daysBetween(DateTime.now().withTimeAtStartOfDay(), estimatedDoneTime).getDays();
                timeStr = String.format(getResourceString(R.string.ful_defect_list_expected_number_days), days)
                        + estimatedDoneTime.toString("(yyyy/MM/dd)");
            } else {
                timeStr = estimatedDoneTime.toString("yyyy/MM/dd");
            }
        }

        // The label gets an empty string when no time has been chosen yet.
        getView().showEstimatedDoneTimeUi(timeStr);
    }
}
