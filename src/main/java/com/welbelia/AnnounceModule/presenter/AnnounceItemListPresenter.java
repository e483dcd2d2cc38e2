/*
 * Presents a paged list of announcements for one notice class. The list data lives in the static
 * cache of AnnounceDataManager, not in this presenter. reLoadFirstPage empties that cache and asks
 * for page 1, and loadNextPage asks for the cache's next page until the end is reached.
 * updateAnnounList8NoticeId re-fetches, with forced refresh, the page that holds a given notice.
 * All three go through one private method, which lazily builds the requester, JSON parser and
 * error-code pre-handler, subscribes, and maps the outcome to loading, end, empty and failure
 * states on the view. The list accessors read that same cache.
 */
package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.AnnounceDataManager;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.AnnounceModule.view.inter.AnnounceItemListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AnnounceItemListPresenter extends BasePresenter<AnnounceItemListView> {

    /**
     * The request in flight. While it is live, new requests are dropped rather than queued, so
     * reload and detach unsubscribe it first.
     */
    private Subscription mSubscription;
    private long mNoticeClassId;
    /**
     * This field and the two below are optional overrides. Each that is still null at request time
     * gets a default, which is then kept for later requests.
     */
    private Func1<String, ArrayList<AnnounceItemListBean>> mStrResultParseFunc;
    /**
     * When built by default, it captures the mode and the user of the first request and is reused
     * for every later page.
     */
    private MutiPageRequester mGetNoticeListRequester;
    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;


    public AnnounceItemListPresenter(long noticeClassId) {
        mNoticeClassId = noticeClassId;
    }

    /**
     * Each setter returns this for chaining. Calling it before the first load replaces the default
     * that would otherwise be created.
     */
    public AnnounceItemListPresenter setGetNoticeListRequester(MutiPageRequester getNoticeListRequester) {
        mGetNoticeListRequester = getNoticeListRequester;
        return this;
    }

    public AnnounceItemListPresenter setStrResultParseFunc(Func1<String, ArrayList<AnnounceItemListBean>> strResultParseFunc) {
        mStrResultParseFunc = strResultParseFunc;
        return this;
    }

    public AnnounceItemListPresenter setPreHandleErrorCodeFunc(Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        mPreHandleErrorCodeFunc = preHandleErrorCodeFunc;
        return this;
    }

    @Override
    public void attachView(AnnounceItemListView view) {
        super.attachView(view);
    }

    /**
     * Unsubscribing first is needed because the busy check in GetAnnounceItemList would otherwise
     * drop the page-1 request. The UI is updated before fetching so the emptied list shows at
     * once.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        AnnounceDataManager.destroyAnnounceItemListCache();
        AnnounceDataManager.getAnnounceItemListCache().setReachEnd(false);
        getView().updateAnnounceItemListUi();
        GetAnnounceItemList(1, false);
    }

    /**
     * Once the end is reached this does nothing. It also does nothing while a request is running,
     * so repeated scroll triggers never fetch the same page twice.
     */
    public void loadNextPage() {
        if (AnnounceDataManager.getAnnounceItemListCache().isReachEnd()) {
            return;
        }
        GetAnnounceItemList(AnnounceDataManager.getAnnounceItemListCache().getNextPage(), false);
    }

    private void GetAnnounceItemList(int pageNum, boolean isForceRefresh) {

        // The login check runs before the busy check, so a logged-out user gets the no-user UI
        // even while a request is in flight.
        if (!isViewAttached()) {
            return;
        }
        UserInterface user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        if (mGetNoticeListRequester == null) {
            String estateId = AnnounceMvpModule.getInstance().getEstateId();
            int languageType = AnnounceMvpModule.getInstance().getLanguageType();
            // any args type other than 1 uses the V2 server interface
            if (AnnounceMvpModule.getInstance().getHttpRequestableArgsType() != AnnounceMvpModule.INT_HttpRequestType_v1) {

                mGetNoticeListRequester = AnnounceServerInterfaceV2.GetNoticeListByClassId.getInstance(mNoticeClassId, user, AnnounceMvpModule.ANDROID_CLIENT, languageType, estateId);
            } else {
                mGetNoticeListRequester = AnnounceServerInterface.GetNoticeListByClassId.getInstance(mNoticeClassId, user, AnnounceMvpModule.ANDROID_CLIENT, languageType, estateId);

            }
        }
        // The default parser reads the response string as a JSON array of AnnounceItemListBean.
        if (mStrResultParseFunc == null) {
            mStrResultParseFunc = new Func1<String, ArrayList<AnnounceItemListBean>>() {
                @Override
                public ArrayList<AnnounceItemListBean> call(String s) {
                    return new Gson().fromJson(s, new TypeToken<ArrayList<AnnounceItemListBean>>() {
                    }.getType());
                }
            };
        }
        if (mPreHandleErrorCodeFunc == null) {
            mPreHandleErrorCodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
        }

        // The large, square loading indicator appears only when nothing is cached yet, such as on
        // the first page after a reload. Otherwise the smaller indicator is used.
        boolean isLoadingSquare = AnnounceDataManager.getAnnounceItemListCache().isEmpty();
        getView().showLoadingAnnounceItemListUi(isLoadingSquare, true, false);
        mSubscription = AnnounceDataManager.GetAnnounceItemList(pageNum, isForceRefresh, mGetNoticeListRequester, mStrResultParseFunc, mPreHandleErrorCodeFunc)
                .subscribe(new Action1<ArrayList<AnnounceItemListBean>>() {
                    @Override
                    public void call(ArrayList<AnnounceItemListBean> arrayLists) {
                        // The view may have detached before the result arrived. The data is
                        // already in the cache, so only the UI refresh is skipped.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadingAnnounceItemListUi(false, false, false);
                        getView().updateAnnounceItemListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Errors handled by the shared helper still need the loading indicator
                        // cleared and the failure UI shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingAnnounceItemListUi(false, false, false);
                            getView().showFailAnnounceItemListUi();
                            return;
                        }
                        // An empty source is taken as the end of the list. If no page was ever
                        // loaded, the list is empty, so the empty UI is shown and the announce
                        // class list in the data cache is cleared.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingAnnounceItemListUi(false, false, true);
                            AnnounceDataManager.getAnnounceItemListCache().setReachEnd(true);
                            if (AnnounceDataManager.getAnnounceItemListCache().getLatestPage() == null) {
                                getView().showEmptyAnnounceItemListUi();
                                AnnounceDataManager.getAnnounceDataCache().clearAnnounceClassBeenList();
                            }
                            return;
                        }
                        // Error codes are checked in order: the authority helper first, which ends
                        // handling if it returns true, then the kick-out code, then 2003.
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView((UserBadAuthorityView) getView
                                    (), requestStatus)) {
                                return;
                            }
                            int stateCode = requestStatus.getStateCode();
                            if (stateCode == HkBadAuthorityErrorCodeViewUtil.ERROR_CODE_KICK_OUT) {
                                getView().showFailAnnounceItemListUi();
                                return;
                            }
                            // State code 2003 gets the same end-of-list handling as an empty
                            // source.
                            if (stateCode == 2003) {
                                getView().showLoadingAnnounceItemListUi(false, false, true);
                                AnnounceDataManager.getAnnounceItemListCache().setReachEnd(true);
                                if (AnnounceDataManager.getAnnounceItemListCache().getLatestPage() == null) {
                                    getView().showEmptyAnnounceItemListUi();
                                    AnnounceDataManager.getAnnounceDataCache().clearAnnounceClassBeenList();
                                }
                                return;
                            }
                        }
                        // Any other error, including unhandled error codes, falls through to the
                        // generic failure UI.
                        getView().showFailAnnounceItemListUi();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Finds the cached page that holds this notice. For example, a notice on page 3 causes page 3
     * to be re-fetched with forced refresh. A null page means the notice is not cached, and
     * nothing is fetched. This call is also dropped if another request is running.
     */
    public void updateAnnounList8NoticeId(long noticeId) {
        Integer page8NoticeId = AnnounceDataManager.getAnnounceItemListCache().getPage8NoticeId(noticeId);
        if (page8NoticeId != null) {
            GetAnnounceItemList(page8NoticeId, true);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here stops callbacks from touching a detached view and frees the busy check
        // for the next attach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public AnnounceItemListBean getAnnounceItemListBean(int position) {
        return AnnounceDataManager.getAnnounceItemListCache().getAnnounceItemBean8Position(position);
    }

    public int getAnnounceItemListCount() {
        return AnnounceDataManager.getAnnounceItemListCache().getAnnounceItemBeanListCount();
    }

    public ArrayList<AnnounceItemListBean> getAnnounceItemListBeen() {
        return AnnounceDataManager.getAnnounceItemListCache().getAnnounceItemBeanList();
    }

    /**
     * Only the shared cache is cleared. A request in flight is not cancelled, and reach-end is not
     * reset, unlike in reLoadFirstPage.
     */
    public void clearCache() {
        AnnounceDataManager.destroyAnnounceItemListCache();
    }
}
