/*
 * Submits a check update for one defect. The constructor builds an update-status argument for the
 * given id with status code 7. Each submitCheck call then fills in the long-item fields, waits for
 * the current user from the view, and sends the argument through the shared repair data model.
 * Results and errors are reported back to the attached view, and the held subscription is
 * cancelled when the view detaches.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCheckOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class DefectCheckOperatorPresenter extends BaseUserPresenter<DefectCheckOperatorView> {

	/**
	 * Built once per presenter and changed in place by every submitCheck call, so repeated submits
	 * reuse and overwrite the same argument object.
	 */
	private RepairServerInterface.UpdateDefectArg mUpdateDefectArg;

	private Subscription mSubscription;

	public RepairServerInterface.UpdateDefectArg getUpdateDefectArg() {
		return mUpdateDefectArg;
	}

	public DefectCheckOperatorPresenter(String idStr) {
		mUpdateDefectArg = RepairServerInterface.UpdateDefectArg
				.newUpdateStatusInstance(7, idStr, "");
	}

	@Override
	public void attachView(DefectCheckOperatorView view) {
		super.attachView(view);
	}

	/**
	 * Does nothing when no view is attached. Otherwise the loading dialog stays up until either
	 * the result callback or the error callback dismisses it.
	 */
	public void submitCheck(boolean isLongItem, String longItemRemark, String longItemIdList) {
		if (!isViewAttached()) {
			return;
		}

		mUpdateDefectArg.setLongItem(isLongItem);
		mUpdateDefectArg.setLongItemRemark(longItemRemark);
		mUpdateDefectArg.setLongItemIdList(longItemIdList);

		showLoadingDialog();

		// The user is fetched from the view first, and the update request is only built after that
		// user has been set on the shared argument.
		mSubscription = getView().getFulUser().flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
			@Override public Observable<ResultTypeBean> call(FulUserInterface fulUserInterface) {
				mUpdateDefectArg.setUser(fulUserInterface);

				return RepairDataManager.sRepairDataModel.getUpdateDefectObservable(mUpdateDefectArg);
			}
		}).subscribe(new Action1<ResultTypeBean>() {
			@Override public void call(ResultTypeBean resultTypeBean) {
				if(!isViewAttached())return;

				dismissLoadingDialog();

				// Any result type other than 1 counts as a failure and shows a message instead of
				// the success screen.
				if (resultTypeBean.getResultType() != 1) {
					showInfo(R.string.ful_defect_detail_delete_fail);
					return;
				}

				getView().showSubmitCheckSuccUi();
			}
		}, new Action1<Throwable>() {
			@Override public void call(Throwable throwable) {
				if(!isViewAttached())return;

				dismissLoadingDialog();

				// Common errors handled by the shared helper stop here. A NoSuchElementException
				// is ignored, a server error code shows its own message, and anything else is only
				// printed.
				if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
					return;
				}

				if (throwable instanceof NoSuchElementException) {
					return;
				}

				if (throwable instanceof ErrorCodeException) {
					RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
					int code = status.getStateCode();
					String msg = status.getStateMsg();

					showInfo(msg);
					return;
				}

				throwable.printStackTrace();
			}
		});
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);

		// Cancelling here stops a pending update from delivering its result after the view is
		// gone.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

}
