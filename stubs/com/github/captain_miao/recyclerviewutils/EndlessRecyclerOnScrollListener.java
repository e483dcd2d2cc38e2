/*
 * Stand-in for com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener of the
 * RecyclerViewUtils library (not served by any registry). When the end of the list is in view,
 * after a scroll or after a layout (RecyclerView reports one as a scroll by 0, 0), it asks for the
 * next page once, and asks again only after the list has grown. restoreStatus() starts the paging
 * over from page one.
 */
package com.github.captain_miao.recyclerviewutils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 1;

    private final LinearLayoutManager mLinearLayoutManager;
    private int mPreviousTotal = 0;
    private boolean mLoading = true;
    private int mCurrentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }
        if (!mLoading
                && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage);
        }
    }

    public void restoreStatus() {
        mPreviousTotal = 0;
        mLoading = true;
        mCurrentPage = 1;
    }

    public abstract void onLoadMore(int current_page);
}
