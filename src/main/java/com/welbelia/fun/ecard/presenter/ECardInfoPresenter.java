/*
 * Loads the card's rule text for one card type and moves ECardInfoView through its loading, shown,
 * empty and failed states. updateECardInfo starts the request, the text stays in the presenter for
 * getContentStr, and detachView drops the subscription.
 */
package com.welbelia.fun.ecard.presenter;

import com.welbelia.fun.ecard.model.ECardDataManager;
import com.welbelia.fun.ecard.view.inter.ECardInfoView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Fetches the e-card's "Content" of the card type given at construction.
 */
public class ECardInfoPresenter extends BasePresenter<ECardInfoView> {
    private final String mCardType;
    private String mValue;
    private Subscription mSubscription;

    public ECardInfoPresenter(String cardType) {
        mCardType = cardType;
    }

    public void updateECardInfo() {
        // No request runs while detached, since nothing could show the loading state.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingECardInfoUi();
        mSubscription = ECardDataManager.getField(getContext(),
                new ECardDataManager.GetECardSetting("GetECardInfo", mCardType), "Content")
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String value) {
                        // Kept even when the view has gone by the time the answer comes, so a view
                        // attached later can read it through getContentStr.
                        mValue = value;
                        if (isViewAttached()) {
                            getView().showECardInfoUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A NoSuchElementException means no content rather than a failure, so it
                        // gets the empty state and no stack trace.
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyECardInfoUi();
                        } else {
                            getView().showFailECardInfoUi();
                            e.printStackTrace();
                        }
                    }
                });
    }

    public String getContentStr() {
        return mValue;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops both callbacks, so neither runs against a view that has detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
