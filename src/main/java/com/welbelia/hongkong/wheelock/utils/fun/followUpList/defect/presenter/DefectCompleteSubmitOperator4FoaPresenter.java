/*
 * Drives the final submission of an edited defect through a chain of RxJava steps and dialogs.
 * Each entry point turns the view's user into an UploadRepairArg stream.
 * uploadEditedDefect(DefectBean) also runs a server pre-check and the key-handover prompts, while
 * the two key-appointment entries skip both. Every entry passes through uploadEditedDefect1, which
 * adds the final confirm dialog and the loading indicator, and then uploadEditedDefect(Observable)
 * performs the upload. Cancels and refusals travel as IllegalStateException carrying one of the
 * ERROR_REASON texts, and the error handler matches them by exact message.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.UploadRepairArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCompleteSubmitOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DefectCompleteSubmitOperator4FoaPresenter extends BaseUserPresenter<DefectCompleteSubmitOperatorView> {

	/**
	 * Holds only the most recent upload chain, and detachView or unsubscribeSubmit cancel it.
	 */
	private Subscription mSubscription;

	/**
	 * The same constants are thrown and matched, so the handler's string switch stays in step with
	 * them. A reason not listed in that switch, such as the disclaimer refusal, ends up at type -1
	 * and returns quietly.
	 */
	public static final String ERROR_REASON_Invalid_time = "凍結期";
	public static final String ERROR_REASON_User_cancel = "用戶取消";
	public static final String ERROR_REASON_User_cancel_final = "最後用戶取消";
	public static final String ERROR_REASON_disagree_disclaimer = "業主不同意鑰匙箱聲明";
	public static final String ERROR_REASON_last_phase_not_complete = "閣下已提交的執修項目正在處理中。請於執修工程完竣後再提交其他執修項目。";

	@Override
	public void attachView(DefectCompleteSubmitOperatorView view) {
		super.attachView(view);
	}

	/**
	 * Skips the pre-check and the key prompts, so the argument goes straight to the final confirm
	 * dialog.
	 */
	public void uploadEditedDefectByKeyAppointment(final DefectBean defectBean) {
		if (!isViewAttached()) {
			return;
		}

		Observable<UploadRepairArg> argObservable = getView().getFulUser().flatMap(new Func1<FulUserInterface, Observable<UploadRepairArg>>() {
			@Override public Observable<UploadRepairArg> call(FulUserInterface fulUserInterface) {

				return Observable.just(new UploadRepairArg(fulUserInterface, defectBean, 1));
			}
		}).subscribeOn(AndroidSchedulers.mainThread());

		uploadEditedDefect1(argObservable);
	}

	/**
	 * Follows the full path: user, server pre-check, key choice, then the disclaimer or the tip
	 * dialog, and finally the shared confirm and upload.
	 */
	public void uploadEditedDefect(final DefectBean defectBean) {
		Observable<UploadRepairArg> argObservable = getView().getFulUser().flatMap(new Func1<FulUserInterface, Observable<UploadRepairArg>>() {
			@Override public Observable<UploadRepairArg> call(FulUserInterface fulUserInterface) {
				return Observable.just(new UploadRepairArg(fulUserInterface, defectBean, 1));
			}
		}).flatMap(new Func1<UploadRepairArg, Observable<UploadRepairArg>>() {
			@Override public Observable<UploadRepairArg> call(final UploadRepairArg arg) {
				return RepairDataManager.sRepairDataModel.checkSubmitMalfunctionObservable(arg)
						.flatMap(new Func1<ResultTypeBean, Observable<UploadRepairArg>>() {
							@Override public Observable<UploadRepairArg> call(ResultTypeBean bean) {
								// The check result is stored on the same argument, because the
								// next step reads it from there.
								arg.setCheckResult(bean);
								return Observable.just(arg);
							}
						});
			}
		}).
				subscribeOn(AndroidSchedulers.mainThread())
				.flatMap(new Func1<UploadRepairArg, Observable<UploadRepairArg>>() {
					@Override public Observable<UploadRepairArg> call(final UploadRepairArg uploadRepairArg) {
						return Observable.create(new Observable.OnSubscribe<UploadRepairArg>() {
							@Override public void call(Subscriber<? super UploadRepairArg> subscriber) {
								// Type 1 lets the argument through and type 3 fails with the
								// last-phase reason. Any other value, such as 0 or 2, fails with
								// the Invalid_time reason, which the handler shows as a timeout
								// dialog.
								int type = uploadRepairArg.getCheckResult().getResultType();
								switch (type) {
									case 1:
										subscriber.onNext(uploadRepairArg);
										subscriber.onCompleted();
										break;
									case 3:
										subscriber.onError(new IllegalStateException(ERROR_REASON_last_phase_not_complete));
										break;
									default:
										subscriber.onError(new IllegalStateException(ERROR_REASON_Invalid_time));
										break;
								}
							}
						});
					}
				}).flatMap(new Func1<UploadRepairArg, Observable<UploadRepairArg>>() {
					@Override public Observable<UploadRepairArg> call(final UploadRepairArg arg) {
						return getView().showChooseSubmitKeyUiObservable(arg)
								.map(new Func1<Boolean, UploadRepairArg>() {
									// Maps the view's choice to a key code: true gives 2, false
									// gives 1, and null gives 3. setSubmitKey returns the same
									// argument, so it is passed down the chain.
									@Override public UploadRepairArg call(Boolean submitKeyByDb) {
										int submitKey;

										if (submitKeyByDb != null){
											if (submitKeyByDb){
												submitKey = 2;
											}else {
												submitKey = 1;
											}
										}else {
											submitKey = 3;
										}

										return arg.setSubmitKey(submitKey);
									}
								});
					}
				}).flatMap(new Func1<UploadRepairArg, Observable<UploadRepairArg>>() {
					@Override public Observable<UploadRepairArg> call(final UploadRepairArg uploadRepairArg) {
						// Code 2 requires the disclaimer dialog and code 3 always ends as a user
						// cancel. Any other code shows the key appointment tip and passes the
						// argument on, whatever Boolean the tip returns.
						switch (uploadRepairArg.getSubmitKey()) {
							case 2:

								Observable<UploadRepairArg> argObservable = getView().showKeyBoxDisclaimerUiObservable(uploadRepairArg)
										.flatMap(new Func1<Boolean, Observable<UploadRepairArg>>() {
											@Override public Observable<UploadRepairArg> call(final Boolean aBoolean) {
												return Observable.create(new Observable.OnSubscribe<UploadRepairArg>() {
													@Override public void call(Subscriber<? super UploadRepairArg> subscriber) {
														// A null answer to the disclaimer counts as a user
														// cancel and false counts as refusing it; only true
														// lets the argument continue.
														if (aBoolean == null) {
															subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel));
															return;
														}

														if (aBoolean) {
															subscriber.onNext(uploadRepairArg);
															subscriber.onCompleted();
														} else {
															subscriber.onError(new IllegalStateException(ERROR_REASON_disagree_disclaimer));
														}

													}
												});
											}
										});

								return argObservable;
							case 3:
								Observable<UploadRepairArg> argObservable2 = Observable.create(new Observable.OnSubscribe<UploadRepairArg>() {
									@Override public void call(Subscriber<? super UploadRepairArg> subscriber) {
										subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel));
									}
								});
								return argObservable2;
							default:
								Observable<UploadRepairArg> arg = getView().showKeyAppointmentTipUiObservable(uploadRepairArg)
										.map(new Func1<Boolean, UploadRepairArg>() {
											@Override public UploadRepairArg call(Boolean aVoid) {
												return uploadRepairArg;
											}
										});

								return arg;
						}
					}
				});

		uploadEditedDefect1(argObservable);
	}

	public void uploadEditedDefect4KeyAppointmentDialog(final DefectBean defectBean) {
		if (!isViewAttached()) {
			return;
		}

		Observable<UploadRepairArg> argObservable = getView().getFulUser().flatMap(new Func1<FulUserInterface, Observable<UploadRepairArg>>() {
			@Override public Observable<UploadRepairArg> call(FulUserInterface fulUserInterface) {

				return Observable.just(new UploadRepairArg(fulUserInterface, defectBean, 1));
			}
		}).subscribeOn(AndroidSchedulers.mainThread());

		uploadEditedDefect1(argObservable);
	}

	/**
	 * Wraps any argument stream with a non-cancelable confirm dialog. The positive button emits
	 * the argument, and the negative one errors with User_cancel_final, which the handler turns
	 * into closing the page.
	 */
	public void uploadEditedDefect1(final Observable<UploadRepairArg> argObservable) {
		if (!isViewAttached()) {
			return;
		}

		Observable<UploadRepairArg> arg = argObservable
				.flatMap(new Func1<UploadRepairArg, Observable<UploadRepairArg>>() {
					@Override public Observable<UploadRepairArg> call(final UploadRepairArg arg) {
						return Observable.create(new Observable.OnSubscribe<UploadRepairArg>() {
							@Override public void call(final Subscriber<? super UploadRepairArg> subscriber) {

								// This observable emits nothing until a button is pressed, so the
								// whole chain waits on the user here.
								getView().showDialog(new AlertDialog.Builder(getContext())
										.setMessage(R.string.ful_defect_detail_submit_tips)
										.setPositiveButton(R.string.ful_defect_detail_confirm_submit, new DialogInterface.OnClickListener() {
											@Override public void onClick(DialogInterface dialogInterface, int i) {
												subscriber.onNext(arg);
												subscriber.onCompleted();
											}
										}).setCancelable(false)
										.setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
											@Override public void onClick(DialogInterface dialogInterface, int i) {
												subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel_final));
											}
										}));
							}
						});
					}
				}).doOnNext(new Action1<UploadRepairArg>() {
					// The loading dialog only appears after confirmation, so every cancel and
					// refusal path ends before it has been shown.
					@Override public void call(UploadRepairArg uploadRepairArg) {
						showLoadingDialog();
					}
				}).subscribeOn(Schedulers.io());

		uploadEditedDefect(arg);
	}

	/**
	 * Uploads each confirmed argument through uploadBuzObjResultObservable, and shows the success
	 * screen only when the result type is 1.
	 */
	public void uploadEditedDefect(Observable<UploadRepairArg> argObservable) {

		mSubscription = argObservable.flatMap(new Func1<UploadRepairArg, Observable<ResultTypeBean>>() {
			@Override public Observable<ResultTypeBean> call(final UploadRepairArg uploadRepairArg) {
				return RepairDataManager.sRepairDataModel.uploadBuzObjResultObservable(uploadRepairArg).Observable();
			}
		}).subscribe(new Action1<ResultTypeBean>() {
			@Override public void call(ResultTypeBean resultTypeBean) {
				if (!isViewAttached()) {
					return;
				}

				dismissLoadingDialog();

				if (resultTypeBean.getResultType() != 1) {
					showInfo(R.string.ful_defect_detail_submit_fail);
					return;
				}

				getView().showCompleteSubmitSuccUi();
			}
		}, new Action1<Throwable>() {
			@Override public void call(Throwable throwable) {
				if (!isViewAttached()) {
					return;
				}

				// IllegalStateException is the chain's own signal for cancels and refusals. Its
				// message maps to a type, and this branch always returns without dismissing the
				// loading dialog or reaching the generic handling below. For example,
				// User_cancel_final gives type 2, which closes the page.
				if (throwable instanceof IllegalStateException) {

					int type = -1;

					switch (throwable.getMessage()) {
						case ERROR_REASON_Invalid_time:
							type = 0;
							break;

						case ERROR_REASON_last_phase_not_complete:
							type = 1;
							break;

						case ERROR_REASON_User_cancel_final:
							type = 2;
							break;

						case ERROR_REASON_User_cancel:
							type = 3;
							break;
					}

					switch (type) {
						case 2:
							getView().closePage();
							return;
						case 1:
							showDialog(getResourceString(R.string.ful_defect_detail_last_phase_not_complete));
							return;
						case 0:
							showDialog(getResourceString(R.string.ful_defect_detail_matter_status_timeout));
							return;
						case 3:
						default:
							return;
					}

				} else {
					// Other errors can arrive after the confirm step showed the loading dialog, so
					// it is dismissed before the shared handling runs.
					dismissLoadingDialog();
				}

				// The order is: errors handled by the common helper first, then an ignored
				// NoSuchElementException, then the server's own message for an error code, and
				// otherwise a printed stack trace.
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
		unsubscribeSubmit();
	}

	/**
	 * Cancels the current upload chain only while it is still active, so a second call does
	 * nothing.
	 */
	public void unsubscribeSubmit() {
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

}
