/*
 * Subscribes to the user observable that the view supplies and moves delivery to the Android main
 * thread. It then maps the user's matter status to one of three view actions. The subscription is
 * kept so that detachView can stop it. Errors are only logged.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.FulStateHandleView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Reads the follow-up state of the user (getMatterStatus) and tells the view which of the three
 * page states applies: 1 matters can be browsed and submitted, 2 browsed only, anything else the
 * follow-up list is closed.
 */
public class FulStateHandlePresenter extends BasePresenter<FulStateHandleView> {

    /**
     * Only 1 and 2 have their own branch in handleFulState; any other value, such as 0 or 3, falls
     * to the close state.
     */
    public static final int MATTER_STATUS_BrowsableAndSubmittable = 1;
    public static final int MATTER_STATUS_BrowsableButUnSubmittable = 2;

    /**
     * Holds the subscription from the latest handleFulState call so that detachView can cancel
     * delivery.
     */
    private Subscription mSubscription;

    public void handleFulState() {
        if (!isViewAttached()) {
            return;
        }
        // observeOn moves the result onto the main thread because the view methods that follow
        // update the UI, whatever thread getFulUser emits on.
        mSubscription = getView().getFulUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FulUserInterface>() {
                    @Override
                    public void call(FulUserInterface fulUserInterface) {
                        // The user can arrive after the page has been detached, so the view is
                        // checked again before use.
                        if (!isViewAttached()) {
                            return;
                        }
                        // For example, a getMatterStatus() of 2 shows the browse-only state, while
                        // 0 or 3 reaches default and closes the follow-up list.
                        switch (fulUserInterface.getMatterStatus()) {
                            case MATTER_STATUS_BrowsableAndSubmittable:
                                getView().showUiAction4BrowsableAndSubmittableState();
                                break;
                            case MATTER_STATUS_BrowsableButUnSubmittable:
                                getView().showUiAction4BrowsableButUnSubmittableState();
                                break;
                            default:
                                getView().showUiAction4CloseState();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The view keeps its current state.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The null check covers a detach before handleFulState ever ran, and the isUnsubscribed
        // check avoids cancelling twice.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
