/*
 * Pages through shops for a list view. reLoadFirstPage and loadNextPage both go through loadPage,
 * which builds a GetShopListV2 request from the search conditions and the estate code, runs it
 * through createSource, and puts each page into mMerchantItems. mLoadedPage and mReachEnd track
 * progress: a page shorter than PAGE_SIZE, or a NoSuchElementException from the source, ends the
 * list. A separate request fetches the newest shops of a class and hands them straight to the view
 * without storing them. detachView cancels both requests.
 */
package com.welbelia.MerchantModule.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.Util.MerchantRequesterList;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.search.model.bean.SearchConditionsBean;
import com.welbelia.MerchantModule.view.inter.ShopListMultiListView;
import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Loads a shop list page by page (a class's shops, or the results of a search) and the newest
 * shops of a class. The loaded shops stay here; the view reads them by position.
 */
public class ShopListPresenter extends BasePresenter<ShopListMultiListView> {

    /**
     * Sent as the page size of each request and also used as the end test: a page with fewer items
     * is the last one.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * true: the list is a search's result list; false: the shops of one class.
     */
    private final boolean mIsSearch;
    /**
     * Changed only in the loadPage callbacks: page 1 replaces the contents, later pages append.
     */
    private final ArrayList<MerchantItem> mMerchantItems = new ArrayList<>();
    /**
     * 0 until a page has arrived; loadNextPage asks for mLoadedPage + 1.
     */
    private int mLoadedPage = 0;
    private boolean mReachEnd = false;
    private Subscription mSubscription;
    private Subscription mNewestSubscription;

    public ShopListPresenter(boolean isSearch) {
        mIsSearch = isSearch;
    }

    public boolean isSearch() {
        return mIsSearch;
    }

    /**
     * Drops the loaded shops and loads page 1 again; a load still running is cancelled.
     */
    public void reLoadFirstPage(SearchConditionsBean conditions) {
        // Cancelling first stops an older response from arriving after the new page 1 and being
        // appended to it.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Cleared so that a list that had ended can page again after the reload.
        mReachEnd = false;
        loadPage(1, conditions);
    }

    /**
     * Loads the page after the last one loaded; ignored while a load runs or once the last page
     * has come.
     */
    public void loadNextPage(SearchConditionsBean conditions) {
        // A live subscription means a request is running; skipping here keeps the same page from
        // being requested and appended twice.
        if (mReachEnd || (mSubscription != null && !mSubscription.isUnsubscribed())) {
            return;
        }
        loadPage(mLoadedPage + 1, conditions);
    }

    private void loadPage(final int pageIndex, SearchConditionsBean conditions) {
        if (!isViewAttached()) {
            return;
        }
        if (conditions == null) {
            conditions = new SearchConditionsBean();
        }
        // Tells the view whether this is the first page, a later page, and whether no shops are
        // held yet.
        getView().showLoadingShopListUi(pageIndex == 1, pageIndex > 1, mMerchantItems.isEmpty());

        // The keyword is sent only for search lists; a class list sends "" even if the conditions
        // carry a keyword.
        HttpRequestable requester = new MerchantRequesterList.GetShopListV2(getEstateCode(),
                conditions.getClassEngName(), mIsSearch ? conditions.getKeyword() : "",
                conditions.getLat(), conditions.getLng(), pageIndex, PAGE_SIZE);

        mSubscription = createSource(requester).subscribe(new Action1<ArrayList<MerchantItem>>() {
            @Override
            public void call(ArrayList<MerchantItem> merchantItems) {
                // The old items are cleared only when page 1 arrives, so they stay readable while
                // it loads.
                if (pageIndex == 1) {
                    mMerchantItems.clear();
                }
                mMerchantItems.addAll(merchantItems);
                mLoadedPage = pageIndex;
                // With PAGE_SIZE 20, a page of 20 allows another load, while a page of 13 sets
                // mReachEnd and later loadNextPage calls do nothing.
                mReachEnd = merchantItems.size() < PAGE_SIZE;
                // The list and page state are updated even without a view, so a view attached
                // later can read them by position.
                if (!isViewAttached()) {
                    return;
                }
                getView().showShopListUi();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // No (more) shops: the list ends here.
                if (throwable instanceof NoSuchElementException) {
                    mReachEnd = true;
                    // A first page with no shops empties the list; on a later page the pages
                    // already loaded stay.
                    if (pageIndex == 1) {
                        mMerchantItems.clear();
                        mLoadedPage = 0;
                    }
                    if (!isViewAttached()) {
                        return;
                    }
                    if (mMerchantItems.isEmpty()) {
                        getView().showEmptyShopListUi();
                    } else {
                        getView().showShopListUi();
                    }
                    return;
                }
                // Other errors leave mReachEnd and mLoadedPage unchanged, so the next loadNextPage
                // asks for the same page again.
                throwable.printStackTrace();
                if (isViewAttached()) {
                    getView().showFailShopListUi();
                }
            }
        });
    }

    /**
     * Loads the newest shops of a class for the top of its list.
     */
    public void getNewestShopList(String classEngName) {
        if (!isViewAttached()) {
            return;
        }
        // Cancelling the previous request means only the latest class's result reaches the view.
        if (mNewestSubscription != null && !mNewestSubscription.isUnsubscribed()) {
            mNewestSubscription.unsubscribe();
        }
        HttpRequestable requester = new MerchantRequesterList.GetNewestShopList(getEstateCode(),
                classEngName == null ? "" : classEngName);
        mNewestSubscription = createSource(requester).subscribe(new Action1<ArrayList<MerchantItem>>() {
            @Override
            public void call(ArrayList<MerchantItem> merchantItems) {
                if (isViewAttached()) {
                    getView().showNewestShopListUi(merchantItems);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showFailNewestShopListUi();
                }
            }
        });
    }

    private Observable<ArrayList<MerchantItem>> createSource(HttpRequestable requester) {
        MerchantConfiguration configuration = MerchantConfiguration.getInstance();
        // The server option from the configuration wins; the module's background option is used
        // only when none was set.
        ServerOption serverOption = configuration.getServerOption() != null
                ? configuration.getServerOption() : MerchantMvpModule.getInstance().getBgServerOption();
        Context context = MerchantMvpModule.getInstance().getContext();
        return new ModelSource<>(context, serverOption, requester,
                new Func1<String, ArrayList<MerchantItem>>() {
                    @Override
                    public ArrayList<MerchantItem> call(String s) {
                        // Parses the response body as a JSON array of MerchantItem.
                        return new Gson().fromJson(s, new TypeToken<ArrayList<MerchantItem>>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<ArrayList<MerchantItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<MerchantItem> merchantItems) {
                        // A null or empty list counts as invalid data.
                        return merchantItems != null && !merchantItems.isEmpty();
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(configuration.isIfLog(), configuration.isIfLog())
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * The estate of the module's configuration, or the merchant estate of the app.
     */
    static String getEstateCode() {
        Estate estate = MerchantConfiguration.getInstance().getEstate();
        if (estate != null) {
            // The estate's name is what the requests send as the estate code.
            return estate.getEstateName();
        }
        return MerchantMvpModule.getInstance().getEstateCode();
    }

    /**
     * @return the shop at position, or null outside the loaded list
     */
    public MerchantItem getMerchantBean8Position(int position) {
        // Returns null for negative positions and for positions at or past the number of loaded
        // shops.
        if (position < 0 || position >= mMerchantItems.size()) {
            return null;
        }
        return mMerchantItems.get(position);
    }

    public int getMerchantBeanArrayListCount() {
        return mMerchantItems.size();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling both requests here keeps their callbacks from running after the view has
        // gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mNewestSubscription != null && !mNewestSubscription.isUnsubscribed()) {
            mNewestSubscription.unsubscribe();
        }
    }
}
