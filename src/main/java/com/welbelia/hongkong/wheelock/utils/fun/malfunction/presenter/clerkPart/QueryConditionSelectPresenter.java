package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.clerkPart;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart.QueryConditionSelectView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Keeps the query condition of the malfunction list: the user first picks whether to order or to
 * filter the list, then the order or the filter picked is merged into the condition and the view
 * shows the list again with it.
 */
public class QueryConditionSelectPresenter extends BasePresenter<QueryConditionSelectView> {

    /** Answers of showQueryTypeUiAction: 1 ordering, 2 filtering. */
    private static final int QUERY_TYPE_ORDER = 1;
    private static final int QUERY_TYPE_FILTER = 2;

    /**
     * One condition for the presenter's whole life. Order and filter picks are merged into it, so
     * each keeps the other's last value.
     */
    private final MalfunctionListQueryCondition mQueryCondition = MalfunctionListQueryCondition.newInstance();
    private Subscription mSubscription;

    @Override
    public void attachView(QueryConditionSelectView view) {
        super.attachView(view);
        // The user is set here and again before each show, so the condition carries whoever is
        // logged in at that moment.
        mQueryCondition.setUser(MalfunctionModule.getInstance().getUser());
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /** Asks the user how to query the list and opens the order or the filter choice. */
    public void selectQueryType() {
        if (!isViewAttached()) {
            return;
        }
        // Reopening the choice drops the listener of the earlier popup, so only the latest answer
        // is acted on.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        String[] queryTypes = new String[]{
                getView().getResourceString(R.string.malfunction_query_order),
                getView().getResourceString(R.string.malfunction_query_filter)
        };
        mSubscription = getView().showQueryTypeUiAction(queryTypes)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer queryType) {
                        // A null answer, or any value other than 1 or 2, does nothing.
                        if (!isViewAttached() || queryType == null) {
                            return;
                        }
                        if (queryType == QUERY_TYPE_ORDER) {
                            getView().showQueryConditionOrderUi();
                        } else if (queryType == QUERY_TYPE_FILTER) {
                            getView().showQueryConditionFilterUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Closing the popup without a choice leaves the condition as it is.
                        if (!(throwable instanceof QueryConditionSelectView.QueryTypeNotSelectException)) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /** Takes the filter fields of the condition picked on the filter page; the order is kept. */
    public void filterList(MalfunctionListQueryCondition filterCondition) {
        // A null filter leaves the current filter and the list as they are.
        if (filterCondition == null) {
            return;
        }
        mQueryCondition.setFilterCondition(filterCondition);
        showCondition();
    }

    /** Orders the list; orderType is one of MalfunctionListQueryCondition.ORDER_TYPE_*. */
    public void orderList(int orderType) {
        // The order is stored even with no view attached; only the showing is skipped, inside
        // showCondition.
        mQueryCondition.setOrderType(orderType);
        showCondition();
    }

    private void showCondition() {
        if (!isViewAttached()) {
            return;
        }
        // Set again so a login change since attach is carried with the condition.
        mQueryCondition.setUser(MalfunctionModule.getInstance().getUser());
        getView().showSelectedQueryConditionUiAction(mQueryCondition);
    }
}
