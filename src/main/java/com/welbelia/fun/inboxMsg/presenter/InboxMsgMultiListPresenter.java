package com.welbelia.fun.inboxMsg.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter of the paged message list of one app. It keeps the loaded rows and the edition mode
 * (in which rows are selected for the bulk operations).
 */
public class InboxMsgMultiListPresenter extends BasePresenter<InboxMsgMultiListView> {

    private final String mAppId;
    private final ArrayList<InboxMsgBean> mInboxMsgBeanList = new ArrayList<>();
    /**
     * Built on the first load with the user of that moment; later loads only change its page.
     */
    private InboxMsgServerInterface.GetInboxMsgList mRequester;
    private Subscription mSubscription;
    /**
     * The last page whose rows were appended; 0 means none, so the next load asks for page 1.
     */
    private int mLoadedPage = 0;
    private boolean mReachEnd = false;
    private boolean mInEditionMode = false;

    public InboxMsgMultiListPresenter(String appId) {
        mAppId = appId;
    }

    /**
     * Drops the loaded rows and loads page 1 again, cancelling a load still running.
     */
    public void reLoadFirstPage() {
        // Cancelled before the rows are cleared, so a late answer for the old list cannot append
        // its rows to the new one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mInboxMsgBeanList.clear();
        mLoadedPage = 0;
        mReachEnd = false;
        // Clears the flag set by the operation presenter, since this reload already shows those
        // changes.
        InboxMsgDataManager.setInboxMsgListChanged(false);
        if (isViewAttached()) {
            getView().showInboxMsgListUi();
        }
        loadPage(1);
    }

    /**
     * Does nothing once the last page has been reached or while a page is loading.
     */
    public void loadNextPage() {
        if (mReachEnd) {
            return;
        }
        loadPage(mLoadedPage + 1);
    }

    /**
     * Reloads when messages were marked read or deleted since the list was loaded (for example on
     * the detail page).
     */
    public void checkRefresh() {
        if (InboxMsgDataManager.isInboxMsgListChanged()) {
            reLoadFirstPage();
        }
    }

    private void loadPage(final int page) {
        if (!isViewAttached()) {
            return;
        }
        // One request at a time: a call while loading is dropped, not queued. This is what stops
        // loadNextPage from asking for the same page twice.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        UserInterface user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }
        if (mRequester == null) {
            mRequester = new InboxMsgServerInterface.GetInboxMsgList(mAppId, user);
        }
        // The requester is shared, so the page set here is what the next request sends.
        mRequester.setPage(page);

        // The first flag is true only while no rows are loaded yet.
        getView().showLoadingInboxMsgListUi(mInboxMsgBeanList.isEmpty(), true, false);
        mSubscription = InboxMsgDataManager.getInboxMsgList(mRequester)
                .subscribe(new Action1<ArrayList<InboxMsgBean>>() {
                    @Override
                    public void call(ArrayList<InboxMsgBean> inboxMsgBeans) {
                        // Rows and page are updated even when the view is gone, so they are ready
                        // when it comes back.
                        mInboxMsgBeanList.addAll(inboxMsgBeans);
                        mLoadedPage = page;
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadingInboxMsgListUi(false, false, false);
                        getView().showInboxMsgListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // An empty page ends the list; with nothing loaded the list is empty.
                        if (throwable instanceof NoSuchElementException) {
                            // Reached only with a view attached; without one the end is not
                            // recorded and a later load asks for the same page again.
                            mReachEnd = true;
                            getView().showLoadingInboxMsgListUi(false, false, true);
                            if (mInboxMsgBeanList.isEmpty()) {
                                getView().showEmptyInboxMsgListUi();
                            }
                            return;
                        }
                        getView().showLoadingInboxMsgListUi(false, false, false);
                        // Errors that dealCommonException does not take are only printed.
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            throwable.printStackTrace();
                        }
                        // A failed later page keeps the loaded rows on screen; the fail screen
                        // appears only when nothing is loaded.
                        if (mInboxMsgBeanList.isEmpty()) {
                            getView().showFailInboxMsgListUi();
                        }
                    }
                });
    }

    public boolean isInEditionMode() {
        return mInEditionMode;
    }

    /**
     * Entering or leaving the edition mode clears every selection.
     */
    public void setInEditionMode(boolean inEditionMode) {
        mInEditionMode = inEditionMode;
        for (InboxMsgBean bean : mInboxMsgBeanList) {
            bean.setCheckInEditionMode(false);
        }
    }

    /**
     * @return the ids of the rows selected in the edition mode joined by commas, or an empty
     * string when none is selected
     */
    public String getTargetIdListStr() {
        StringBuilder builder = new StringBuilder();
        for (InboxMsgBean bean : mInboxMsgBeanList) {
            if (bean.isCheckInEditionMode()) {
                // A comma goes before every id but the first; three selected rows with ids 12, 15
                // and 20 give "12,15,20".
                if (builder.length() > 0) builder.append(',');
                builder.append(bean.getInboxMsgId());
            }
        }
        return builder.toString();
    }

    public InboxMsgBean getInboxMsgBean8Position(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to count - 1; selectInboxMsg
        // checks the range instead.
        return mInboxMsgBeanList.get(position);
    }

    public int getInboxMsgBeanListCount() {
        return mInboxMsgBeanList.size();
    }

    public void selectInboxMsg(int position) {
        if (!isViewAttached() || position < 0 || position >= mInboxMsgBeanList.size()) {
            return;
        }
        getView().showSelectedInboxMsgUiAction(mInboxMsgBeanList.get(position));
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the running load but keeps the rows. The subscription stays set but unsubscribed,
        // so the next loadPage may start.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
