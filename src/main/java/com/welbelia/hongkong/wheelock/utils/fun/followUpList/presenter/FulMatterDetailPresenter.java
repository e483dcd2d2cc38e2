/*
 * Loads one matter's detail through FulDataManager and hands its date, place, phone and item list
 * to the view. The constructor seeds mFulMatter from FulDataManager.sCache, so the getters can
 * answer before the request returns. updateMatterUI replaces it with the fetched matter once the
 * view's login Observable emits a user. Most getters catch exceptions and return "", 0 or null, so
 * a missing matter shows blanks instead of crashing. detachView cancels the pending request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;

public class FulMatterDetailPresenter<F extends FulMatterDetailView> extends BasePresenter<F> {

    /**
     * A Joda-Time pattern, so only the date part of the submit time is shown.
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    private final String mMatterID;
    protected FulMatter mFulMatter;

    private String mMalfunctionClassId;
    private Subscription mSubscription;

    public FulMatterDetailPresenter(String matterID, String matterClass) {
        mMatterID = matterID;
        mMalfunctionClassId = matterClass;

        mFulMatter = FulDataManager.sCache.getMatter8id(mMatterID);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public void updateMatterUI() {
        // Unlike the callbacks below, this first call does not check isViewAttached, so
        // updateMatterUI needs an attached view.
        getView().showLoadingMatterDetailUi();
        mSubscription = getView()
                .showUserLoginUiAction()
                .flatMap(user -> FulDataManager.getMatterDetailObservable(user, mMatterID, mMalfunctionClassId))
                .subscribe(fulMatter -> {
                    if (!isViewAttached())
                        return;

                    // A null matter is shown as empty and leaves the previously held matter in
                    // place.
                    if (fulMatter == null) {
                        getView().showEmptyMatterDetailUI();
                    } else {
                        // mFulMatter is assigned before updateMatterInfoUi because the three
                        // string getters read it.
                        mFulMatter = fulMatter;
                        getView().updateMatterInfoUi(getDateTimeStr(), getPositionStr(), getTelStr());
                        getView().updateMatterItemListUi(fulMatter);
                    }
                }, t -> {
                    if (!isViewAttached())
                        return;

                    if (ModelSourceExceptionUtils.dealCommonException(t, getView())) {
                        getView().showFailMatterDetailUi();
                    } else {
                        if (t instanceof NoSuchElementException) {
                            getView().showEmptyMatterDetailUI();
                        } else {
                            getView().showFailMatterDetailUi();
                            if (t instanceof ErrorCodeException) {
                                // Error-code failures show a generic failed-to-load toast, not the
                                // server's message.
                                getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                            } else {
                                t.printStackTrace();
                            }
                        }
                    }
                });
    }

    public String getDateTimeStr() {
        try {
            // The Joda DateTime constructor accepts several instant types. Any exception,
            // including one from a null matter, yields an empty string.
            return new DateTime(mFulMatter.getSubmitTime())
                    .toString(YYYY_MM_DD);
        } catch (Exception e) {
            return "";
        }
    }

    public String getPositionStr() {
        try {
            return mFulMatter.getMatterPlaceName();
        } catch (Exception e) {
            return "";
        }
    }

    public String getTelStr() {
        try {
            return mFulMatter.getOwnerPhone();
        } catch (Exception e) {
            return "";
        }
    }

    public int getMatterListCount() {
        try {
            return mFulMatter.getItemListCount();
        } catch (Exception e) {
            return 0;
        }
    }

    public FulItem getFulMatterItem8position(int i) {
        try {
            // A null matter, an index out of range or a non-FulItem entry all return null.
            return (FulItem) mFulMatter.getMatterList().get(i);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a string resource id, not text. An unsubmitted matter labels every item Unsubmitted;
     * otherwise each item's processing flag picks Processing or Completed. There is no guard, so a
     * null matter throws here.
     */
    public int getStateStr(FulItem item) {
        if (mFulMatter.isUnSubmitted())
            return R.string.ful_Unsubmitted;
        else
            return item.isProcessing() ? R.string.ful_Processing : R.string.ful_Completed;

    }

    public FulMatter getFulMatter() {
        return mFulMatter;
    }

}
