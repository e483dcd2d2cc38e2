/*
 * Loads the accounts stored locally for a user and lets the view list, select and delete them.
 * updateUserList waits for a user from the view's showUserLoginUiAction, asks the model for that
 * user's local accounts, and keeps the returned list in mUserBeanList. The position and size
 * accessors read that list. The loading state appears only on the first load, so later refreshes
 * keep the current list on screen. Errors map to the empty or failed state, and detachView cancels
 * a running load.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserDataManager;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserServerInterface;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserLocalAccountListView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserLocalAccountListPresenter extends BasePresenter<UserLocalAccountListView> {
	List<UserLoginBean> mUserBeanList;
	private Subscription mSubscription;
	private UserServerInterface.GetUserListArg mGetBuzObjListArg = new UserServerInterface.GetUserListArg();
	public UserLocalAccountListPresenter() {
		super();
	}


	public void updateUserList() {
		if (!isViewAttached()) {
			return;
		}

		// Only the first load shows the loading state; once a list is held, a refresh leaves it
		// visible while the new one loads.
		if(mUserBeanList==null) {
			getView().showLoadingUserListUi();
		}
		mSubscription = getView().showUserLoginUiAction()
				                .flatMap(new Func1<UserInterface, Observable<List<UserLoginBean>>>() {
					                @Override
					                public Observable<List<UserLoginBean>> call(UserInterface ui) {
						                // Each user emitted by the view's action starts a new
						                // local-account lookup for that user.
						                return UserDataManager.sUserDataModel.getLocalAccountObservable(ui);
					                }
				                })
				                .subscribe(new Action1<List<UserLoginBean>>() {
					                @Override
					                public void call(List<UserLoginBean> userBeanList) {
						                if (!isViewAttached()) {
							                return;
						                }

						                    // Replaces the whole list; every accessor below
						                    // indexes this new list.
						                    mUserBeanList = userBeanList;
						                    getView().showUserListUi();
					                }
				                }, new Action1<Throwable>() {
					                @Override
					                public void call(Throwable e) {
						                if (!isViewAttached()) {
							                return;
						                }
						                // Common errors handled by the utility show the fail
						                // state, and a NoSuchElementException shows the empty
						                // state.
						                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
							                getView().showFailUserListUi();
						                } else if (e instanceof NoSuchElementException) {
							                getView().showEmptyUserListUi();
						                } else {
							                getView().showFailUserListUi();
							                if (e instanceof ErrorCodeException) {
								                RequestStatus lRequestStatus = ((ErrorCodeException) e).getRequestStatus();
								                int lStateCode = lRequestStatus.getStateCode();
								                String lStateMsg = lRequestStatus.getStateMsg();
								                // Server state 2003 means no accounts: the empty
								                // state replaces the fail state shown just above.
								                // Any other code shows the server's message, and
								                // errors without a code show a generic message.
								                switch (lStateCode) {
									                case 2003:
										                getView().showEmptyUserListUi();
										                break;
								                   default:
								                	showInfo(lStateMsg);
									                	break;
								                }

							                } else {
								                showInfo(R.string.util_toast_failed_get_data);
								                e.printStackTrace();
							                }

						                }
					                }
				                });
	}

	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public List<UserLoginBean> getUserBeanList() {
		return mUserBeanList;
	}

	/**
	 * Throws NullPointerException before the first successful load, and IndexOutOfBoundsException
	 * when position is outside 0 to size minus one.
	 */
	public UserLoginBean getUserLoginBean8Position(int position) {
		return mUserBeanList.get(position);
	}

	/**
	 * Passes the bean at that position to the view; this needs both an attached view and a loaded
	 * list.
	 */
	public void selectUser(int position) {
		UserLoginBean userLoginBean = getUserLoginBean8Position(position);
		getView().showSelectedUserUiAction(userLoginBean);
	}


	/**
	 * Throws NullPointerException until a list has loaded.
	 */
	public int getUserListSize() {
		return mUserBeanList.size();
	}

	/**
	 * Deletes through the model only; neither the held list nor the view is changed here.
	 */
	public void deleteAccount(String accountName) {
		UserDataManager.sUserDataModel.deleteAccount(accountName);
	}

}
