package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetClerkMalfunctionList;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostListItemAdapter;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Pages of the staff's order list, one per processing status (tab 0 is status 1, and so on). The
 * pages are kept, so getItem returns the page itself and a new query condition can be given to
 * the page on screen.
 */
public class MalfunctionItemListPagerAdapter extends FragmentPagerAdapter {

    /** Titles of the tabs, in the order of the processing statuses. */
    private static final int[] TAB_TITLES = {
            R.string.malfunction_tab_status_1,
            R.string.malfunction_tab_status_2,
            R.string.malfunction_tab_status_3,
            R.string.malfunction_tab_status_4,
            R.string.malfunction_tab_status_5,
            R.string.malfunction_tab_status_6
    };

    private final Context mContext;
    private final int mPositionType;
    /**
     * One cached page per tab, so the array length always matches getCount.
     */
    private final ItemListFragment[] mPages = new ItemListFragment[TAB_TITLES.length];

    public MalfunctionItemListPagerAdapter(FragmentManager fm, Context context, int positionType) {
        super(fm);
        mContext = context;
        mPositionType = positionType;
    }

    @Override
    public ItemListFragment getItem(int position) {
        // Each page is created once and then reused, so its query condition and list stay while
        // the pager is alive.
        if (mPages[position] == null) {
            mPages[position] = ItemListFragment.newInstance(mPositionType, position);
        }
        return mPages[position];
    }

    /** The pager may hand back a page restored by the fragment manager; that one is kept. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, the fragment manager hands back its own fragment and getItem is not
        // called. Storing that one here lets notifyDataSetChanged reach the page actually on
        // screen.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ItemListFragment) {
            mPages[position] = (ItemListFragment) item;
        }
        return item;
    }

    /** The pages load again: the list calls this on its return from an order or the filter page. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (ItemListFragment page : mPages) {
            if (page != null) {
                // A null condition keeps each page's own condition and only loads it again.
                page.updateList(null);
            }
        }
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must lie between 0 and TAB_TITLES.length - 1.
        return mContext.getString(TAB_TITLES[position]);
    }

    /**
     * One page of the list: the orders of one processing status, loaded page by page with
     * GetClerkMalfunctionList; pull to refresh, scroll to the end for more, tap to open the order.
     */
    public static class ItemListFragment extends Fragment {

        private static final String ARG_POSITION_TYPE = "ARG_PositionType";
        private static final String ARG_TAB_POSITION = "ARG_TabPosition";
        private static final int REQUEST_CODE_ORDER = 1;
        private static final String ACTION_RETURN_PAGE = "cic_cr.malfunction_return_page";
        private static final String ACTION_EMPTY_PAGE = "ACTION_EmptyPage";

        private int mPositionType;
        private int mTabPosition;
        private MalfunctionListQueryCondition mQueryCondition = MalfunctionListQueryCondition.newInstance();

        private SwipeRefreshLayout mRefreshLayout;
        private PostListItemAdapter mAdapter;
        private final ArrayList<String> mMalfunctionIds = new ArrayList<>();
        /**
         * Pages count from 1. refresh sets it back to 1, and loadMore steps it up.
         */
        private int mPage = 1;
        /** True while this page waits for an answer. */
        private boolean mRequesting;
        private boolean mLoadingMore;

        /**
         * End of a request of this page (the broadcasts of its own task, which its request
         * context hands to this page alone): a later page with nothing more steps the page back,
         * an empty first page empties the list.
         */
        private final BroadcastReceiver mPageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only a failed load-more steps the page back, and never below 1, so the next
                // scroll asks for the same page again.
                if (ACTION_RETURN_PAGE.equals(action) && mLoadingMore && mPage > 1) {
                    mPage--;
                } else if (ACTION_EMPTY_PAGE.equals(action)) {
                    // The rows and mMalfunctionIds are cleared together, so a row's index still
                    // finds its order id.
                    mAdapter.clear();
                    mMalfunctionIds.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Both flags are cleared on any broadcast, so another scroll to the end can load
                // again.
                mRequesting = false;
                mLoadingMore = false;
            }
        };

