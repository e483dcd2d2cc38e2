/*
 * Shows the signed-in user's own malfunction reports in a paged list. onCreate wires the list, the
 * pull-to-refresh and a scroll listener to request(), which starts a GetOwnMalfunctionList task
 * for the page held in mPage. The task is handed the adapter and the id list that the row click
 * handler reads. mPage and mLoadingMore are shared by the scroll listener, the refresh listener,
 * an adapter observer and a broadcast receiver. Together they keep one further page in flight at a
 * time, and step the page back when that page brings nothing.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetOwnMalfunctionList;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.CheckPostListItemAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * The reports the user has sent, newest first as the server lists them, with their date, type and
 * state; pull to refresh, scroll to the end for the next page; a row opens the report's detail.
 */
public class CheckPostListActivity extends MalfunctionBaseActivity {

    /** Rows the server sends per page. */
    private static final int PAGE_SIZE = 10;
    /**
     * Action of the broadcast mReturnPageReceiver listens for. It is heard only between onResume
     * and onPause.
     */
    private static final String ACTION_RETURN_PAGE = "cic_cr.malfunction_return_page";

    /**
     * Opens the list from any activity; no extras are needed.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CheckPostListActivity.class));
    }

    private SwipeRefreshLayout mRefreshLayout;
    private CheckPostListItemAdapter mAdapter;
    /**
     * Report ids in the same order as the adapter's rows, so a clicked position indexes straight
     * into this list.
     */
    private final ArrayList<String> mMalfunctionIds = new ArrayList<>();
    /**
     * The page last asked for, counted from 1; a refresh sets it back to 1.
     */
    private int mPage = 1;
    /**
     * True from asking for a further page until the adapter's data changes or the return-page
     * broadcast arrives. It stops onScroll from asking again while rows are still loading.
     */
    private boolean mLoadingMore;

    /** A later page found nothing more: step the page back. */
    private final BroadcastReceiver mReturnPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The page is stepped back only for a further-page request, and never below 1. A stray
            // broadcast during a refresh still clears the flag but leaves page 1 alone. Example:
            // page 3 brings nothing, so mPage goes back to 2 and the next scroll to the end asks
            // for 3 again.
            if (mLoadingMore && mPage > 1) {
                mPage--;
            }
            mLoadingMore = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.malfunction_activity_check_post_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_check_post_list);
        toolbar.setTitle(R.string.malfunction_post_history);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_malfunction_check_post_list);
        ListView listView = (ListView) findViewById(R.id.list_malfunction_check_post_list);
        TextView emptyTv = (TextView) findViewById(R.id.empty_tv_malfunction_check_post_list);
        emptyTv.setText(R.string.malfunction_no_more_data);
        listView.setEmptyView(emptyTv);

        mAdapter = new CheckPostListItemAdapter(this);
        // Any notifyDataSetChanged, whether from a refresh or a further page, ends the load-more
        // state.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The rows of the page asked for have arrived.
                mLoadingMore = false;
            }
        });
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ids are kept at the positions of their rows.
                if (position < mMalfunctionIds.size()) {
                    PostDetailActivity.start(CheckPostListActivity.this, mMalfunctionIds.get(position));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for only once the current one came back full.
                boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                // Example: page 1 filled 10 rows, and 10 >= 1*10, so page 2 is asked for. If page
                // 2 adds only 5, then 15 < 2*10 and no further page is asked for. A refresh under
                // way also blocks paging.
                if (atEnd && !mRefreshLayout.isRefreshing() && totalItemCount >= mPage * PAGE_SIZE && !mLoadingMore) {
                    mPage++;
                    mLoadingMore = true;
                    request(false);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing mLoadingMore here keeps an unfinished further-page request from
                // blocking paging after the refresh.
                mPage = 1;
                mLoadingMore = false;
                request(true);
            }
        });
        // First load, run as a refresh of page 1.
        request(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(mReturnPageReceiver, new IntentFilter(ACTION_RETURN_PAGE));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mReturnPageReceiver);
    }

    /**
     * Passes the current time, the 1-based page, three zeros, and the user's id and token to the
     * task. isRefresh goes to the task alongside the shared ids and adapter.
     */
    private void request(boolean isRefresh) {
        UserInterface user = MalfunctionModule.getInstance().getUser();
        // With no signed-in user nothing is fetched; only the refresh spinner is stopped.
        if (user == null) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // An owner asks for all his reports: no type, status or position filter.
        new GetOwnMalfunctionList(this, mRefreshLayout, mMalfunctionIds, mAdapter, isRefresh)
                .execute(DateTime.now().toString(), String.valueOf(mPage), "0", "0", "0",
                        user.getUserId(), user.getUserToken());
    }
}
