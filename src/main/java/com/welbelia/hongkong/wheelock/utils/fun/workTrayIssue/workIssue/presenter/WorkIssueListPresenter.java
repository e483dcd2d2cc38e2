/*
 * Keeps a caller-supplied list of work issues and a boolean array parallel to it that marks which
 * entries are selected, and reports each selection change to the WorkIssueListView as the list of
 * selected beans. updateWorkIssueList stores the list, then either pre-selects from a
 * comma-separated id string or resets the selection to none; pre-selection happens only while no
 * selection array exists yet. Selected beans, names and size are all derived from the stored list
 * by position, so the array and the list must stay the same length.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueListView;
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

public class WorkIssueListPresenter extends BasePresenter<WorkIssueListView> {

    private Subscription mSubscription;
    List<WorkIssueBean> mWorkIssueBeanList;
    private WorkIssueBean mSelectedWorkIssueBean;
    /**
     * Null until a selection is first made; selectWorkIssueAtFirstTime relies on that to apply an
     * id string only once.
     */
    private boolean[] mCheckedIssueItems;

    @Override
    public void attachView(WorkIssueListView view) {
        super.attachView(view);

    }

    /**
     * With no id string, every update resets the selection to none.
     */
    public void updateWorkIssueList(final List<WorkIssueBean> workIssueBeanList, final boolean isShowListUi) {
        updateWorkIssueList(workIssueBeanList, isShowListUi, null);
    }

    public void updateWorkIssueList(final List<WorkIssueBean> workIssueBeanList, final boolean isShowListUi, final String issueMalfunctionClassIdList) {

        if (!isViewAttached()) {
            return;
        }

        mSubscription = Observable.just(workIssueBeanList)
                .subscribe(new Action1<List<WorkIssueBean>>() {
                    @Override
                    public void call(List<WorkIssueBean> workIssueBeen) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Stored before selecting, because selectWorkIssueAtFirstTime and
                        // getSelectedMultiWorkIssueBeen read the list from this field.
                        mWorkIssueBeanList = workIssueBeen;
                        // 标记 选中数据
                        if (!selectWorkIssueAtFirstTime(issueMalfunctionClassIdList)) {
                            boolean[] checkedItems = new boolean[workIssueBeen.size()];
                            for (int i = 0; i < workIssueBeen.size(); i++) {
                                checkedItems[i] = false;
                            }

                            selectMultiWorkIssue(checkedItems);
                        }
                        // With isShowListUi false, the list and selection change but the list UI
                        // is not shown.
                        if (isShowListUi) {
                            getView().showWorkIssueListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (!isViewAttached()) {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailWorkIssueListUi();
                            return;
                        }

                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyWorkIssueListUi();
                        } else {
                            getView().showFailWorkIssueListUi();

                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();
                                showInfo(stateMsg);
                                return;
                            }

                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Example: ids "3,7" over a list with ids 7, 5, 3 give checked items true, false, true. A
     * string made only of commas splits to no ids and selects nothing.
     */
    private boolean selectWorkIssueAtFirstTime(String idsStr) {
        if (TextUtils.isEmpty(idsStr)) {
            return false;
        }

        if (mCheckedIssueItems != null) {
            return false;
        }

        String[] ids = idsStr.split(",");
        if (ids.length == 0) {
            return false;
        }

        boolean[] checkedItems = new boolean[mWorkIssueBeanList.size()];
        for (int i = 0; i < mWorkIssueBeanList.size(); i++) {
            checkedItems[i] = isInSelectedList(mWorkIssueBeanList.get(i), ids);
        }

        selectMultiWorkIssue(checkedItems);

        return true;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<WorkIssueBean> getWorkIssueBeanList() {
        // Never returns null; before any update it gives a new empty list, which is not stored.
        return mWorkIssueBeanList == null ? new ArrayList<WorkIssueBean>() : mWorkIssueBeanList;
    }

    /**
     * Returns null only for a missing or empty list; any other position outside the list still
     * fails in List.get.
     */
    public WorkIssueBean getWorkIssueBean8Position(int position) {
        if (mWorkIssueBeanList == null || mWorkIssueBeanList.size() == 0) {
            return null;
        }

        return mWorkIssueBeanList.get(position);
    }

    /**
     * Needs a prior update, since the list field is null before then.
     */
    public int getWorkIssueListSize() {
        return mWorkIssueBeanList.size();
    }

    public boolean[] getCheckedIssueItems() {
        return mCheckedIssueItems;
    }

    /**
     * Keeps the given array itself and needs an attached view, because it calls getView without
     * checking.
     */
    public void selectMultiWorkIssue(boolean[] checkedIssueItems) {
        mCheckedIssueItems = checkedIssueItems;
        getView().showSelectedWorkIssueUiAction(getSelectedMultiWorkIssueBeen());
    }

    /**
     * Null when no selection exists; otherwise returns the beans at checked positions in order, so
     * true, false, true over A, B, C gives A and C.
     */
    public ArrayList<WorkIssueBean> getSelectedMultiWorkIssueBeen() {
        if (mCheckedIssueItems == null) {
            return null;
        }

        ArrayList<WorkIssueBean> selectedWorkIssueBeen = new ArrayList<>();
        for (int i = 0; i < mCheckedIssueItems.length; i++) {
            if (mCheckedIssueItems[i]) {
                WorkIssueBean workIssueBean = getWorkIssueBean8Position(i);
                if (workIssueBean != null) {
                    selectedWorkIssueBeen.add(workIssueBean);
                }
            }
        }

        return selectedWorkIssueBeen;
    }

    /**
     * Names come out in list order, so index i matches mCheckedIssueItems[i].
     */
    public String[] getIssueStrItems() {
        String[] workIssueNames = new String[mWorkIssueBeanList.size()];
        for (int i = 0; i < mWorkIssueBeanList.size(); i++) {
            workIssueNames[i] = mWorkIssueBeanList.get(i).getName();
        }
        return workIssueNames;
    }

    /**
     * Rebuilds the selection from ids without telling the view, unlike selectMultiWorkIssue. An
     * empty string splits to one empty id, so it leaves every item unchecked; the argument must
     * not be null.
     */
    public void setSelectedItems8id(String workIssueIds) {
        if (mWorkIssueBeanList == null || mWorkIssueBeanList.size() == 0) {
            return;
        }

        String[] ids = workIssueIds.split(",");
        if (ids.length == 0) {
            return;
        }

        mCheckedIssueItems = new boolean[mWorkIssueBeanList.size()];
        for (int i = 0; i < mWorkIssueBeanList.size(); i++) {
            WorkIssueBean workIssueBean = mWorkIssueBeanList.get(i);
            mCheckedIssueItems[i] = isInSelectedList(workIssueBean, ids);
        }
    }

    /**
     * Matches by exact string equality; a bean whose id is null never matches.
     */
    private boolean isInSelectedList(WorkIssueBean workIssueBean, String[] ids) {
        for (String id : ids) {
            if (id.equals(workIssueBean.getWorkIssueId())) {
                return true;
            }
        }
        return false;
    }
}
