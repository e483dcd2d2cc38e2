/*
 * Loads the list of announcement categories for the logged-in user and hands it to an
 * AnnounceClassListView. getAnnounceClassList resolves the user and fills in any collaborator not
 * injected through the chained setters: the HTTP requester, the JSON-to-list parser and the
 * error-code pre-handler. It passes them to AnnounceDataManager.GetAnnounceClassList and
 * subscribes. On success the list is stored in a field that the position and count accessors read;
 * on error the view is shown an empty, failure or authority UI. detachView clears the data
 * manager's class-list cache and cancels the pending subscription.
 */
package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.AnnounceDataManager;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 公告分类列表的Presenter
 */
public class AnnounceClassListPresenter extends BasePresenter<AnnounceClassListView> {
    /**
     * Starts as an empty list so the count and position accessors work before the first load. Each
     * successful result replaces it rather than being merged into it.
     */
    private ArrayList<AnnounceClassListBean> mAnnounceClassListBeen = new ArrayList<>();
    /**
     * Kept so detachView can cancel an in-flight request. Each call of getAnnounceClassList
     * overwrites it, so only the latest request is cancelled there.
     */
    private Subscription mSubscription;

    /**
     * When nothing is injected, getAnnounceClassList builds one on its first call from the user
     * and module settings. After that it stays non-null and is reused as is.
     */
    private HttpRequestable mGetNoticeClassListRequester;
    private Func1<String, ArrayList<AnnounceClassListBean>> mStrResultParseFunc;
    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;


    @Override
    public void attachView(AnnounceClassListView view) {
        super.attachView(view);
    }


    /**
     * The chained setters take effect only if called before getAnnounceClassList, because each
     * default is built only while its field is still null.
     */
    public AnnounceClassListPresenter setGetNoticeClassListRequester(HttpRequestable getNoticeClassListRequester) {
        mGetNoticeClassListRequester = getNoticeClassListRequester;
        return this;
    }

    public AnnounceClassListPresenter setStrResultParseFunc(Func1<String, ArrayList<AnnounceClassListBean>> clsFunc) {
        this.mStrResultParseFunc = clsFunc;
        return this;
    }

    public AnnounceClassListPresenter setPreHandleErrorCodeFunc(Func1<String, Observable<String>> preFunc) {
        this.mPreHandleErrorCodeFunc = preFunc;
        return this;
    }


    public void getAnnounceClassList() {
        // Without a view there is nothing to report to, so no request is made.
        if (!isViewAttached()) {
            return;
        }

        UserInterface userInterface;
        try {
            // getUser_2 throws UserNotLoginException when no user is logged in. The view is then
            // told, the loading UI is never shown and no request starts.
            userInterface = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

        //加载中
        getView().showPageLoadingUi();
        if (mGetNoticeClassListRequester == null) {
            String estateId = AnnounceMvpModule.getInstance().getEstateId();
            // Any args type other than INT_HttpRequestType_v1 selects the V2 requester. Both
            // versions take the same user id, token, client marker, language and estate id.
            if (AnnounceMvpModule.getInstance().getHttpRequestableArgsType() != AnnounceMvpModule.INT_HttpRequestType_v1) {
                mGetNoticeClassListRequester = new AnnounceServerInterfaceV2.GetNoticeClassList(userInterface.getUserId(),
                        userInterface.getUserToken(),
                        AnnounceMvpModule.ANDROID_CLIENT,
                        AnnounceMvpModule.getInstance().getLanguageType(),
                        estateId);
            } else {
                mGetNoticeClassListRequester = new AnnounceServerInterface.GetNoticeClassList(userInterface.getUserId(),
                        userInterface.getUserToken(),
                        AnnounceMvpModule.ANDROID_CLIENT,
                        AnnounceMvpModule.getInstance().getLanguageType(),
                        estateId);
            }

        }


        if (mStrResultParseFunc == null) {
            mStrResultParseFunc = new Func1<String, ArrayList<AnnounceClassListBean>>() {

                @Override
                public ArrayList<AnnounceClassListBean> call(String s) {
                    // The TypeToken keeps the generic element type, so Gson turns each JSON array
                    // entry into an AnnounceClassListBean instead of a generic map.
                    return (ArrayList<AnnounceClassListBean>) (new Gson().fromJson(s, (new TypeToken<ArrayList<AnnounceClassListBean>>() {
                    }).getType()));
                }
            };
        }

        if (mPreHandleErrorCodeFunc == null) {
            // The default pre-handler comes from ServerResultErrorCodePreHandler and is passed to
            // the data manager beside the parser.
            mPreHandleErrorCodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
        }

        mSubscription = AnnounceDataManager.GetAnnounceClassList(mGetNoticeClassListRequester, mStrResultParseFunc, mPreHandleErrorCodeFunc)
                .subscribe(new Action1<ArrayList<AnnounceClassListBean>>() {

                    @Override
                    public void call(ArrayList<AnnounceClassListBean> announceClassListBeen) {
                        // The list is stored before the attach check, so the accessors reflect the
                        // loaded data even if the view detached meanwhile.
                        mAnnounceClassListBeen = announceClassListBeen;
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showAnnounceClassListUi(announceClassListBeen);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        else if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailAnnounceClassListUi();
                            return;
                        }
                        else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyAnnounceClassListUi();
                            return;
                        }
                        else if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException e = (ErrorCodeException) throwable;
                            RequestStatus error = e.getRequestStatus();
                            // The cast requires the view to also implement UserBadAuthorityView,
                            // or a ClassCastException is thrown here. If the utility consumes the
                            // error code, nothing more is shown.
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView((UserBadAuthorityView) getView(), error)) {
                                return;
                            }
                            int errorCode = error.getStateCode();
                            String errorMsg = error.getStateMsg();
                            // The kick-out code returns without the failure UI. Every other
                            // ErrorCodeException falls through to it below.
                            if (errorCode == HkBadAuthorityErrorCodeViewUtil.ERROR_CODE_KICK_OUT) {
                                return;
                            }
                        }

                        // This is reached by every error not handled above.
                        throwable.printStackTrace();
                        getView().showFailAnnounceClassListUi();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Runs on every detach, whatever retainInstance is.
        AnnounceDataManager.getAnnounceDataCache().clearAnnounceClassBeenList();

        if (mSubscription != null && (!mSubscription.isUnsubscribed())) {
            mSubscription.unsubscribe();
        }
    }


    public AnnounceClassListBean getAnnounceClassBean(int position) {
        return mAnnounceClassListBeen.get(position);
    }

    public int  getAnnounceClassListCount() {
        return mAnnounceClassListBeen.size();
    }

    /**
     * Despite its name, this returns the held list itself rather than an Observable. Changes a
     * caller makes to it are seen by the count and position accessors.
     */
    public ArrayList<AnnounceClassListBean> getAnnounceClassListObservable() {
        return mAnnounceClassListBeen;
    }

    /**
     * 清理公告数据缓存
     */
    public void clearCache() {
        // Destroys the whole announcement data cache through the same static call that
        // AnnounceDetailPresenter.clearCache uses.
        AnnounceDataManager.destroyAnnounceDataCache();
    }

}
