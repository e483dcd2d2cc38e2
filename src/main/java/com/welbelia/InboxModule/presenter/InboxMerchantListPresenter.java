/*
 * Presents the inbox merchant messages of one merchant class, named by the constructor argument,
 * and sends a tapped message on to the merchant page. attachView registers a broadcast receiver on
 * the InboxFunction so that each broadcast reloads the list through updateMerchantList. detachView
 * unregisters that receiver and cancels a load that is still running. A load runs
 * InboxFunction.getMerchantList on an io thread and hands the result to the main thread, where it
 * replaces mShopItemBeans; the view reads rows back through getShopItemBeanSize and
 * getShopItemBeanByPosition. itemClick stores the tapped bean in mShopItemBean, and
 * checkDetailValue then fetches the shop details before it opens the page or shows an expiry
 * notice.
 */
package com.welbelia.InboxModule.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.model.InboxDataManager;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.InboxModule.view.interf.InboxMerchantListView;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InboxMerchantListPresenter extends BasePresenter<InboxMerchantListView> {


    /**
     * Handle of the latest list load. Each new load overwrites it, and detachView cancels it if it
     * has not finished.
     */
    private Subscription mSubscription;

    /**
     * Bean chosen by the last itemClick. The callbacks in checkDetailValue read this field when
     * they run rather than a copy taken at click time.
     */
    ShopItemBean mShopItemBean;
    /**
     * Last list delivered by updateMerchantList; it stays null until the first load completes.
     */
    ArrayList<ShopItemBean> mShopItemBeans;
    /**
     * Class name that is passed to every InboxFunction call and that picks the page flag in
     * itemClick.
     */
    private final String mClassEngName;
    private InboxFunction mInboxFunction;



    /**
     * 获取对应的类目Name
     */
    public InboxMerchantListPresenter(String classEngName) {
        mClassEngName = classEngName;
        mInboxFunction = new InboxFunction();
    }


    @Override
    public void attachView(InboxMerchantListView mvpView) {

        super.attachView(mvpView);

        // Each received broadcast starts a fresh list load while the view is attached.
        mInboxFunction.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateMerchantList();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mInboxFunction.unRegister();

        // Skips the cancel when no load has run yet or when the last one has already completed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * 删除所有商家并关闭该页面
     */
    public void removeAllMerchant() {
        // The list is reloaded right after the removal. If the reload returns no rows, the success
        // callback closes the page instead of updating it.
        mInboxFunction.removeAllMerchant(mClassEngName);

        updateMerchantList();
    }

    /**
     * 刷新商家列表数据
     */
    public void updateMerchantList() {

        mSubscription =
                Observable
                        .create(new Observable.OnSubscribe<ArrayList<ShopItemBean>>() {
                            @Override
                            public void call(Subscriber<? super ArrayList<ShopItemBean>> subscriber) {
                                // Emits exactly one list and then completes, so the success
                                // callback runs once per call.
                                subscriber.onNext(mInboxFunction.getMerchantList(mClassEngName));
                                subscriber.onCompleted();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArrayList<ShopItemBean>>() {
                            @Override
                            public void call(ArrayList<ShopItemBean> mShopItemBeans) {

                                // The list is stored before the empty check, so the size and
                                // position getters see the empty list even when the page closes.
                                InboxMerchantListPresenter.this.mShopItemBeans = mShopItemBeans;

                                // An empty result closes the page instead of drawing an empty
                                // list.
                                if (mShopItemBeans.size() < 1) {
                                    getView().closePage();
                                    return;
                                }

                                getView().updateView();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only printed, and the previously stored list stays as
                                // it was.
                                throwable.printStackTrace();
                            }
                        });

    }

    /**
     * 删除该商家消息并打开商家页面
     */
    public void itemClick(int position) {
        // With both guards, a click is ignored until a non-empty list has loaded; position is
        // expected to be an index into that list.
        if (mShopItemBeans == null) {
            return;
        }
        if (mShopItemBeans.size() < 1) {
            return;
        }

        mShopItemBean = mShopItemBeans.get(position);

        // "F&B" maps to FOODANDDRINK and "Shopping" to SHOPPING; any other class name, for example
        // "Others", falls through to SERVICE.
        switch (mClassEngName) {
            case "F&B":
                checkDetailValue(FOODANDDRINK);
                break;
            case "Shopping":
                checkDetailValue(SHOPPING);
                break;
            default:
                checkDetailValue(SERVICE);
                break;
        }
    }

    /**
     * Flags handed to go2MerchantPage to tell it which kind of merchant page to open.
     */
    public static final int FOODANDDRINK = 0;
    public static final int SHOPPING = 1;
    public static final int SERVICE = 2;

    private void checkDetailValue(final int flag) {
        // No schedulers are set here, so the callbacks run on whatever thread the observable from
        // InboxDataManager emits on.
        InboxDataManager.GetShopDetailsV2Observable(mShopItemBean.getShopId())
                .map(new Func1<ArrayList<MerchantDetail>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<MerchantDetail> merchantDetailArrayList) {

                        // A non-null detail list counts as valid even when it is empty; null leads
                        // to the expired-message notice.
                        return merchantDetailArrayList != null;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                        // The message is removed before the attachment check, so it is dropped
                        // even when the page is already gone.
                        mInboxFunction
                                .removeMerchantItem(mClassEngName, mShopItemBean.getShopId());

                        if (!isViewAttached()) {
                            return;
                        }

                        if (aBoolean) {

                            // A new, empty MerchantClass is passed together with the item built
                            // from the bean.
                            MerchantClass merchantClass = new MerchantClass();
                            getView().go2MerchantPage(flag, merchantClass,
                                    getMerchantItem(mShopItemBean));
                        } else {
                            getView().showInfo(getView().getResourceString(R.string
                                    .inboxModule_The_message_has_expired));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Both paths check that the view is still attached before using it.
                        if (isViewAttached()) {

                            getView().showInfo(getView().getResourceString(R.string
                                    .util_toast_failed_get_data));
                        }
                    }
                });


    }

    /**
     * Builds a minimal merchant item from the shop id, copying the bean's single name into all
     * three name fields.
     */
    private MerchantItem getMerchantItem(ShopItemBean shopItemBean) {
        MerchantItem item = new MerchantItem();
        item.setShopId(shopItemBean.getShopId());
        item.setEngName(shopItemBean.getName());
        item.setChiName(shopItemBean.getName());
        item.setSimChiName(shopItemBean.getName());
        return item;
    }


    /**
     * Returns null until a non-empty list has loaded; otherwise position must be an index into
     * that list.
     */
    public ShopItemBean getShopItemBeanByPosition(int position) {
        if (mShopItemBeans == null) {
            return null;
        }
        if (mShopItemBeans.size() < 1) {
            return null;
        }
        return mShopItemBeans.get(position);
    }

    /**
     * Treats a missing list and an empty list alike, returning 0 for both.
     */
    public int getShopItemBeanSize() {
        if (mShopItemBeans == null) {
            return 0;
        }
        if (mShopItemBeans.size() < 1) {
            return 0;
        }
        return mShopItemBeans.size();
    }
}
