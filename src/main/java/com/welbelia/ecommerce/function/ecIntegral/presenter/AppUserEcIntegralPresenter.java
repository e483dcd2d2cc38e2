/*
 * Drives the "my integral" screen. updateAppEcUserIntegral waits for the logged-in user, then
 * fires three independent requests: the balance, the points-mall vouchers and the integral scale.
 * Each request moves its own section from loading to content, empty or fail. All subscriptions
 * live in one CompositeSubscription, which a refresh or detachView clears. The two inner
 * presenters hold the parsed lists that the view's lists read by position.
 */
package com.welbelia.ecommerce.function.ecIntegral.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.e_commerce.bean.PointsMallVoucherBean;
import com.welbelia.ecommerce.function.e_commerce.model.EcServerInterface;
import com.welbelia.ecommerce.function.ecIntegral.model.bean.IntegralScaleBean;
import com.welbelia.ecommerce.function.ecIntegral.view.inter.AppUserEcIntegralView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * "My integral" of the logged-in user: the points balance, the vouchers of the points mall, and
 * the integral scale (folded to a few rows until expanded).
 */
public class AppUserEcIntegralPresenter extends BasePresenter<AppUserEcIntegralView> {
    /**
     * Rows of the integral scale shown while folded.
     */
    public static final int FOLDED_ROW_COUNT = 5;

