/*
 * Loads a list of tag beans of one kind through FulDataManager and tracks which of them the user
 * has checked. updateFulClassTagList1 waits for a user from the view's login Observable and
 * fetches the list for a numeric type. It then pre-checks the ids set through
 * setDefaultCheckedIdList and tells the view which list to show, mapping errors to empty or
 * failure screens. The checked set lives in a SparseArray keyed by parsed class id, and
 * getMalfunctionClassIdList turns it back into a comma-separated string. The position getters read
 * the last loaded list, so they need a successful load first.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulClassTagListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;

public class FulClassTagListPresenter extends BasePresenter<FulClassTagListView> {


    /**
     * Holds the latest load so that detachView can cancel it; each new load overwrites the field.
     */
    private Subscription mSubscription;
    /**
     * The last list delivered by the data source. It stays null until the first load succeeds, and
     * the position-based getters index into it.
     */
    List<FulTagBean> mFulTagBeanList;

    private FulTagBean mSelectedFulTagBean8Position;
    /**
     * Comma-separated class ids to pre-check on the next load, for example "3,9".
     */
    private String mDefaultCheckedIdList;


    /**
     * Checked tags keyed by integer class id, so each id is held once and the keys stay in
     * ascending order.
     */
    private SparseArray<FulTagBean> mFulTagBeanSparseArray = new SparseArray<>();

    /**
     * The three wrappers pass the type codes 2, 1 and 4, which the switch in the success handler
     * maps back to the matching view method.
     */
    public void updateFulClassTagList4Position() {
        updateFulClassTagList1(2);
    }

    public void updateFulClassTagList4DefectClass() {
        updateFulClassTagList1(1);
    }

    public void updateFulClassTagList4LongItem() {
        updateFulClassTagList1(4);
    }

    public void updateFulClassTagList1(int type) {
        if (!isViewAttached())
            return;

        getView().showLoadingFulClassTagListUi();
        mSubscription = getView()
                .showUserLoginUiAction()
                .flatMap(user -> FulDataManager.GetFulTagListObservable(user, type))
                .subscribe(fulTagBeanList -> {
                    // The result can arrive after the view has detached, so attachment is checked
                    // again before any view call.
                    if (!isViewAttached())
                        return;

                    mFulTagBeanList = fulTagBeanList;

                    // Default ids are added on top of whatever is already checked, and ids missing
                    // from the new list are skipped. For example, with defaults "3,9" and a list
                    // holding only id 3, only tag 3 becomes checked.
                    if (!TextUtils.isEmpty(mDefaultCheckedIdList)) {
                        String[] selectedIdList = mDefaultCheckedIdList.split(",");
                        for (String id : selectedIdList) {
                            FulTagBean t = getSelectedObj(id, mFulTagBeanList);
                            if (t != null)
                                addFulClassTag(t);
                        }
                    }

                    switch (type) {
                        case 2:
                            getView().showFulClassTagListUi4PositionClass();
                            break;

                        case 1:
                            getView().showFulClassTagListUi4DefectClass();
                            break;
                        case 4:
                            getView().showFulClassTagListUi4LongItem();
                            break;
                    }

                }, t -> {
                    if (!isViewAttached())
                        return;

                    // When dealCommonException returns true, only the fail screen is shown and no
                    // toast is raised here.
                    if (ModelSourceExceptionUtils.dealCommonException(t, getView())) {
                        getView().showFailFulClassTagListUi();
                    } else {
                        // A NoSuchElementException is shown as an empty list rather than as a
                        // failure.
                        if (t instanceof NoSuchElementException) {
                            getView().showEmptyFulClassTagListUi();
                        } else {
                            getView().showFailFulClassTagListUi();
                            if (t instanceof ErrorCodeException) {
                                ErrorCodeException exception = (ErrorCodeException) t;
                                RequestStatus requestStatus = exception.getRequestStatus();
                                int stateCode = requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();
                                // Server code 2003 means no data, so the fail screen shown above
                                // is followed by the empty screen. Every other code toasts the
                                // server's own message.
                                switch (stateCode) {
                                    default:
                                        showInfo(stateMsg);
                                        break;

                                    // no data
                                    case 2003:
                                        getView().showEmptyFulClassTagListUi();
                                        break;
                                }
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                t.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * A linear scan by string id that returns the first match or null, so duplicate ids resolve to
     * the earliest tag.
     */
    private FulTagBean getSelectedObj(String classID, List<FulTagBean> tagBeanList) {
        for (FulTagBean fulTagBean : tagBeanList) {
            if (fulTagBean.getMalfunctionClassId().equals(classID))
                return fulTagBean;
        }
        return null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Unsubscribing keeps a late response from being processed after the view is dropped.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public List<FulTagBean> getFulTagBeanList() {
        return mFulTagBeanList;
    }

    public FulTagBean getFulTagBean8Position(int position) {
        return mFulTagBeanList.get(position);
    }

    /**
     * A single selection that is kept apart from the checked SparseArray used by the multi-select
     * methods.
     */
    public void selectFulClassTag(int position) {
        mSelectedFulTagBean8Position = getFulTagBean8Position(position);
        getView().showSelectedFulClassTagUiAction(mSelectedFulTagBean8Position);
    }

    public FulTagBean getSelectedFulTagBean8Position() {
        return mSelectedFulTagBean8Position;
    }

    public int getFulClassTagListSize() {
        return mFulTagBeanList.size();
    }

    public String getMalfunctionClassIdList() {
        StringBuilder sb = new StringBuilder();
        // Iterates in ascending key order, so checking ids 9 and then 3 yields "3,9".
        int size = mFulTagBeanSparseArray.size();
        for (int i = 0; i < size; i++) {
            int key = mFulTagBeanSparseArray.keyAt(i);
            sb.append(mFulTagBeanSparseArray.get(key).getMalfunctionClassId());
            sb.append(",");
        }
        String classIdList = sb.toString();
        if (TextUtils.isEmpty(classIdList))
            return "";

        // Drops the trailing comma. An empty set has already returned "" above.
        return classIdList.substring(0, classIdList.length() - 1);
    }

    public boolean isClassCheck(FulTagBean tag) {
        // SparseArray.indexOfValue compares with == rather than equals, so only the same instance
        // that was added counts as checked.
        return mFulTagBeanSparseArray.indexOfValue(tag) >= 0;
    }

    public void addFulClassTag(FulTagBean tag) {
        // Integer.parseInt throws NumberFormatException for an id that is not numeric. Appending
        // an id that is already present replaces its tag.
        int id = Integer.parseInt(tag.getMalfunctionClassId());
        mFulTagBeanSparseArray.append(id, tag);
    }

    public void deleteFulClassTag(FulTagBean tag) {
        int id = Integer.parseInt(tag.getMalfunctionClassId());
        mFulTagBeanSparseArray.remove(id);
    }

    public void switchClassCheck(FulTagBean tag) {
        if (!isClassCheck(tag))
            addFulClassTag(tag);
        else
            deleteFulClassTag(tag);
    }

    public void setDefaultCheckedIdList(String defaultCheckedIdList) {
        mDefaultCheckedIdList = defaultCheckedIdList;
    }

    /**
     * Names are returned in list order, so index i matches getFulTagBean8Position(i).
     */
    public String[] getFulTagStrItems() {
        String[] strList = new String[mFulTagBeanList.size()];
        for (int i = 0; i < mFulTagBeanList.size(); i++) {
            strList[i] = mFulTagBeanList.get(i).getName();
        }
        return strList;
    }

}
