package com.welbelia.utils.commonfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.util.ArrayList;

/**
 * A paged list with pull-to-refresh: pulling down reloads page 1, scrolling to the end loads the
 * next page. Page 1 is asked with the requester's own start tag; later pages send the time of the
 * newest item (see {@link #getDtNowFromItem}) so the pages stay stable while new items arrive.
 * A page shorter than the first one, or empty, ends the list.
 * <p>
 * Subclasses supply the adapter, the server, the requester, the parser and the item click.
 *
 * @param <T> the item of the list
 */
public abstract class BaseMutipagePtrListFragment<T> extends Fragment {

    protected Context mContext;

    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private FrameLayout mStateLayout;
    private View mNonRecordView;
    private View mNetBrokenView;
    private ArrayAdapter<T> mAdapter;
    private MutiPageRequester mRequester;
    private String mFirstStartTag;
    private long mLoadedPage;
    private int mPageSize;
    private boolean mLoading;
    private boolean mNoMore;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity, available to subclasses from attach onwards.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mListView = new ListView(context);
        mRefreshLayout.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Layer above the list for the empty or network-error view; hidden while the list is
        // shown.
        mStateLayout = new FrameLayout(context);
        mStateLayout.setVisibility(View.GONE);
        root.addView(mStateLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initShellUI();
        // The subclass hooks run only after the views above exist, and the adapter is set before
        // any page arrives.
        mNonRecordView = setNonRecordView();
        mNetBrokenView = setNetBrokenView();
        mAdapter = setListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = mAdapter.getItem(position);
                dealWhitItemClick(parent, view, position, item);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll also fires during layout and repeatedly; loadNextPage's guards keep
                // this to one request per page.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRequester = setMutiPageRequester();
        // The requester's start tag is taken once, so refresh can restore it after later pages
        // replaced it.
        mFirstStartTag = mRequester == null ? null : mRequester.getStartTag();
        mRefreshLayout.setRefreshing(true);
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies that arrive after this find mListView null and are dropped.
        mRefreshLayout = null;
        mListView = null;
        mStateLayout = null;
    }

    /**
     * Sets up the page's shell (title etc.); called once the view exists.
     */
    protected void initShellUI() {
    }

    /** Reloads the list from page 1. */
    protected void refresh() {
        if (mRequester == null) {
            stopRefreshing();
            return;
        }
        mRequester.setPage(1);
        mRequester.setDtNow(mFirstStartTag);
        request(1);
    }

    private void loadNextPage() {
        // mLoadedPage < 1 means no page with items has arrived yet. An empty adapter has no item
        // to take the start tag from.
        if (mRequester == null || mLoading || mNoMore || mLoadedPage < 1 || mAdapter.getCount() == 0) {
            return;
        }
        mRequester.setPage(mLoadedPage + 1);
        // The first item's time fixes the window of the next page, e.g. page 3 is asked with item
        // 0's time.
        mRequester.setDtNow(getDtNowFromItem(mAdapter.getItem(0)));
        request(mLoadedPage + 1);
    }

    private void request(final long page) {
        // Only loadNextPage honours this flag; refresh requests even while a page is loading.
        mLoading = true;
        ServerRequest.getInstance()
                .createBuilder(getActivity(), mRequester)
                .setServerOption(setServerOption())
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String typeTag, String resultData) {
                        // Cleared before the view check, so a new view can load again.
                        mLoading = false;
                        if (mListView == null) {
                            return;
                        }
                        stopRefreshing();
                        ArrayList<T> items = getDataFromString(resultData);
                        // A page that cannot be parsed into a list counts as empty.
                        onPageReceived(page, items == null ? new ArrayList<T>() : items);
                    }

                    @Override
                    protected void onReceiveErrorStatus(String typeTag, RequestStatus status) {
                        super.onReceiveErrorStatus(typeTag, status);
                        onPageFailed(page, false);
                    }

                    @Override
                    protected void onReceiveFormatError(String typeTag, String httpResult) {
                        super.onReceiveFormatError(typeTag, httpResult);
                        onPageFailed(page, false);
                    }

                    @Override
                    public void OnReceiveHttpFail(String typeTag, Exception e) {
                        super.OnReceiveHttpFail(typeTag, e);
                        onPageFailed(page, true);
                    }
                })
                .start();
    }

    private void onPageReceived(long page, ArrayList<T> items) {
        if (page == 1) {
            mAdapter.clear();
            // The size of page 1 is the page size later pages are measured against.
            mPageSize = items.size();
            mNoMore = items.isEmpty();
        } else {
            // A short page ends the list, e.g. page 1 held 20 items and page 3 returns 12.
            mNoMore = items.isEmpty() || items.size() < mPageSize;
        }
        for (T item : items) {
            mAdapter.add(item);
        }
        mAdapter.notifyDataSetChanged();
        if (!items.isEmpty()) {
            // An empty page does not advance the page count, so the same page is asked for again
            // only after a refresh.
            mLoadedPage = page;
        }
        // A load that leaves the adapter empty shows the empty view over the list.
        showState(mAdapter.getCount() == 0 ? mNonRecordView : null);
    }

    private void onPageFailed(long page, boolean netBroken) {
        mLoading = false;
        if (mListView == null) {
            return;
        }
        stopRefreshing();
        // A failed later page keeps the list. Only an empty page 1 shows a state view: the network
        // view for a transport failure, the empty view for a server or format error.
        if (page == 1 && mAdapter.getCount() == 0) {
            showState(netBroken ? mNetBrokenView : mNonRecordView);
        }
    }

    private void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /** Shows the view over the list (null shows the list). */
    private void showState(View stateView) {
        // A null stateView, whether passed here or returned by the subclass, leaves the list
        // visible.
        mStateLayout.removeAllViews();
        if (stateView == null) {
            mStateLayout.setVisibility(View.GONE);
            return;
        }
        // A view can have only one parent, so it is taken from the place an earlier call put it.
        if (stateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
        mStateLayout.addView(stateView);
        mStateLayout.setVisibility(View.VISIBLE);
    }

    /** The adapter of the list; the pages are added to it. */
    protected abstract ArrayAdapter<T> setListAdapter();

    protected abstract ServerOption setServerOption();

    /** The requester of the pages; its page and start tag are set before each request. */
    protected abstract MutiPageRequester setMutiPageRequester();

    /** Shown when the list is empty (null: none). */
    protected abstract View setNonRecordView();

    /** Shown when page 1 could not be loaded (null: none). */
    protected abstract View setNetBrokenView();

    protected abstract void dealWhitItemClick(AdapterView<?> parent, View view, int position, T item);

    /** The time of the item, sent as the start tag of the following pages. */
    protected abstract String getDtNowFromItem(T t);

    /** Parses the data of one page. */
    protected abstract ArrayList<T> getDataFromString(String responseStr);
}
