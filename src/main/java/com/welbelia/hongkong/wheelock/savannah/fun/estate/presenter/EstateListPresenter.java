/*
 * Loads a merchant's estate list through the shared EstateDataManager model and moves the
 * EstateListView between loading, content, empty and failure states. updateEstateList subscribes
 * to the list observable and stores the result in mEstateBeanList, which the position, size and
 * selection methods then read. Every callback checks isViewAttached first, so nothing reaches a
 * detached view. detachView cancels a pending subscription and clears the shared model's caches.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.presenter;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateDataManager;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.view.inter.EstateListView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class EstateListPresenter extends BasePresenter<EstateListView> {

    private Subscription mSubscription;
    private String mAppMerchantId;
    List<EstateBean> mEstateBeanList;

    public EstateListPresenter(String mAppMerciantId) {
        mAppMerchantId = mAppMerciantId;
    }

    /**
     * Shows the loading UI only on the first load, while no list is held, so a refresh keeps the
     * current list on screen until new results arrive.
     */
    public void updateEstateList() {
        if (!isViewAttached()) {
            return;
        }
        if (mEstateBeanList == null) {
            getView().showLoadingEstateListUi();
        }
        EstateServerInterface.GetEstateListArg arg =
                new EstateServerInterface.GetEstateListArg(mAppMerchantId);
        mSubscription = EstateDataManager.sEstateDataModel.getBuzObjListObservable(arg)
                .Observable()
                .subscribe(new Action1<List<EstateBean>>() {
                               @Override
                               public void call(List<EstateBean> property) {
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   // Stored before the view is notified, so showEstateListUi can
                                   // read the new list through the accessors.
                                   mEstateBeanList = property;
                                   getView().showEstateListUi();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Order of checks matters: errors handled by
                                // ModelSourceExceptionUtils come first, a NoSuchElementException
                                // is treated as an empty list, and anything else shows the failure
                                // UI plus a message.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailEstateListUi();

                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyEstateListUi();

                                } else {
                                    getView().showFailEstateListUi();
                                    // An ErrorCodeException shows the status message from the
                                    // request result; any other exception shows a generic failure
                                    // string and prints its stack trace.
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException exception = (ErrorCodeException) throwable;
                                        RequestStatus status = exception.getRequestStatus();
                                        // 获得返回请求结果
                                        int code = status.getStateCode();
                                        // 获得返回请求状态的字符串
                                        String status_msg = status.getStateMsg();
                                        showInfo(status_msg);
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
        // Cancels the request if it is still running, so its callbacks stop after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The data model is a static shared instance, so this clears its cache for every user of
        // it, not only for this presenter.
        EstateDataManager.sEstateDataModel.destroyAllCache();
    }

    public List<EstateBean> getEstateBeanList(){
        return mEstateBeanList;
    }

    /**
     * Throws if no list has loaded yet or the position lies outside the list.
     */
    public EstateBean getEstateBean8Position(int position){
        return mEstateBeanList.get(position);
    }

    /**
     * Needs an attached view; the selected bean is handed straight to the view.
     */
    public void selectEstate(int position){
        EstateBean selectedEstateBean = getEstateBean8Position(position);
        getView().showSelectedEstateUiAction(selectedEstateBean);
    }

    /**
     * Valid only after a successful load; until then mEstateBeanList is null.
     */
    public int getEstateListSize(){
        return mEstateBeanList.size();
    }

}
