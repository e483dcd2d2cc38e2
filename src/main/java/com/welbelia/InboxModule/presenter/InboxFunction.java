/*
 * Keeps the local inbox tables in step with the server and reads them back for the presenters. The
 * update observables ask the server which merchant classes and estates have new messages, fetch
 * only those, and move the stored merchant or notice time to now when the chain completes. The
 * update methods subscribe to these chains and send a local broadcast for each fetched batch,
 * which receivers added through register pick up. The read and remove methods map a category key
 * (F&B, Shopping, Others, or a notice type) to the InboxUtils table call for the current language.
 * The notice chain's two network steps can be supplied through setNoticeInboxFunc; otherwise
 * defaults are built lazily.
 */
package com.welbelia.InboxModule.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.model.InboxDataManager;
import com.welbelia.InboxModule.model.bean.CheckEstateInfoBean;
import com.welbelia.InboxModule.model.bean.CheckShopBean;
import com.welbelia.InboxModule.model.bean.CheckUpdateForNoticeArg;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.InboxModule.model.db.InboxFoodDrinkSql;
import com.welbelia.InboxModule.model.db.InboxNoticeSql;
import com.welbelia.InboxModule.model.db.InboxOtherSql;
import com.welbelia.InboxModule.model.db.InboxShoppingSql;
import com.welbelia.InboxModule.model.db.InboxUtils;
import com.welbelia.Module.bean.UserInterface;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class InboxFunction {


    /**
     * Held so that updateInbox4shop and updateInbox4Notice can tell whether their earlier run is
     * still active; RxJava marks a subscription unsubscribed once its chain ends.
     */
    private Subscription mUpdateInbox4shopSubscription;
    private Subscription mUpdateInboxNoticeSubscription;
    private static final String TAG = InboxFunction.class.getSimpleName();
    private final Context mContext;
    /**
     * Every table read and item removal filters by this language.
     */
    private final int mLanguageType;

    /**
     * Action of the local broadcast sent after each fetched batch; register listens for this
     * action.
     */
    public static final String ACTION_ON_INBOX_UPDATED = "action_on_inbox_updated";

    private Func1<CheckUpdateForNoticeArg, Observable<ArrayList<CheckEstateInfoBean>>> mCheckUpdateForNoticeFunc;
    private Func1<CheckEstateInfoBean, Observable<ArrayList<NoticeListBean>>> mInboxUpdateForNoticeFunc;
    /**
     * Written by each notice refresh and read by the default fetch function, so overlapping notice
     * chains on one instance share the latest value.
     */
    private String mLastNoticeUpdateTime;
    private Subscription mUpdateInboxAllSubscription;

    public InboxFunction() {
        final InboxMvpModule lInboxMvpModule = InboxMvpModule.getInstance();
        // The context and language are read once here, so a later language change in the module is
        // not seen by this instance.
        mContext = lInboxMvpModule.getContext();
        mLanguageType = lInboxMvpModule.getLanguageType();
    }

    /**
     * Refreshed from InboxMvpModule at the start of each notice chain and read by the default
     * fetch function.
     */
    UserInterface userLoginBean = null;

    public void updateInboxAll() {

        // last() yields one item or an error, so exactly one callback runs, and each ends the
        // subscription; this path sends no broadcast, so receivers are not told of an all-in-one
        // refresh.
        mUpdateInboxAllSubscription = getUpdateAllObservable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        mUpdateInboxAllSubscription.unsubscribe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mUpdateInboxAllSubscription.unsubscribe();
                    }
                });
    }

    public void updateInbox4Notice() {
        // Ignores the call while an earlier notice refresh from this method is still running.
        if (mUpdateInboxNoticeSubscription != null && !mUpdateInboxNoticeSubscription.isUnsubscribed()) {
            return;
        }
        mUpdateInboxNoticeSubscription = getUpdate4NoticeObservable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // Runs once per estate whose notices were fetched, so a refresh touching
                        // three estates sends three broadcasts.
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(new Intent(ACTION_ON_INBOX_UPDATED));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mUpdateInboxNoticeSubscription.unsubscribe();
                    }
                });
    }

    public void updateInbox4shop() {
        if (mUpdateInbox4shopSubscription != null && !mUpdateInbox4shopSubscription.isUnsubscribed()) {
            return;
        }
        // This uses the shop observable, so a shop refresh fetches the shop, food and other tables.
        mUpdateInbox4shopSubscription = getUpdate4shopObservable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // Runs once per merchant class fetched, with a null result string, because
                        // the shop chain maps each batch to null.
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(new Intent(ACTION_ON_INBOX_UPDATED));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mUpdateInbox4shopSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Runs the shop chain and then the notice chain; last() takes the last non-null string. The
     * shop chain maps every result to null, so only a notice "成功" can satisfy it, and if none
     * arrives last() signals an error.
     */
    public Observable<String> getUpdateAllObservable()
    {
        return Observable.concat(
                getUpdate4shopObservable(),
                getUpdate4NoticeObservable()
        ).last(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s != null;
            }
        });
    }

    public Observable<String> getUpdate4shopObservable()
    {
        // Order matters: position i here names the class for index i of the server's result arrays
        // below.
        final ArrayList<String> lClassEngNameStrings = new ArrayList<>();
        lClassEngNameStrings.add("Shopping");
        lClassEngNameStrings.add("F&B");
        lClassEngNameStrings.add("Others");
        // The same time is sent with the check and with each class fetch, so all three classes are
        // compared against one point.
        final DateTime lShopTime = InboxDataManager.getMerchantTime();
        return InboxDataManager.checkUpdateReturnBoolListForShopReturnData(mContext, lShopTime, lClassEngNameStrings)
                .flatMap(new Func1<CheckShopBean, Observable<UpdateMerchantArg>>() {
                    @Override
                    public Observable<UpdateMerchantArg> call(final CheckShopBean checkShopBeen) {
                        return Observable.create(new Observable.OnSubscribe<UpdateMerchantArg>() {
                            @Override
                            public void call(Subscriber<? super UpdateMerchantArg> subscriber) {
                                final Long[] resultCountLongList = checkShopBeen.getResultCountLongList();
                                final Boolean[] resultBooleanList = checkShopBeen.getResultBooleanList();

                                // Loops over the count array; the boolean array must be at least
                                // as long, and a length above three would overrun the class-name
                                // list. For booleans [true, false, true] the filter below keeps
                                // Shopping and Others, giving two fetches.
                                for (int i = 0; i < resultCountLongList.length; i++) {
                                    String className = lClassEngNameStrings.get(i);
                                    final Boolean hasResult = resultBooleanList[i];
                                    final Long resultCount = resultCountLongList[i];
                                    subscriber.onNext(new UpdateMerchantArg(className, hasResult, resultCount));
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .filter(new Func1<UpdateMerchantArg, Boolean>() {
                    @Override
                    public Boolean call(UpdateMerchantArg updateMerchantArg) {
                        // Classes the server did not flag are dropped here, before any fetch
                        // request is made.
                        return updateMerchantArg.mResultBoolean;
                    }
                })
                .flatMap(new Func1<UpdateMerchantArg, Observable<? extends ArrayList<ShopItemBean>>>() {
                    @Override
                    public Observable<? extends ArrayList<ShopItemBean>> call(UpdateMerchantArg updateMerchantArg) {
                        String mClassEngName = updateMerchantArg.mClassEngName;
                        // Each flagged class is fetched separately; flatMap merges the results, so
                        // their batches may arrive in any order.
                        return InboxDataManager.inboxupdateForShopReturnData(mContext, lShopTime, mClassEngName);
                    }
                })
                .map(new Func1<ArrayList<ShopItemBean>, String>() {
                    @Override
                    public String call(ArrayList<ShopItemBean> shopItemBeen) {
                        // The fetched list is dropped here; callers only react to each emission.
                        return null;
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // The stored time advances only once every class fetch has succeeded.
                        InboxDataManager.setMerchantTime(DateTime.now());
                    }
                });
    }

    /**
     * Carries one class's check result from the per-index loop to the filter and fetch steps.
     */
    private class UpdateMerchantArg {
        String mClassEngName;
        Boolean mResultBoolean;
        private Long mResultCountLong;

        public UpdateMerchantArg(String classEngName, Boolean resultBoolean, Long resultCountLong) {
            this.mClassEngName = classEngName;
            this.mResultBoolean = resultBoolean;
            mResultCountLong = resultCountLong;
        }
    }


    private BroadcastReceiver mReceiver;

    public void unRegister()
    {
        // Only the receiver from the latest register call is kept, so this removes that one alone;
        // calling it before register does nothing.
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    public void register(BroadcastReceiver receiver)
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ON_INBOX_UPDATED);

        mReceiver = receiver;
        // Registered with LocalBroadcastManager, so only broadcasts sent within this app process
        // reach the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
    }

    public Observable<String> getUpdate4NoticeObservable() {

        userLoginBean = InboxMvpModule.getInstance().getUserLoginBean();
        if(userLoginBean == null){
            // With no user, the empty observable completes at once without touching the notice
            // time, which lets getUpdateAllObservable still run its shop part.
            return Observable.empty();
        }

        final DateTime lNoticeTime = InboxDataManager.getNoticeTime();
        // The time as it stood before this refresh; it is passed to the check, stamped on every
        // estate result and kept for the fetch step.
        final String lLastUpdateTime = lNoticeTime.toString();
        mLastNoticeUpdateTime = lLastUpdateTime;

        // Unless setNoticeInboxFunc supplies a check function, the server is asked whether the
        // estate has notices newer than the last check.
        if(mCheckUpdateForNoticeFunc == null)
            mCheckUpdateForNoticeFunc = new Func1<CheckUpdateForNoticeArg, Observable<ArrayList<CheckEstateInfoBean>>>() {
                @Override
                public Observable<ArrayList<CheckEstateInfoBean>> call(CheckUpdateForNoticeArg noticeArg) {
                    // The check sends the pre-refresh notice time as a string together with the
                    // user.
                    return InboxDataManager.checkupdateForNotice(mContext, true, noticeArg.getUserInfo(), noticeArg.getLastUpdateNoticeTime().toString());
                }
            };

        // The default fetch function reads the last-update time and userLoginBean fields, so
        // each call uses the values set by the latest refresh.
        if(mInboxUpdateForNoticeFunc == null)
            mInboxUpdateForNoticeFunc = new Func1<CheckEstateInfoBean, Observable<ArrayList<NoticeListBean>>>() {
                    @Override
                    public Observable<ArrayList<NoticeListBean>> call(CheckEstateInfoBean checkEstateInfoBeen) {
                        return InboxDataManager.inboxupdateForNotice(mContext, userLoginBean, checkEstateInfoBeen, mLastNoticeUpdateTime);
                    }
                };


        // Starts from a single user item so the visitor filter can stop the chain before any
        // request; a visitor session then completes empty, and doOnCompleted still moves the
        // notice time.
        return Observable.just(userLoginBean)
                .filter(new Func1<UserInterface, Boolean>() {
                    @Override
                    public Boolean call(UserInterface userLoginBean) {
                        // 是否游客
                        return !InboxMvpModule.getInstance().isVisitor();
                    }
                })
                .map(new Func1<UserInterface, CheckUpdateForNoticeArg>() {
                    @Override
                    public CheckUpdateForNoticeArg call(UserInterface userLoginBean) {
                        // Pairs the user with the pre-refresh time for the check step.
                        return new CheckUpdateForNoticeArg(userLoginBean, lNoticeTime);
                    }
                })
                .flatMap(mCheckUpdateForNoticeFunc)
                .doOnNext(new Action1<ArrayList<CheckEstateInfoBean>>() {
                    @Override
                    public void call(ArrayList<CheckEstateInfoBean> checkEstateInfoBeen) {
                        Log.d(TAG, "call: setLastUpdateTime");
                        // Stamps the pre-refresh time on every returned estate before the list is
                        // split, so each fetch knows its starting point.
                        for (CheckEstateInfoBean lCheckEstateInfo : checkEstateInfoBeen) {
                            lCheckEstateInfo.setLastUpdateTime(lLastUpdateTime);
                        }
                    }
                })
                .flatMap(new Func1<ArrayList<CheckEstateInfoBean>, Observable<CheckEstateInfoBean>>() {
                    @Override
                    public Observable<CheckEstateInfoBean> call(final ArrayList<CheckEstateInfoBean> checkEstateInfoBeen) {
                        Log.d(TAG, "call: omit CheckEstateInfoBean");
                        // Splits the server's list into one item per estate so each can be
                        // filtered and fetched separately.
                        return Observable.create(new Observable.OnSubscribe<CheckEstateInfoBean>() {
                            @Override
                            public void call(Subscriber<? super CheckEstateInfoBean> subscriber) {
                                for (CheckEstateInfoBean checkEstateInfoBean : checkEstateInfoBeen) {
                                    subscriber.onNext(checkEstateInfoBean);
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .filter(new Func1<CheckEstateInfoBean, Boolean>() {
                    @Override
                    public Boolean call(CheckEstateInfoBean checkEstateInfoBean) {
                        // Estates without new notices are dropped, so only flagged estates reach
                        // the fetch step.
                        final boolean lHasUpdate = checkEstateInfoBean.isHasUpdate();
                        Log.d(TAG, "filter call: lHasUpdate："+ lHasUpdate);
                        return lHasUpdate;
                    }
                })
                .flatMap(mInboxUpdateForNoticeFunc)
                .map(new Func1<ArrayList<NoticeListBean>, String>() {
                    @Override
                    public String call(ArrayList<NoticeListBean> noticeListBeen) {
                        // Each fetched estate batch becomes one marker string; the list itself is
                        // dropped.
                        return "成功";
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // The stored notice time moves to now only once every estate fetch has succeeded.
                        InboxDataManager.setNoticeTime(DateTime.now());
                    }
                });
    }


    public int getNoticeListCount(String type) {
        // Builds the full bean list just to count it, so the cost grows with the number of stored
        // rows.
        return getNoticeList(type).size();
    }

    /**
     * Converts each stored row of the given notice type in the current language into a bean,
     * building a new list on every call.
     */
    public ArrayList<NoticeListBean> getNoticeList(String type) {
        final List<InboxNoticeSql> noticeList =
                InboxUtils.getNoticeList(mLanguageType, type);
        ArrayList<NoticeListBean> noticeListBeen = new ArrayList<>();
        for (InboxNoticeSql item : noticeList) {
            noticeListBeen.add(new NoticeListBean(item));
        }
        return noticeListBeen;
    }

    /**
     * 购物
     */
    public int getShoppingListCount() {
        return getMerchantListCount("Shopping");
    }


    public int getMerchantListCount(String merchantType) {
        return getMerchantList(merchantType).size();
    }

    /**
     * 其他
     */
    public int getOtherListCount() {
        return getMerchantListCount("Others");
    }

    public ArrayList<ShopItemBean> getMerchantList(String merchantType) {
        // Any key other than F&B or Shopping, misspelt ones included, reads the Others table; a
        // null key throws, since a string switch calls hashCode.
        switch (merchantType) {
            case "F&B":
                return getFoodList();
            case "Shopping":
                return getShoppingList();
            case "Others":
                return getOtherList();
            default:
                return getOtherList();
        }
    }

    private ArrayList<ShopItemBean> getShoppingList() {
        final List<InboxShoppingSql> shoppingList =
                InboxUtils.getShoppingList(mLanguageType);
        ArrayList<ShopItemBean> shopItemBeen = new ArrayList<>();
        for (InboxShoppingSql item : shoppingList) {
            shopItemBeen.add(new ShopItemBean(item));
        }
        return shopItemBeen;
    }

    /**
     * 餐饮
     */
    public int getFoodListCount() {
        return getMerchantListCount("F&B");
    }

    public ArrayList<ShopItemBean> getFoodList() {
        final List<InboxFoodDrinkSql> foodList =
                InboxUtils.getFoodList(mLanguageType);
        ArrayList<ShopItemBean> shopItemBeen = new ArrayList<>();
        for (InboxFoodDrinkSql item : foodList) {
            shopItemBeen.add(new ShopItemBean(item));
        }
        return shopItemBeen;
    }

    public ArrayList<ShopItemBean> getOtherList() {
        final List<InboxOtherSql> otherList =
                InboxUtils.getOtherList(mLanguageType);
        ArrayList<ShopItemBean> shopItemBeen = new ArrayList<>();
        for (InboxOtherSql item : otherList) {
            shopItemBeen.add(new ShopItemBean(item));
        }
        return shopItemBeen;
    }

    public void removeAllNotice() {
        InboxUtils.removeAllNotice();
    }

    public void removeAllMerchant(String merchantType) {
        // Uses the same key mapping as getMerchantList, so an unknown key clears the Others table.
        switch (merchantType) {
            case "F&B":
                InboxUtils.removeAllFood();
                break;
            case "Shopping":
                InboxUtils.removeAllShopping();
                break;
            case "Others":
                InboxUtils.removeAllOther();
                break;
            default:
                InboxUtils.removeAllOther();
                break;
        }
    }

    public void removeNoticeItem(String type, long messageId) {
        // Notices are deleted by id together with their type and the current language.
        InboxUtils.removeInboxNoticeItem(messageId, type, mLanguageType);

    }

    public void removeMerchantItem(String merchantType, long messageId) {
        // Deletes by id within the current language; as elsewhere, unknown keys fall through to
        // the Others table.
        switch (merchantType) {
            case "F&B":
                InboxUtils.removeInboxFoodItem(messageId, mLanguageType);
                break;
            case "Shopping":
                InboxUtils.removeInboxShoppingItem(messageId, mLanguageType);
                break;
            case "Others":
                InboxUtils.removeInboxOtherItem(messageId, mLanguageType);
                break;
            default:
                InboxUtils.removeInboxOtherItem(messageId, mLanguageType);
                break;
        }
    }

    /**
     * Both functions are replaced together, and a null argument lets the next notice refresh
     * rebuild that default. Each chain keeps the functions it was built with, so set them before
     * calling getUpdate4NoticeObservable. Returns this so the call can be chained after the
     * constructor.
     */
    public InboxFunction setNoticeInboxFunc(
            Func1<CheckUpdateForNoticeArg, Observable<ArrayList<CheckEstateInfoBean>>> checkUpdateForNoticeFunc,
            Func1<CheckEstateInfoBean, Observable<ArrayList<NoticeListBean>>> checkEstateInfoBeen) {
        mCheckUpdateForNoticeFunc = checkUpdateForNoticeFunc;
        mInboxUpdateForNoticeFunc = checkEstateInfoBeen;
        return this;
    }
}
