/*
 * Loads the inbox notices for one estate info type, keeps the last result and lets the view open a
 * tapped notice. attachView has to run before the other calls, because it creates the
 * InboxFunction and registers a receiver whose broadcasts reload the list; detachView unregisters
 * that receiver. updateNoticeList reads the notices on an io thread and delivers them on the main
 * thread into mNoticeListBeans, which the size and position getters then serve to the view.
 * checkDetailValueAndShowPdf requires a logged-in user before it passes the tapped notice id to
 * the view.
 */
package com.welbelia.InboxModule.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.view.interf.InboxNoticeListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InboxNoticeListPresenter<T extends UserInterface> extends BasePresenter<InboxNoticeListView<T>> {
    /**
     * Selects which notices getNoticeList returns; it is fixed by the constructor.
     */
    private String mEstateInfoType;
    ArrayList<NoticeListBean> mNoticeListBeans;
    private Subscription mSubscription;
    private InboxFunction mInboxFunction;
    /**
     * Id of the notice opened by the last checkDetailValueAndShowPdf call.
     */
    private long mNoticeId;



    /**
     * 分清楚是哪一个module是的哪个estateinfo
     */
    public InboxNoticeListPresenter(String estateInfoType) {
        mEstateInfoType = estateInfoType;
    }

    public static InboxNoticeListPresenter newDefaultInstance(){
        // Uses the "DEFAULT_ESTATE_TYPE" tag as the estate info type.
        return new InboxNoticeListPresenter<>("DEFAULT_ESTATE_TYPE");
    }


    /**
     * 删除所有notice并刷新列表
     */
    public void removeAllNotice() {
        mInboxFunction.removeAllNotice();

        updateNoticeList();
    }


    @Override
    public void attachView(InboxNoticeListView<T> mvpView) {
        super.attachView(mvpView);
        // Cancels a load left over from an earlier attachment before a new InboxFunction replaces
        // the old one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mInboxFunction = new InboxFunction();
        mInboxFunction.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNoticeList();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mInboxFunction.unRegister();
    }



    /**
     * 刷新notice列表数据
     */
    public void updateNoticeList() {

        mSubscription =
                Observable
                        .create(new Observable.OnSubscribe<ArrayList<NoticeListBean>>() {
                            @Override
                            public void call(Subscriber<? super ArrayList<NoticeListBean>> subscriber) {
                                subscriber.onNext(mInboxFunction.getNoticeList(mEstateInfoType));
                                subscriber.onCompleted();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArrayList<NoticeListBean>>() {
                            @Override
                            public void call(ArrayList<NoticeListBean> noticeListBeans) {

                                // A result that arrives after detach is dropped without being
                                // stored, so the getters keep the previous list.
                                if (!isViewAttached()){
                                    return;
                                }

                                mNoticeListBeans = noticeListBeans;
                                // An empty result is still stored, and the view shows its empty
                                // state instead of the list.
                                if (noticeListBeans.size() < 1) {
                                    getView().showInboxNoticeEmptyUi();
                                    return;
                                }

                                getView().updateView();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Failures are only printed, and the stored list stays unchanged.
                                throwable.printStackTrace();
                            }
                        });

    }

    /**
     * Removes one notice by estate and id without reloading; a later updateNoticeList call is
     * needed before the list reflects the change.
     */
    public void removeNoticeItem(String estate,long noticeid){
        mInboxFunction.removeNoticeItem(estate,noticeid);
    }

    /**
     * Returns null until a non-empty list is stored; otherwise position must be an index into that
     * list.
     */
    public NoticeListBean getNoticeListBean(int position){
        if (mNoticeListBeans == null) {
            return null;
        }
        if (mNoticeListBeans.size() < 1) {
            return null;
        }
        return mNoticeListBeans.get(position);
    }

    public int getNoticeListBeansSize(){
        if (mNoticeListBeans == null) {
            return 0;
        }
        if (mNoticeListBeans.size() < 1) {
            return 0;
        }
        return mNoticeListBeans.size();
    }


    public void checkDetailValueAndShowPdf(int position) {

        // Login is checked first, so a logged-out user gets the log-out view even when no list has
        // loaded.
        if (InboxMvpModule.getInstance().getUserLoginBean() == null){
            getView().showLogOutView();
            return;
        }

        if (mNoticeListBeans == null) {
            return;
        }

        // An empty stored list closes the page instead of opening a notice.
        if (mNoticeListBeans.size() < 1) {
            getView().closePage();
            return;
        }

        mNoticeId = mNoticeListBeans.get(position).getNoticeId();

        getView().showInboxAnnounceUi(mNoticeId);
    }
}
