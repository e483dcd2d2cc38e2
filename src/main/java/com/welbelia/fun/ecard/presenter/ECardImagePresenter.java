/*
 * Loads the card image address for one card type and drives ECardImageView through its loading,
 * shown, empty and failed states. updateECardImage starts the request, the result is kept for
 * getECardImage, and detachView cancels a request that is still running.
 */
package com.welbelia.fun.ecard.presenter;

import com.welbelia.fun.ecard.model.ECardDataManager;
import com.welbelia.fun.ecard.view.inter.ECardImageView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Fetches the e-card's "ImageUrl" of the card type given at construction.
 */
public class ECardImagePresenter extends BasePresenter<ECardImageView> {
    private final String mCardType;
    private String mValue;
    private Subscription mSubscription;

    public ECardImagePresenter(String cardType) {
        mCardType = cardType;
    }

    public void updateECardImage() {
        // Without a view there is no loading state to show, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingECardImageUi();
        mSubscription = ECardDataManager.getField(getContext(),
                new ECardDataManager.GetECardSetting("GetECardImage", mCardType), "ImageUrl")
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String value) {
                        // Stored before the attach check, so a result that arrives after the view
                        // has left is still kept for getECardImage.
                        mValue = value;
                        if (isViewAttached()) {
                            getView().showECardImageUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // NoSuchElementException is taken as "no image" and shown as empty; any
                        // other error is shown as a failure.
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyECardImageUi();
                        } else {
                            getView().showFailECardImageUi();
                            e.printStackTrace();
                        }
                    }
                });
    }

    public String getECardImage() {
        // The last address loaded successfully, or null before the first one; a failing request
        // leaves the old value in place.
        return mValue;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