        public static ItemListFragment newInstance(int positionType, int tabPosition) {
            ItemListFragment fragment = new ItemListFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_POSITION_TYPE, positionType);
            args.putInt(ARG_TAB_POSITION, tabPosition);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are read here rather than in newInstance, so a page the system recreated
            // gets the same status and tab.
            mPositionType = getArguments().getInt(ARG_POSITION_TYPE);
            mTabPosition = getArguments().getInt(ARG_TAB_POSITION);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.malfunction_fragment_item_list, container, false);
            mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout_malfunction_item_list);
            ListView listView = (ListView) view.findViewById(R.id.list_malfunction_item_list);
            TextView emptyTv = (TextView) view.findViewById(R.id.empty_tv_malfunction_item_list);
            emptyTv.setText(R.string.malfunction_no_more_data);
            listView.setEmptyView(emptyTv);

            mAdapter = new PostListItemAdapter(getActivity());
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // mMalfunctionIds is filled by the same task as the rows and matched to them
                    // by index. A row without an id does nothing on tap.
                    if (position >= mMalfunctionIds.size()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PostOrderContentActivity.class);
                    intent.putExtra(PostOrderContentActivity.MALFUNCTION_ID, mMalfunctionIds.get(position));
                    intent.putExtra(PostOrderContentActivity.POSITION_TYPE, mPositionType);
                    intent.putExtra(PostOrderContentActivity.TAB_POSITION, mTabPosition);
                    startActivityForResult(intent, REQUEST_CODE_ORDER);
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                /** The staff scrolled to the end of the list. */
                @Override
                public void onScrollStateChanged(AbsListView v, int scrollState) {
                    // An empty list never counts as at the end.
                    boolean atEnd = v.getCount() > 0 && v.getLastVisiblePosition() >= v.getCount() - 1;
                    // The checks keep a second request from starting while one is running or a
                    // pull-to-refresh is showing.
                    if (scrollState == SCROLL_STATE_IDLE && atEnd && !mRequesting && !mRefreshLayout.isRefreshing()) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            // Every new view loads from the first page again, with the page's current condition.
            refresh();
            return view;
        }

        /** Shows the list again with the given query condition. */
        public void updateList(MalfunctionListQueryCondition condition) {
            if (condition != null) {
                mQueryCondition = condition;
            }
            // Before the view exists, only the condition is stored; onCreateView then loads with
            // it.
            if (mAdapter != null) {
                refresh();
            }
        }

        private void refresh() {
            mPage = 1;
            mLoadingMore = false;
            request(true);
        }

        private void loadMore() {
            // A full page ends the list only when the server says there is no more.
            if (mAdapter.getCount() == 0) {
                return;
            }
            mPage++;
            mLoadingMore = true;
            request(false);
        }

        private void request(boolean isRefresh) {
            UserInterface user = MalfunctionModule.getInstance().getUser();
            // Without a user or an activity, only the spinner is stopped. mPage and the flags are
            // left as they were.
            if (user == null || getActivity() == null) {
                mRefreshLayout.setRefreshing(false);
                return;
            }
            mQueryCondition.setUser(user);
            // Only mPageReceiver clears this, so scrolling loads nothing more until the task's
            // broadcast arrives.
            mRequesting = true;
            // processingStatus is the tab counted from 1, as the order pages count it.
            Context requestContext = new ContextWrapper(getActivity()) {
                @Override
                public void sendBroadcast(Intent intent) {
                    mPageReceiver.onReceive(this, intent);
                }
            };
            // The status argument is the tab plus 1, so tab 2 asks for status "3". mPage is sent
            // as text, for example "1".
            new GetClerkMalfunctionList(requestContext, mAdapter, mMalfunctionIds, isRefresh, mRefreshLayout,
                    mQueryCondition)
                    .execute(DateTime.now().toString(), String.valueOf(mPage), "0",
                            String.valueOf(mTabPosition + 1), String.valueOf(mPositionType),
                            user.getUserId(), user.getUserToken());
        }
    }
}
