/*
 * Loads the signed-in user's work trays, keeps track of which one is selected, and passes the
 * selected tray's issues to a nested WorkIssueListPresenter. It attaches itself as that
 * presenter's view and forwards each issue-list UI call to its own view, so it must be attached
 * before any selection. updateWorkTrayList waits for the view's login observable, requests the
 * list from memory first or from the network, stores it, and can pre-select a tray by id once. The
 * selection is held as a position in the stored list, so the position-based getters need a loaded
 * list and a position within it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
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

public class WorkTrayListPresenter
        extends BasePresenter<WorkTrayListView>
        implements WorkIssueListView {
    /**
     * Last loaded list; null before the first success, and that null is what decides whether the
     * loading UI is shown.
     */
    List<WorkTrayBean> mWorkTrayBeanList;
    private WorkIssueListPresenter mWorkIssueListPresenter;

    private Subscription mSubscription;
    /**
     * Index into mWorkTrayBeanList, null until a tray is chosen; it is kept across reloads and is
     * not recomputed when a new list arrives.
     */
    private Integer mSelectedPosition;

    /**
     * When true every load goes to the network; otherwise data already in memory is tried first.
     */
    private boolean mNetworkEveryTime;

    public WorkTrayListPresenter() {
        mWorkIssueListPresenter = new WorkIssueListPresenter();
    }

    public void setNetworkEveryTime(boolean networkEveryTime) {
        mNetworkEveryTime = networkEveryTime;
    }

    @Override
    public void attachView(WorkTrayListView view) {
        super.attachView(view);
        mWorkIssueListPresenter.attachView(this);
    }


    public void updateWorkTrayList() {
        // Shows the list UI and does no pre-selection.
        updateWorkTrayList(true, null, null);
    }

    /**
     * todo 不可以完全确保连续两次请求不会返回的是旧数据
     */
    public void updateWorkTrayList(
            final boolean isShowListUi,
            final String trayId,
            final String issueIds) {
        // When trayId and issueIds are given, they pre-select a tray and its issues after the
        // load; with isShowListUi false the data is refreshed without showing the list UI.
        if(!isViewAttached()){
            return;
        }

        // The loading UI appears only before the first successful load, so a refresh keeps the
        // current list on screen.
        if(mWorkTrayBeanList==null){
            getView().showLoadingWorkTrayListUi();
        }

        // The request starts only after the view's login action emits a user, which goes into the
        // list argument; each call replaces the stored subscription.
        mSubscription = getView()
                .showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<WorkTrayBean>>>() {
                    @Override
                    public Observable<List<WorkTrayBean>> call(UserInterface userInterface) {
                        WorkTrayServerInterface.GetWorkTrayListArg arg = new WorkTrayServerInterface.GetWorkTrayListArg(userInterface);
                        int mode;
                        if (mNetworkEveryTime) {//是否是主动请求的，则每次都联网
                            mode = ModelSource.MODE_NETWORK;
                        } else {
                            mode = ModelSource.MODE_MEMORY_FIRST;
                        }
                        return WorkTrayDataManager
                                .sWorkTrayDataModel
                                .getBuzObjListObservable(arg)
                                .setMode(mode)
                                .Observable();
                    }
                })
                .subscribe(new Action1<List<WorkTrayBean>>() {
                               @Override
                               public void call(List<WorkTrayBean> workTrayBeanList) {
                                   if (!isViewAttached()) {
                                       return;
                                   }

                                   // Stored before pre-selection, because setWorkTrayAtFirstTime
                                   // and the position getters read this field.
                                   mWorkTrayBeanList = workTrayBeanList;

                                   setWorkTrayAtFirstTime(trayId, issueIds);

                                   if (isShowListUi) {
                                       getView().showWorkTrayListUi();
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   if (!isViewAttached()) {
                                       return;
                                   }

                                   // dealCommonException gets the first chance at the error, and
                                   // NoSuchElementException means an empty list.
                                   if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                       getView().showFailWorkTrayListUi();
                                   } else if (throwable instanceof NoSuchElementException) {
                                       //没有数据
                                       getView().showEmptyWorkTrayListUi();
                                   } else {
                                       //其他非http请求主动抛出的异常
                                       getView().showFailWorkTrayListUi();
                                       if (throwable instanceof ErrorCodeException) {
                                           RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                           int code = requestStatus.getStateCode();
                                           String msg = requestStatus.getStateMsg();
                                           // Server state code 2003 shows the empty list instead
                                           // of a message; any other code shows the server's
                                           // message text.
                                           if (code != 2003) {
                                               showInfo(msg);
                                           } else {//todo 待调整
                                               getView().showEmptyWorkTrayListUi();
                                           }
                                       } else {
                                           showInfo(R.string.util_toast_failed_get_data);
                                           throwable.printStackTrace();
                                       }
                                   }
                               }
                           }
                );
    }

    /**
     * Pre-selects the tray whose id is trayId only once; after any selection, later refreshes keep the
     * user's choice. If several trays match, the last one stays selected.
     */
    private void setWorkTrayAtFirstTime(String trayId, String issueIds) {
        if (TextUtils.isEmpty(trayId)) {
            return;
        }
        if (mSelectedPosition != null) {
            return;
        }

        // Every matching index is selected in turn, each time updating the view and reloading the
        // issue list; if no tray matches, nothing is selected and a later call may try again.
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            if (mWorkTrayBeanList.get(i).getWorkTrayId().equals(trayId)) {
                selectWorkTrayWithoutUi(i, issueIds);
            }
        }
    }

    /**
     * Records the position and tells the view, like selectWorkTray, but passes false and the given
     * issueIds to the issue presenter.
     */
    public void selectWorkTrayWithoutUi(int position, String issueIds) {
        mSelectedPosition = position;
        WorkTrayBean workTrayBean = getWorkTrayBean8Position(position);
        getView().showSelectedWorkTrayUiAction(workTrayBean);
        mWorkIssueListPresenter.updateWorkIssueList(workTrayBean.getWorkIssue(), false, issueIds);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancels a list request still in flight so its callbacks no longer run after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<WorkTrayBean> getWorkTrayBeanList() {
        return mWorkTrayBeanList;
    }

    public WorkTrayBean getWorkTrayBean8Position(int position) {
        // Throws IndexOutOfBoundsException for a position outside the loaded list, and
        // NullPointerException when no list has loaded yet.
        return mWorkTrayBeanList.get(position);
    }

    /**
     * User selection: records the position, tells the view, then reloads the issue list with the
     * flag true and no issue ids.
     */
    public void selectWorkTray(int position) {
        mSelectedPosition = position;
        WorkTrayBean workTrayBean = getWorkTrayBean8Position(position);
        getView().showSelectedWorkTrayUiAction(workTrayBean);
        mWorkIssueListPresenter.updateWorkIssueList(workTrayBean.getWorkIssue(), true);
    }

    /**
     * 获取选择框按钮数目
     */
    public int getWorkTrayListSize() {
        // Needs a loaded list; with a null list this throws.
        return mWorkTrayBeanList.size();
    }

    /**
     * 获取选择框按钮字符串数组
     */
    public String[] getTrayStrItems() {
        // Names are in list order, so index i in the array is the same position that
        // selectWorkTray takes.
        String[] items = new String[mWorkTrayBeanList.size()];
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            items[i] = mWorkTrayBeanList.get(i).getName();
        }
        return items;
    }

    public WorkTrayBean getSelectedWorkTrayBean() {
        if (mSelectedPosition == null) {
            return null;
        }

        return getWorkTrayBean8Position(mSelectedPosition);
    }

    /**
     * Returns 0 when nothing is selected, the same value that a selection of the first tray gives.
     */
    public int getCheckedTrayItem() {
        if (mSelectedPosition == null) {
            return 0;
        } else {
            return mSelectedPosition;
        }
    }

    public WorkIssueListPresenter getWorkIssueListPresenter() {
        return mWorkIssueListPresenter;
    }

    @Override
    public void showWorkIssueListUi() {
        getView().showWorkIssueListUi();
    }

    @Override
    public void showEmptyWorkIssueListUi() {
        getView().showEmptyWorkIssueListUi();
    }

    @Override
    public void showFailWorkIssueListUi() {
        getView().showFailWorkIssueListUi();
    }

    @Override
    public void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> workIssueBeanSelectedArr) {
        getView().showSelectedWorkIssueUiAction(workIssueBeanSelectedArr);
    }

    /**
     * 通过工作托盘的id对工作内容进行选定的处理函数
     */
    public boolean setSelectedItems8id(String traybtnId, String onItemIdDetail) {
        // Returns false when no list has loaded or it is empty, leaving the selection unchanged;
        // otherwise returns true, even if no tray id matches.
        if (mWorkTrayBeanList == null || mWorkTrayBeanList.size() == 0) {
            return false;
        } else {
            for (int Position = 0; Position < mWorkTrayBeanList.size(); Position++) {
                WorkTrayBean workTrayBean = mWorkTrayBeanList.get(Position);
                // Unlike selectWorkTray, the view is not told of the new selection; if several
                // trays match, the last one stays selected.
                if (workTrayBean.getWorkTrayId().equals(traybtnId)) {
                    mSelectedPosition = Position;
                    mWorkIssueListPresenter.updateWorkIssueList(workTrayBean.getWorkIssue(), false);
                }
            }
            // Passed on after the loop even when no tray matched, so the issue ids go to whatever
            // issues the nested presenter holds at that point.
            mWorkIssueListPresenter.setSelectedItems8id(onItemIdDetail);
            return true;
        }
    }
}
