/*
 * Stand-in for com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter of the
 * RecyclerViewUtils library (not served by any registry). It keeps a list of items for the
 * subclass's own view holders and one footer row after them, which callers refresh as the last
 * item; the footer's progress spinner shows while more data may come.
 */
package com.github.captain_miao.recyclerviewutils;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected final List<T> mItems = new ArrayList<>();
    private boolean mHasMoreData;

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH viewHolder, int position);

    /** hasMoreData shows the footer's spinner; the footer row is always there, so hasFooter changes nothing. */
    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        mHasMoreData = hasMoreData;
    }

    public void clear() {
        mItems.clear();
    }

    public void appendToList(List<T> list) {
        if (list != null) {
            mItems.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mItems.size()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new FooterViewHolder(frame, progressBar);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).mProgressBar.setVisibility(mHasMoreData ? View.VISIBLE : View.GONE);
            return;
        }
        onBindItemViewHolder((VH) holder, position);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar mProgressBar;

        FooterViewHolder(View itemView, ProgressBar progressBar) {
            super(itemView);
            mProgressBar = progressBar;
        }
    }
}
