/*
 * Adapts a shared UpdateUserInfoPresenter to a page view. It gets a logged-in user from the view,
 * then lets the inner presenter refresh that user's info while this object acts as the inner
 * presenter's view. The UpdateUserInfoView methods below forward to the attached page view, and
 * the returned info string is saved before success is shown.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.view.inter.TpUpdateUserInfoView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TpUpdateUserInfoPresenter extends BasePresenter<TpUpdateUserInfoView> implements UpdateUserInfoView
{
	private final UpdateUserInfoPresenter<UpdateUserInfoView> mUserInfoPresenter =
		new UpdateUserInfoPresenter<>();

	public TpUpdateUserInfoPresenter(){}

	@Override
	public void attachView(TpUpdateUserInfoView tpView)
	{
		// Registers this object, not the page view, with the inner presenter, so the inner
		// presenter's calls land in the forwarding methods here.
		mUserInfoPresenter.attachView(this);
		super.attachView(tpView);
	}

	public void updateUserInfo()
	{
		// observeOn moves both callbacks to the main thread before they touch the UI; an error
		// while obtaining the user shows the failure UI.
		getView().showUserLoginUiAction()
						 .observeOn(AndroidSchedulers.mainThread())
						 .subscribe(
							 new Action1<UserInterface>()
							 {
								 @Override
								 public void call(UserInterface userInterface)
								 {
									 afterUser(userInterface);
								 }
							 }
							 , new Action1<Throwable>()
							 {
								 @Override
								 public void call(Throwable throwable)
								 {
									 if (!isViewAttached()){ return; }
									 getView().showUserInfoFailUi();
								 }
							 });
	}

	private void afterUser(UserInterface userInterface)
	{
		// The view may detach while login is pending, and then nothing is done; a null user closes
		// the page instead of loading.
		if (!isViewAttached()){ return; }
		if (userInterface == null)
		{
			getView().closePage();
		} else
		{
			getView().showUserInfoLoadingUi();
			// setListener returns the inner presenter, so the update is chained on it; this
			// listener handles only failure.
			mUserInfoPresenter.setListener(
				new UpdateUserInfoPresenter.Listener()
				{
					@Override
					public void onUpdateUserInfoFail()
					{
						if (!isViewAttached()){ return; }
						getView().showUserInfoFailUi();
					}
				})
												.updateCurrentUserInfoV3();
		}
	}

	@Override
	public void doAfterGetUserInfo(String userLoginBeanStr)
	{
		// Commits the raw user info string to configuration before reporting success.
		AppConfiguration.getInstance().setUserLoginBeanStr(userLoginBeanStr).commitSave();
		getView().showUpdateUserInfoSuccUi();
	}

	@Override
	public UserInterface getUser_2() throws UserNotLoginException
	{
		return getView().getUser_2();
	}

	@Override
	public void showKickOutUiAction(String errorMsg)
	{
		getView().showKickOutUiAction(errorMsg);
	}

	@Override
	public void showPermissionRejectUiAction(String errorMsg)
	{
		getView().showPermissionRejectUiAction(errorMsg);
	}

	@Override
	public void showIdentityInvalidationUiAction(String errorMsg)
	{
		getView().showIdentityInvalidationUiAction(errorMsg);
	}

	@Override
	public Observable<UserInterface> showUserLoginUiAction()
	{
		return getView().showUserLoginUiAction();
	}

	@Override
	public void showUserNoExistUiAction() { getView().showUserNoExistUiAction(); }
}