    /**
     * Holds the login step and the three requests; clear unsubscribes them and leaves the
     * composite usable for the next refresh.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final EcVoucherListPresenter mEcVoucherListPresenter = new EcVoucherListPresenter();
    private final EcIntegralScaleListPresenter mEcIntegralScaleListPresenter = new EcIntegralScaleListPresenter();

    public void updateAppEcUserIntegral() {
        if (!isViewAttached()) {
            return;
        }
        // Cancels the previous round first, so two quick refreshes cannot both write results.
        mSubscriptions.clear();
        getView().showLoadingUserIntegralUi();
        getView().showLoadingVoucherListUi();
        getView().showLoadingIntegralScaleListUi();
        // The login step is added too, so detaching before login also cancels it. A null user
        // leaves all three sections in their loading state.
        mSubscriptions.add(getView().showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
            @Override
            public void call(UserInterface user) {
                if (user != null) {
                    requestAll(user);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    private Observable<String> request(UserInterface user, String methodName) {
        return EcServerInterface.request(getContext(),
                new EcServerInterface.UserRequest(methodName, user.getUserId(), user.getUserToken(), null));
    }

    /**
     * The three requests run in parallel and report separately, so one section can fail while the
     * others show data.
     */
    private void requestAll(UserInterface user) {
        mSubscriptions.add(request(user, "GetUserPoint").subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (isViewAttached()) {
                    getView().showUserIntegralUi(readPoint(s));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                if (e instanceof NoSuchElementException) {
                    getView().showEmptyUserIntegralUi();
                } else {
                    getView().showFailUserIntegralUi();
                }
            }
        }));
        mSubscriptions.add(request(user, "GetPointsMallVoucherList")
                .map(new Func1<String, List<PointsMallVoucherBean>>() {
                    @Override
                    public List<PointsMallVoucherBean> call(String s) {
                        // A JSON "null" response gives a null list, which the subscriber below
                        // turns into an empty list.
                        return new Gson().fromJson(s, new TypeToken<ArrayList<PointsMallVoucherBean>>() {
                        }.getType());
                    }
                })
                .subscribe(new Action1<List<PointsMallVoucherBean>>() {
                    @Override
                    public void call(List<PointsMallVoucherBean> list) {
                        // The list is stored before the attachment check, so the inner presenter
                        // holds the latest data even when no view is attached.
                        mEcVoucherListPresenter.mVoucherBeans = list == null ? new ArrayList<PointsMallVoucherBean>() : list;
                        if (!isViewAttached()) {
                            return;
                        }
                        if (mEcVoucherListPresenter.mVoucherBeans.isEmpty()) {
                            getView().showEmptyVoucherListUi();
                        } else {
                            getView().showVoucherListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyVoucherListUi();
                        } else {
                            getView().showFailVoucherListUi();
                        }
                    }
                }));
        mSubscriptions.add(request(user, "GetIntegralScaleList")
                .map(new Func1<String, List<IntegralScaleBean>>() {
                    @Override
                    public List<IntegralScaleBean> call(String s) {
                        return new Gson().fromJson(s, new TypeToken<ArrayList<IntegralScaleBean>>() {
                        }.getType());
                    }
                })
                .subscribe(new Action1<List<IntegralScaleBean>>() {
                    @Override
                    public void call(List<IntegralScaleBean> list) {
                        // Stored before the attachment check, like the voucher list; showList then
                        // decides whether the expand toggle appears.
                        mEcIntegralScaleListPresenter.mIntegralScaleBeans = list == null ? new ArrayList<IntegralScaleBean>() : list;
                        if (!isViewAttached()) {
                            return;
                        }
                        if (mEcIntegralScaleListPresenter.mIntegralScaleBeans.isEmpty()) {
                            getView().showEmptyIntegralScaleListUi();
                        } else {
                            mEcIntegralScaleListPresenter.showList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyIntegralScaleListUi();
                        } else {
                            getView().showFailIntegralScaleListUi();
                        }
                    }
                }));
    }

    /**
     * The balance comes as a number, or as an object or one-element array with "Point".
     */
    static String readPoint(String s) {
        JsonElement element = new JsonParser().parse(s);
        if (element.isJsonArray() && element.getAsJsonArray().size() > 0) {
            element = element.getAsJsonArray().get(0);
        }
        if (element.isJsonObject() && element.getAsJsonObject().has("Point")) {
            element = element.getAsJsonObject().get("Point");
        }
        return element.isJsonPrimitive() ? element.getAsString() : "0";
    }

    public EcVoucherListPresenter getEcVoucherListPresenter() {
        return mEcVoucherListPresenter;
    }

    public EcIntegralScaleListPresenter getEcIntegralScaleListPresenter() {
        return mEcIntegralScaleListPresenter;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops pending requests so their callbacks no longer run after the view is gone.
        mSubscriptions.clear();
    }

    /**
     * The view's voucher list reads through this; the outer presenter replaces mVoucherBeans
     * whenever a response arrives.
     */
    public class EcVoucherListPresenter {
        List<PointsMallVoucherBean> mVoucherBeans = new ArrayList<>();

        /**
         * Throws for a position outside the list, so callers stay below
         * getVoucherBeanArrayListCount.
         */
        public PointsMallVoucherBean getVoucherBean8Position(int position) {
            return mVoucherBeans.get(position);
        }

        public int getVoucherBeanArrayListCount() {
            return mVoucherBeans.size();
        }

        /**
         * Out-of-range positions and a detached view are ignored.
         */
        public void selectVoucher(int position) {
            if (position < 0 || position >= mVoucherBeans.size() || !isViewAttached()) {
                return;
            }
            getView().showSelectedVoucherListAction(mVoucherBeans.get(position));
        }
    }

    public class EcIntegralScaleListPresenter {
        List<IntegralScaleBean> mIntegralScaleBeans = new ArrayList<>();
        /**
         * Starts folded and is not reset by a refresh, so the chosen state survives reloading.
         */
        private boolean mIsExpanded;

        public IntegralScaleBean getIntegralScaleBeen8Position(int position) {
            return mIntegralScaleBeans.get(position);
        }

        /**
         * All rows when expanded, else at most FOLDED_ROW_COUNT.
         */
        public int getIntegralScaleBeenCount() {
            // With 8 rows, the folded count is 5 and the expanded count is 8; with 3 rows, both
            // are 3.
            int size = mIntegralScaleBeans.size();
            return mIsExpanded ? size : Math.min(size, FOLDED_ROW_COUNT);
        }

        /**
         * Flips the state and redraws at once, so the count and the toggle label change together.
         */
        public void switchExpand() {
            mIsExpanded = !mIsExpanded;
            showList();
        }

        void showList() {
            if (!isViewAttached()) {
                return;
            }
            // The toggle appears only with more than FOLDED_ROW_COUNT rows. Its label offers
            // collapse while expanded and expand while folded.
            boolean isExpandShow = mIntegralScaleBeans.size() > FOLDED_ROW_COUNT;
            String expandString = getContext().getString(mIsExpanded ? R.string.ec_integral_collapse : R.string.ec_integral_expand);
            getView().showIntegralScaleListUi(isExpandShow, expandString);
        }
    }
}
