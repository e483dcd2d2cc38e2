package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The matters of the owner's follow-up list. The unsubmitted local draft, when it holds items,
 * is shown first, followed by the matters the server returned.
 */
public class FulMatterListPresenter extends BasePresenter<FulMatterListView> {

    /**
     * Receives the edit, delete or cancel choice shown for the local draft in addNewRecord.
     */
    public interface RecordOperationSelectListener {
        void selectEdit();

        void selectDelete();

        void selectCancel();
    }

    /**
     * Joda pattern: HH is the 24-hour clock, so 2:30 pm shows as "14:30".
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private final String mMalfunctionId;
    private final String mMalfunctionClassId;
    private Subscription mSubscription;
    /**
     * True when the page only browses: the local draft can then no longer be opened or added.
     */
    private boolean mFulUnAbleCommitMatter;

    public FulMatterListPresenter(String malfunctionId, String malfunctionClassId) {
        mMalfunctionId = malfunctionId;
        mMalfunctionClassId = malfunctionClassId;
    }

    /**
     * Returns this so the call can be chained on the constructor.
     */
    public FulMatterListPresenter setFulUnAbleCommitMatter(boolean fulUnAbleCommitMatter) {
        mFulUnAbleCommitMatter = fulUnAbleCommitMatter;
        return this;
    }

    /**
     * With a local draft holding items the user first chooses to edit or delete it; otherwise the
     * editor of a new draft opens.
     */
    public void addNewRecord() {
        if (!isViewAttached()) {
            return;
        }
        final FulMatter localFulMatter = FulDataManager.sCache.getLocalFulMatter();
        if (!hasItems(localFulMatter)) {
            // Opens the editor on the one local draft id.
            getView().showAddNewRecordUi(FulMatter.ID_LOCAL_RECORD);
            return;
        }
        getView().showRecordOperationSelectUi(
                localFulMatter.getMatterPlaceName(),
                getResourceString(R.string.ful_record_operation_edit),
                getResourceString(R.string.ful_record_operation_delete),
                getResourceString(R.string.util_text_cancel),
                new RecordOperationSelectListener() {
                    @Override
                    public void selectEdit() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showMatterEditUi(localFulMatter);
                    }

                    @Override
                    public void selectDelete() {
                        // Cleared before the view check, so the delete holds even if the page
                        // closed meanwhile.
                        FulDataManager.sCache.clearLocalFulMatter();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().updateMatterList();
                    }

                    @Override
                    public void selectCancel() {
                    }
                });
    }

    /**
     * Reloads the list after the user is known; an empty answer shows the empty page unless a
     * local draft is still listed.
     */
    public void updateMatterListUI() {
        if (!isViewAttached()) {
            return;
        }
        // A running load is dropped, so only the newest answer updates the list.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(user -> FulDataManager.getMatterListObservable(user, mMalfunctionId, mMalfunctionClassId))
                .subscribe(new Action1<ArrayList<FulMatter>>() {
                    @Override
                    public void call(ArrayList<FulMatter> fulMatters) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The list is read from the cache through getRecordList, not from
                        // fulMatters.
                        getView().updateMatterList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            // Whatever is cached is still shown after an error the shared handler
                            // dealt with.
                            showListOrEmpty();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            // The server has no matters: only the draft, if any, is left.
                            FulDataManager.sCache.setFulMatterArrayList(new ArrayList<FulMatter>());
                            showListOrEmpty();
                            return;
                        }
                        // Other errors keep the list last loaded and add a message.
                        showListOrEmpty();
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    private void showListOrEmpty() {
        if (getRecordListCount() == 0) {
            getView().showEmptyUI();
        } else {
            getView().updateMatterList();
        }
    }

    /**
     * Built anew on every call, so counts and positions follow the cache at that moment. When the
     * draft is listed, it is at position 0.
     */
    private ArrayList<FulMatter> getRecordList() {
        ArrayList<FulMatter> list = new ArrayList<>();
        FulMatter localFulMatter = FulDataManager.sCache.getLocalFulMatter();
        // A browsing page leaves the draft out, so it cannot be opened from here.
        if (!mFulUnAbleCommitMatter && hasItems(localFulMatter)) {
            list.add(localFulMatter);
        }
        ArrayList<FulMatter> serverList = FulDataManager.sCache.getFulMatterArrayList();
        // If nothing has been loaded yet, there are no server matters.
        if (serverList != null) {
            list.addAll(serverList);
        }
        return list;
    }

    public int getRecordListCount() {
        return getRecordList().size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public FulMatter getRecord8Position(int position) {
        return getRecordList().get(position);
    }

    /**
     * An unsubmitted matter opens in the editor, as long as the page may still submit; every
     * other matter opens its detail page.
     */
    public void selectMatter8position(int position) {
        // The bounds check keeps getRecord8Position from throwing for a stale position.
        if (!isViewAttached() || position < 0 || position >= getRecordListCount()) {
            return;
        }
        FulMatter fulMatter = getRecord8Position(position);
        // A browsing page opens even a draft in its detail page.
        if (fulMatter.isUnSubmitted() && !mFulUnAbleCommitMatter) {
            getView().showMatterEditUi(fulMatter);
        } else {
            getView().show2RecordDetailUi(fulMatter);
        }
    }

    /**
     * The time of the last change of the matter, for example "2020-03-05 14:30"; "" when unknown.
     */
    public String getDatetimeStr(FulMatter fulMatter) {
        DateTime lastUpdateTime = fulMatter.getLastUpdateTime();
        if (lastUpdateTime == null) {
            try {
                // A null submit time does not fail, because Joda then gives the current time; only
                // a time it cannot parse gives "".
                lastUpdateTime = new DateTime(fulMatter.getSubmitTime());
            } catch (Exception e) {
                return "";
            }
        }
        return lastUpdateTime.toString(DATE_TIME_FORMAT);
    }

    /**
     * The number of items of the matter; "" when it has none.
     */
    public String getMatterListCountStr(FulMatter fulMatter) {
        int count = fulMatter.getItemListCount();
        return count > 0 ? String.valueOf(count) : "";
    }

    /**
     * "Unsubmitted" for a draft, otherwise the items still being processed out of all items, for
     * example "2/5".
     */
    public String getDealMatterListCountStr(FulMatter fulMatter) {
        if (fulMatter.isUnSubmitted()) {
            return getResourceString(R.string.ful_Unsubmitted);
        }
        Integer processing = fulMatter.getMatterPrecessingAmount();
        // A missing processing amount counts as 0, for example "0/5" for five items.
        return (processing == null ? 0 : processing) + "/" + fulMatter.getItemListCount();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // This runs after detaching. The callbacks also check isViewAttached, so a late answer
        // reaches no view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private static boolean hasItems(FulMatter fulMatter) {
        // A null matter, a null list and an empty list all mean no items.
        return fulMatter != null && fulMatter.getMatterList() != null && !fulMatter.getMatterList().isEmpty();
    }
}
