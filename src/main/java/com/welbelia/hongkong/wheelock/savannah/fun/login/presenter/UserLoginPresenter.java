/*
 * Logs a user in through a two-step server exchange driven by a login argument shared with the
 * model. The constructor takes that argument from UserDataManager and updateLoginArg shows it on
 * the view. login validates the account and password, stores both in the argument, fetches a salt,
 * hashes salt, account and password with MD5, and sends the hash in a second request. On success
 * the view gets the argument and the returned bean with the password filled in; on failure known
 * server codes map to specific messages. detachView cancels a login still in flight.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.presenter;

import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserDataManager;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserServerInterface;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserLoginView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.helper.Helper_MD5;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserLoginPresenter extends BasePresenter<UserLoginView>
{

	private UserServerInterface.UserLoginArg mUserLoginArg;
	private Subscription mSubscription;

	public UserLoginPresenter() {
		// The argument comes from UserDataManager, and login writes into this same object, so
		// later updateLoginArg calls on this presenter show the last values entered.
		mUserLoginArg = UserDataManager.getUserLoginArg();
	}

	public void updateLoginArg() {
		// Calls getView() without an attached-view check.
		getView().showLoginArgUi(mUserLoginArg);
	}

	/**
	 * Returns without a request when no view is attached or either field is empty, showing the
	 * matching hint. The account is stored before the password is checked, so an empty password
	 * still updates the stored account.
	 */
	public void login( final String userAccount, final String passWord) {
		if (!isViewAttached()) {
			return;
		}
		if (TextUtils.isEmpty(userAccount)) {
			showInfo(R.string.login_user_hint_text);
			return;
		}
		mUserLoginArg.setUserAccount(userAccount);
		if (TextUtils.isEmpty(passWord)) {
			showInfo(R.string.login_password_hint_text);
			return;
		}
		mUserLoginArg.setPassword(passWord);
		showLoadingDialog();

		mSubscription = UserDataManager.sUserDataModel.GetUserLoginInfoObservable(mUserLoginArg)
				                .flatMap(new Func1<ResultBean, Observable<UserLoginBean>>() {
					                @Override
					                public Observable<UserLoginBean> call(ResultBean resultBean) {
						                // The server salt is combined with account and password, then MD5-hashed for login
						                String lEncryptString = resultBean.getSalt() + ":" + mUserLoginArg.getUserAccount() + ":" + mUserLoginArg.getPassword();
						                // For example, salt s, account a and password p give the
						                // string s:a:p. Its MD5 digest is stored in the argument
						                // before the second request uses it.
						                String hashedValue = Helper_MD5.encryptToMD5(lEncryptString);
						                mUserLoginArg.setHashedValue(hashedValue);
						                // The login request is built only after the salt arrives,
						                // so the hashed value is already on the shared argument
						                // when the request is created.
						                return UserDataManager.sUserDataModel.UserLoginObservable(mUserLoginArg);
					                }
				                })
				                .subscribe(new Action1<UserLoginBean>() {
					                @Override
					                public void call(UserLoginBean userLoginBean) {
						                // The dialog is dismissed before the view check, so it
						                // closes even when the view has gone.
						                dismissLoadingDialog();
						                if (!isViewAttached()) {
							                return;
						                }
						                // The returned bean gets the plain password the user
						                // typed, captured through the final parameter.
						                userLoginBean.setPassword(passWord);
						                getView().showLoginSuccUi(mUserLoginArg, userLoginBean);
						                dismissLoadingDialog();
					                }
				                }, new Action1<Throwable>() {
					                @Override
					                public void call(Throwable e) {
						                dismissLoadingDialog();
						                if (!isViewAttached()) {
							                return;
						                }
						                // Common errors and NoSuchElementException only close the
						                // dialog; this method shows no further message for them.
						                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
							                dismissLoadingDialog();
						                } else if (e instanceof NoSuchElementException) {
							                dismissLoadingDialog();
						                } else {
							                dismissLoadingDialog();
							                if (e instanceof ErrorCodeException) {
								                RequestStatus lRequestStatus = ((ErrorCodeException) e).getRequestStatus();
								                int lStateCode = lRequestStatus.getStateCode();
								                String lStateMsg = lRequestStatus.getStateMsg();
								                // Each known server code maps to a fixed string
								                // resource. Any other code only prints the stack
								                // trace.
								                switch (lStateCode) {
									                case 1006:
										                showInfo(R.string.utils_User_tips_Invalid_account);
										                break;
									                case 2001:
										                showInfo(R.string.util_toast_failed_get_data);
										                break;
									                case 40001:
										                showInfo(R.string.login_error_password);
										                break;
									                case 40002:
									                	showInfo(R.string.login_The_ID_does_not_exist_try_again);
										                break;
									                default:
										                e.printStackTrace();
										                break;
								                }

							                } else {
								                // Errors without a server code show a generic
								                // failure message.
								                showInfo(R.string.util_toast_failed_get_data);
								                e.printStackTrace();
							                }

						                }
					                }
				                });
	}


	/**
	 * Cancels an in-flight login after detaching, so neither callback runs once the view is gone.
	 */
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}
