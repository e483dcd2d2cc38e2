/*
 * Loads the tag list shown by a FulTypeTagListView and serves it back to the view by position.
 * updateFulTypeTagList asks the view for a logged-in user through showUserLoginUiAction, flat-maps
 * that user into FulDataManager.GetFulTagListObservable, stores the result in mFulTagBeanList and
 * tells the view to render. Failures become a fail or an empty UI, sometimes with a toast. The
 * accessors read the stored list, so they may only be called after a successful load. detachView
 * cancels any request still running.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTypeTagListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FulTypeTagListPresenter extends BasePresenter<FulTypeTagListView> {
    /**
     * Null until the first success, which is why it also decides whether the loading UI is shown.
     * Each success replaces the whole list.
     */
    List<FulTagBean> mFulTagBeanList;
    /**
     * Kept so detachView can cancel the request chain.
     */
    private Subscription mSubscription;

    public void updateFulTypeTagList() {
        if (!isViewAttached()) return;
        if (mFulTagBeanList == null)
            getView().showLoadingFulTypeTagListUi();//只在第一次调用
        // Each user emitted by the view's login observable is turned into a tag-list request for
        // that user.
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ArrayList<FulTagBean>>>() {
            @Override
            public Observable<ArrayList<FulTagBean>> call(UserInterface userInterface) {
                return FulDataManager.GetFulTagListObservable(userInterface, 3);
            }
        }).subscribe(new Action1<List<FulTagBean>>() {
            @Override
            public void call(List<FulTagBean> fulTagBeanList) {
                // The view may have been detached while the request was running, so the result is
                // dropped in that case.
                if (!isViewAttached()) return;
                mFulTagBeanList = fulTagBeanList;
                getView().showFulTypeTagListUi();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()) return;
                // The shared utility gets the first chance. When it reports the error as handled,
                // only the fail UI is shown and no toast is raised here.
                if (ModelSourceExceptionUtils.dealCommonException(throwable,getView())) {
                    getView().showFailFulTypeTagListUi();
                    return;
                }else if (throwable instanceof NoSuchElementException) {
                    getView().showEmptyFulTypeTagListUi();
                    return;
                } else {
                    getView().showFailFulTypeTagListUi();
                    // Server errors toast the message from their RequestStatus. Any other
                    // throwable gets the generic failure string and a printed stack trace.
                    if (throwable instanceof ErrorCodeException) {
                        RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                        requestStatus.getStateCode();
                        String stateMsg = requestStatus.getStateMsg();
                        showInfo(stateMsg);
                    } else {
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
        // Stops the in-flight request so its callbacks no longer run against this presenter.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public List<FulTagBean> getFulTagBeanList() {
        return mFulTagBeanList;
    }

    /**
     * Precondition: a list must already be loaded. Before that, mFulTagBeanList is null and this
     * throws NullPointerException. A position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public FulTagBean getFulTagBean8Position(int position) {
        return mFulTagBeanList.get(position);
    }

    public void selectFulTypeTag(int position) {
        FulTagBean fulTagBean = getFulTagBean8Position(position);
        getView().showSelectedFulTypeTagUiAction(fulTagBean);
    }

    /**
     * Same precondition as getFulTagBean8Position: before the first successful load this throws
     * NullPointerException.
     */
    public int getFulTypeTagListSize() {
        return mFulTagBeanList.size();
    }
}
