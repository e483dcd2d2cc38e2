/*
 * Loads one repair's defect detail for a view and serves it to list screens by position.
 * updateRepairDetail waits for the view's login action to supply a user, then asks the shared
 * repair data model for the detail. A successful result is stored in mDefectBean, which the later
 * accessors read, so most of them need a completed load first. selectPosition derives mFulItems,
 * the item list read by the matter-item accessors and checkIfHasUnPassItem, so it must run before
 * them. An optional listener hears every success or failure, even after the view has detached.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectPdfBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class DefectDetailPresenter extends BasePresenter<RepairDetailView> {
    /**
     * Passed unchanged, with mRepairId, into every detail request.
     */
    private String mAppStaffRole;
    private String mRepairId;
    /**
     * Holds the subscription of the most recent detail request so detachView can cancel it.
     */
    private Subscription mSubscription;
    /**
     * Package-private and null until the first successful load while a view is attached.
     */
    DefectBean mDefectBean;
    private OnRepairDetailListener mListener;
    /**
     * Null until selectPosition runs; it then holds either every matter's items or one matter's
     * items.
     */
    private ArrayList<FulItem> mFulItems;

    public DefectDetailPresenter(String repairId, String appStaffRole) {
        mRepairId = repairId;
        mAppStaffRole = appStaffRole;
    }
    public void updateRepairDetail() {
        updateRepairDetail(false);
    }
    /**
     * Returns without doing anything when no view is attached, so no loading UI or request happens
     * then.
     */
    public void updateRepairDetail(boolean isUpdateOnly) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingRepairDetailUi();

        // data source mode: 1 when only updating, 4 otherwise
        final int mode = isUpdateOnly?
                1
                : 4;

        // The detail request only starts once the login observable emits a user, and it is chained
        // to that emission through flatMap.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<DefectBean>>() {
                    @Override
                    public Observable<DefectBean> call(UserInterface userInterface) {
                        RepairServerInterface.GetRepairDetailArg arg =
                                new RepairServerInterface.GetRepairDetailArg(
                                        userInterface, mRepairId, mAppStaffRole);
                        return RepairDataManager.sRepairDataModel.getBuzObjDetailObservable(arg)
                                .setMode(mode).Observable();
                    }
                })
                .subscribe(new Action1<DefectBean>() {
                    @Override
                    public void call(DefectBean defectBean) {
                        // The listener is told before the view check, so it still gets the bean
                        // after the view has detached.
                        if (mListener != null) {
                            mListener.onGetRepairDetailSucc(defectBean);
                        }

                        if (!isViewAttached()) {
                            return;
                        }
                        // The bean is kept only while a view is attached; otherwise the previous
                        // bean stays.
                        mDefectBean = defectBean;
                        getView().showRepairDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener != null) {
                            mListener.onGetRepairDetailFail(throwable);
                        }

                        if (!isViewAttached()) {
                            return;
                        }
                        // Checks run in order: the common handler first (showing the fail UI if it
                        // handled the error), then the empty case, then a server message for
                        // ErrorCodeException, and otherwise a generic toast.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRepairDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyRepairDetailUi();
                        } else {
                            getView().showFailRepairDetailUi();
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
        // Cancelling here stops a pending request from reaching the callbacks after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public DefectBean getDefectBean() {
        return mDefectBean;
    }

    public interface OnRepairDetailListener {
        void onGetRepairDetailSucc(DefectBean bean);
        void onGetRepairDetailFail(Throwable throwable);
    }

    public DefectDetailPresenter setListener(OnRepairDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Indexes the matter list directly, so a position outside its bounds throws rather than
     * returning null.
     */
    public FulMatter getDefectBean8Position(int position) {
        return getFulMatterList().get(position);
    }
    public void selectDefect(int position) {
        FulMatter defectBean8Position = getDefectBean8Position(position);
        // This only covers a null entry in the list, not an out-of-range position.
        if (defectBean8Position == null) {
            return;
        }
        getView().showSelectedDefectUiAction(defectBean8Position);
    }
    public int getDefectBeanListSize() {
        return getFulMatterList().size();
    }
    /**
     * Dereferences mDefectBean without a check, so a successful load must come first.
     */
    public ArrayList<FulMatter> getFulMatterList() {
        return mDefectBean.getFulMatterList();
    }

    /**
     * Position 0 means all matters, and position n ≥ 1 means matter n − 1. With matter A holding 2
     * items and B holding 3, position 0 gives 5 items and position 2 gives B's 3. Each item is
     * tagged with its matter's place name and id so the flattened rows still know their place.
     */
    public void selectPosition(int position) {
        if (position == 0) {
            mFulItems = new ArrayList<>();
            for (FulMatter matterBean : mDefectBean.getFulMatterList()) {
                ArrayList<FulItem> matterList = matterBean.getMatterList();
                for (FulItem matterItem : matterList) {
                    matterItem.setMatterPlaceName(matterBean.getMatterPlaceName());
                    matterItem.setMatterPlaceId(matterBean.getMatterPlaceId());
                }
                mFulItems.addAll(matterList);
            }
        } else {
            // Any exception, such as an out-of-range position, is swallowed; mFulItems keeps its
            // previous value and the view is still refreshed.
            try {
                FulMatter matterBean = mDefectBean.getFulMatterList().get(position - 1);
                ArrayList<FulItem> matterList = matterBean.getMatterList();
                for (FulItem matterItem : matterList) {
                    matterItem.setMatterPlaceName(matterBean.getMatterPlaceName());
                    matterItem.setMatterPlaceId(matterBean.getMatterPlaceId());
                }
                // Assigns the bean's own list rather than a copy, so changes to these items show
                // in mDefectBean.
                mFulItems = matterList;
            } catch (Exception e) {
            }
        }

        getView().showMatterListUi8Position();
    }

    public FulItem getMatterItemBean8Position(int position) {
        if (mFulItems == null) {
            return null;
        }
        return mFulItems.get(position);
    }

    /**
     * Walks every matter in the bean, not only the current mFulItems, and joins the ids of checked
     * items with commas. For example, checked ids 7 and 9 give "7,9".
     */
    public String getMatterIdList() {
        StringBuilder sb = new StringBuilder();
        for (FulMatter matterBean : mDefectBean.getFulMatterList()) {
            for (FulItem matterItem : matterBean.getMatterList()) {
                if (matterItem.isStatusChecked()) {
                    sb.append(matterItem.getMatterId());
                    sb.append(",");
                }
            }
        }

        String string = sb.toString();
        // Drops the trailing comma; with nothing checked the result is an empty string.
        return TextUtils.isEmpty(string) ? "" : string.substring(0, string.length() - 1);
    }

    public void selectMatterItem(int position) {
        getMatterItemBean8Position(position);
    }

    public int getMatterItemBeanListSize() {
        if (mFulItems == null) {
            return 0;
        }
        return mFulItems.size();
    }

    /**
     * Returns null when no bean is loaded, when the PDF list is absent, or when the position is
     * out of range, because the exception is caught.
     */
    public DefectPdfBean getDefectPdfBean8Position(int position) {
        if (mDefectBean == null) {
            return null;
        }

        try {
            return mDefectBean.getMalfunctionPDF().get(position);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Returns 0 in the same cases where getDefectPdfBean8Position returns null.
     */
    public int getDefectPdfListSize() {
        if (mDefectBean == null) {
            return 0;
        }

        try {
            return mDefectBean.getMalfunctionPDF().size();
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * Scans only the current mFulItems selection, so selectPosition must have run first.
     */
    public boolean checkIfHasUnPassItem() {
        for (FulItem matterItem : mFulItems) {
            // status 2: long lead item not passed
            if (matterItem.getLongLeadItemStatus() == 2) {
                return true;
            }
        }
        return false;
    }
}
