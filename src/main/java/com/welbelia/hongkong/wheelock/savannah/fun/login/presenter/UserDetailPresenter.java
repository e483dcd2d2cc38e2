/*
 * Loads the current user's detail and moves the attached view through its loading, shown, empty
 * and failed states. updateUserDetail subscribes to getUserBeanObservable, which waits for the
 * view to emit a user from showUserLoginUiAction, puts that user into a shared detail argument and
 * then switches to the model's detail observable. Results also go to an optional listener before
 * the view check, so the listener hears them even after the view has detached. getUserBean reads
 * the stored bean, and detachView cancels a running subscription.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserDataManager;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserServerInterface;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserDetailView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserDetailPresenter extends BasePresenter<UserDetailView> {
	private Subscription mSubscription;
	UserLoginBean mUserBean;

	public UserDetailPresenter() {
	}

	/**
	 * Returns at once when no view is attached; otherwise it shows the loading state and keeps the
	 * new subscription in mSubscription.
	 */
	public void updateUserDetail() {
		if (!isViewAttached()) {
			return;
		}

		getView().showLoadingUserDetailUi();
		mSubscription = getUserBeanObservable()
				                .subscribe(new Action1<UserLoginBean>() {
					                @Override
					                public void call(UserLoginBean userBean) {
						                // The listener is called before the view check, so it
						                // still gets the result after the view has detached.
						                if (mListener != null) {
							                mListener.onGetUserDetailSucc(userBean);
						                }

						                if (!isViewAttached()) {
							                return;
						                }

						                // The bean is kept only while a view is attached;
						                // getUserBean returns null until that happens.
						                mUserBean = userBean;
						                getView().showUserDetailUi();
					                }
				                }, new Action1<Throwable>() {
					                @Override
					                public void call(Throwable e) {
						                if (mListener != null) {
							                mListener.onGetUserDetailFail(e);
						                }

						                if (!isViewAttached()) {
							                return;
						                }

						                // The shared utility handles common errors first, and when
						                // it returns true only the fail state is shown. A
						                // NoSuchElementException is treated as an empty result.
						                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
							                getView().showFailUserDetailUi();
						                } else if (e instanceof NoSuchElementException) {
							                getView().showEmptyUserDetailUi();
						                } else {
							                getView().showFailUserDetailUi();
							                // Server error codes show the server's own state
							                // message; any other error shows a generic
							                // failed-to-get-data message and prints its stack
							                // trace.
							                if (e instanceof ErrorCodeException) {
								                RequestStatus lRequestStatus = ((ErrorCodeException) e).getRequestStatus();
								                int lStateCode = lRequestStatus.getStateCode();
								                String lStateMsg = lRequestStatus.getStateMsg();
								                showInfo(lStateMsg);

							                } else {
								                showInfo(R.string.util_toast_failed_get_data);
								                e.printStackTrace();
							                }

						                }
					                }
				                });
	}

	public Observable<UserLoginBean> getUserBeanObservable() {
		final UserServerInterface.GetUserDetailArg lArg = new UserServerInterface.GetUserDetailArg();
		// The argument and the detail observable are built once, before any user is known. The
		// user set in flatMap reaches the request only if that observable reads the argument when
		// subscribed.
		final Observable<UserLoginBean> lObservable = UserDataManager.sUserDataModel.getBuzObjDetailObservable(lArg).Observable();
		// Calls getView() without an attached-view check. Each user the view's action emits
		// overwrites the argument's user and subscribes the same detail observable again.
		return getView().showUserLoginUiAction()
				       .flatMap(new Func1<UserInterface, Observable<UserLoginBean>>() {
					       @Override
					       public Observable<UserLoginBean> call(final UserInterface ui) {
						       lArg.setUser(ui);
						       return lObservable;
					       }
				       });
	}


	/**
	 * Detaches first, then cancels the running request, so a late result no longer reaches the
	 * listener.
	 */
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public UserLoginBean getUserBean() {
		return mUserBean;
	}

	/**
	 * Returns this so the call can be chained straight after the constructor.
	 */
	public UserDetailPresenter setListener(OnUserDetailListener listener) {
		mListener = listener;
		return this;
	}

	private OnUserDetailListener mListener;

	public interface OnUserDetailListener {
		void onGetUserDetailSucc(UserLoginBean userBean);

		void onGetUserDetailFail(Throwable e);
	}
}
