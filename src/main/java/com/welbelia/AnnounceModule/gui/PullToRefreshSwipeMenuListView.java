/*
 * A ListView that adds a collapsible header and a load-more footer around the caller's rows and
 * wraps the caller's adapter in SwipeMenuAdapter, so each data row becomes a SwipeRowLayout whose
 * menu is filled by the SwipeMenuCreator. A gesture starts in onDown and becomes horizontal or
 * vertical once it leaves the touch slop. A horizontal gesture slides the touched row over its
 * menu, while a vertical one grows or shrinks the header when the list is at its top. On release
 * the row snaps open or closed, or the header either starts a refresh or collapses.
 * mPullRefreshing and mPullLoading keep a second request from starting, and only stopRefresh and
 * stopLoadMore clear them.
 */
package com.welbelia.AnnounceModule.gui;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.Util.SwipeMenuCreator;
import com.welbelia.AnnounceModule.bean.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView with a pull-to-refresh header, a load-more footer and a swipe menu on every row.
 * <br>The header is the list's first row, so positions given to OnItemClickListener are shifted by
 * one; positions given to the menu and swipe listeners are adapter positions.
 * <br>Pulling the header down past its full height and releasing calls
 * {@link IXListViewListener#onRefresh()}; scrolling to the last row calls
 * {@link IXListViewListener#onLoadMore()}. Both stay in progress until stopRefresh / stopLoadMore.
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Receives the refresh and load-more requests of the list.
     */
    public interface IXListViewListener {
        /**
         * No further refresh starts from a pull until stopRefresh clears the refreshing flag.
         */
        void onRefresh();

        /**
         * Comes from scrolling to the end or from clicking the footer, and only while loading is
         * enabled and neither a load nor a refresh is running.
         */
        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position adapter position of the row
         * @param menu     the row's menu
         * @param index    index of the clicked item in the menu
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * onSwipeStart fires when a drag is first classed as horizontal, and onSwipeEnd fires at the
     * matching up or cancel.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * The pull distance is divided by this, so the header follows the finger at a slower pace.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Converted to pixels in init. A pull must reach this height to arm a refresh, and the header
     * stays at it while the refresh runs.
     */
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int FOOTER_HEIGHT_DP = 50;

    /**
     * A gesture stays NONE until it leaves the touch slop, then stays X (row swipe) or Y (scroll
     * or pull) until the next down.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private LinearLayout mHeaderView;
    private TextView mHeaderHintTv;
    private TextView mHeaderTimeTv;
    private int mHeaderHeight;
    private TextView mFooterView;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    /**
     * Set by startRefresh and cleared only by stopRefresh; while it is set the header shows the
     * loading text and pulls are ignored.
     */
    private boolean mPullRefreshing = false;
    /**
     * Set by startLoadMore and cleared by stopLoadMore; it stops the repeated onScroll calls at
     * the end of the list from asking again.
     */
    private boolean mPullLoading = false;
    private IXListViewListener mListViewListener;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private ArrayList<Boolean> mFavorites;

    /**
     * mDownX and mDownY stay at the touch start and give the total drag; mLastY is in raw screen
     * coordinates and is updated on every move, giving the step since the previous event.
     */
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private int mTouchState = TOUCH_STATE_NONE;
    /**
     * List position under the finger; it counts the header row.
     */
    private int mTouchPosition = INVALID_POSITION;
    private SwipeRowLayout mTouchRow;
    /**
     * The row left open after the last swipe; touching any other row closes it.
     */
    private SwipeRowLayout mOpenedRow;
    private int mTouchSlop;

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp2px(HEADER_HEIGHT_DP);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHintTv = new TextView(context);
        mHeaderHintTv.setGravity(Gravity.CENTER);
        mHeaderTimeTv = new TextView(context);
        mHeaderTimeTv.setGravity(Gravity.CENTER);
        // Stays hidden until setRefreshTime gives it text.
        mHeaderTimeTv.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderHintTv);
        mHeaderView.addView(mHeaderTimeTv);
        // The header starts closed; its height is changed while pulling.
        // The header sits in a wrapper, since a list row with zero height is measured at its natural height.
        mHeaderView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        FrameLayout headerWrapper = new FrameLayout(context);
        headerWrapper.addView(mHeaderView);
        // Not selectable, so the header takes list position 0 but cannot be clicked or
        // highlighted.
        addHeaderView(headerWrapper, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setText(R.string.AnnounceModule_load_more);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(FOOTER_HEIGHT_DP)));
        // A footer click goes through the same checks as reaching the end by scrolling.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Added before any adapter is set, which older platforms require.
        addFooterView(mFooterView, null, false);

        // The list listens to its own scrolling to trigger load-more.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through as null, so clearing the list still works.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapsing also resets the hint text.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
        // The text is reset in case the footer was showing the loading text.
        mFooterView.setText(R.string.AnnounceModule_load_more);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * Shows the text of the last refresh time under the header hint; an empty text hides it.
     */
    public void setRefreshTime(String time) {
        mHeaderTimeTv.setText(time);
        mHeaderTimeTv.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }

    /**
     * The flag must be cleared before the header collapses; otherwise setHeaderHeight would keep
     * showing the loading text.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterView.setText(R.string.AnnounceModule_load_more);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    /**
     * Favourite state by adapter position; the menu items of a row are shown selected when its
     * state is true.
     */
    public void setFavorites(ArrayList<Boolean> favorites) {
        mFavorites = favorites;
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            // Rebuilding the visible rows makes createItemView read the new states, because each
            // bind asks isFavorite again.
            invalidateViews();
        }
    }

    private boolean isFavorite(int position) {
        // A missing list, a position out of range or a null entry counts as false; with three
        // states, position 5 is false.
        return mFavorites != null && position >= 0 && position < mFavorites.size()
                && Boolean.TRUE.equals(mFavorites.get(position));
    }

    // ---- pull to refresh

    private void setHeaderHeight(int height) {
        // Pulling back up can overshoot: a 10 px header and a step of -36 px gives 10 - 20 = -10,
        // which is clamped to 0.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
        // The loading text wins over height; otherwise reaching the full height switches the hint
        // to the release text.
        if (mPullRefreshing) {
            mHeaderHintTv.setText(R.string.dg_loading);
        } else if (height >= mHeaderHeight) {
            mHeaderHintTv.setText(R.string.AnnounceModule_release_to_refresh);
        } else {
            mHeaderHintTv.setText(R.string.AnnounceModule_pull_to_refresh);
        }
    }

    private int getHeaderHeight() {
        // Reads the height that was last set, not a measured one.
        return mHeaderView.getLayoutParams().height;
    }

    private void startRefresh() {
        // The flag is set before the height, so the header shows the loading text while it is held
        // at full height.
        mPullRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Each of these checks blocks the request: loading is disabled, a load is running, or a
        // refresh is running.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) return;
        mPullLoading = true;
        mFooterView.setText(R.string.dg_loading);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * Required by the interface; scroll state changes need no handling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only lists with data rows load more; header and footer alone do not count.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && mTouchState != TOUCH_STATE_X) {
            // Example: with header and footer, 10 data rows give a total of 12, and rows 5 to 11
            // visible give 5 + 7 = 12, so the load starts. A list with no data has a total of 2
            // and never loads.
            startLoadMore();
        }
    }

    // ---- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well, because when a child row takes the down, onTouchEvent
        // does not receive it. Returning super keeps the ListView's own interception for
        // scrolling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastY = ev.getRawY();
        mTouchState = TOUCH_STATE_NONE;
        // Example for the next line: with the first visible position at 4, touching position 6
        // takes child index 2.
        mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        View child = mTouchPosition == INVALID_POSITION ? null : getChildAt(mTouchPosition - getFirstVisiblePosition());
        // Header and footer are not SwipeRowLayouts, so touching them gives no row and no swipe.
        mTouchRow = child instanceof SwipeRowLayout ? (SwipeRowLayout) child : null;
        // Touching another row closes the row left open.
        if (mOpenedRow != null && mOpenedRow != mTouchRow) {
            mOpenedRow.close();
            mOpenedRow = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // mLastY is updated on every move, so deltaY is only the step since the previous
                // event and is used to grow the header gradually.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mTouchState == TOUCH_STATE_NONE) {
                    // The vertical test comes first, so a diagonal drag past the slop on both axes
                    // counts as a scroll. A horizontal drag swipes only on a row that has menu
                    // items.
                    if (Math.abs(dy) > mTouchSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    } else if (Math.abs(dx) > mTouchSlop && mTouchRow != null && mTouchRow.hasMenu()) {
                        mTouchState = TOUCH_STATE_X;
                        // Storing the start offset lets a drag on an open row continue from its
                        // open position.
                        mTouchRow.startSwipe();
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwipeStart(mTouchRow.getPosition());
                        }
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchRow.swipe(dx);
                    // Resetting the selector state removes the pressed highlight that the list set
                    // at the touch down.
                    getSelector().setState(new int[]{0});
                    return true;
                }
                // The header only resizes at the top of the list, when no refresh is running, and
                // when it is already open or the finger moves down. Example: an 18 px step down
                // grows it by 18 / 1.8 = 10 px.
                if (mTouchState == TOUCH_STATE_Y && mEnablePullRefresh && !mPullRefreshing
                        && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    // Keeps the list pinned to its top while the header grows; returning true
                    // stops the ListView from scrolling as well.
                    setSelection(0);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    // mOpenedRow tracks the row only if it stayed open, so the next touch
                    // elsewhere can close it.
                    boolean open = mTouchRow.settle();
                    mOpenedRow = open ? mTouchRow : null;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchRow.getPosition());
                    }
                    mTouchState = TOUCH_STATE_NONE;
                    // The ListView gets a cancel instead of the up, so it clears its pressed state
                    // and does not treat the swipe as an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                mTouchState = TOUCH_STATE_NONE;
                // A refresh already running keeps its header; any other open header either starts
                // a refresh at full height or collapses.
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    if (mEnablePullRefresh && getHeaderHeight() >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int dp2px(int dp) {
        // Truncated toward zero: at density 2, 60 dp gives 120 px; at density 1.5, 50 dp gives 75
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    // ---- swipe menu rows

    /**
     * One row: the menu lies at the right edge under the content, and the content slides left to
     * uncover it.
     */
    private class SwipeRowLayout extends FrameLayout {
        private View mContentView;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        private int mPosition;
        /**
         * Content translation when the current drag began: 0 when closed, minus the menu width
         * when open.
         */
        private float mStartOffset;

        SwipeRowLayout(Context context) {
            super(context);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            // The menu is added first, so the content added in bind draws over it; Gravity.END
            // puts the menu at the right edge.
            addView(mMenuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void bind(int position, View contentView, SwipeMenu menu) {
            mPosition = position;
            // The content view is replaced only when the adapter returned a different view; a
            // reused view stays in place.
            if (contentView != mContentView) {
                if (mContentView != null) removeView(mContentView);
                mContentView = contentView;
                addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mMenu = menu;
            // The menu views are rebuilt on each bind, so every rebind reads the current favourite
            // state.
            mMenuView.removeAllViews();
            List<SwipeMenuItem> items = menu == null ? new ArrayList<SwipeMenuItem>() : menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                mMenuView.addView(createItemView(items.get(i), i));
            }
            // A recycled row starts closed.
            mContentView.setTranslationX(0);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            View itemView = new View(getContext());
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (item.getBackground() != null) {
                itemView.setBackgroundDrawable(item.getBackground());
            }
            // Every item of the row gets the same selected state, taken from that row's position.
            itemView.setSelected(isFavorite(mPosition));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                    }
                    // After a click the row closes and is no longer the open row.
                    close();
                    mOpenedRow = null;
                }
            });
            return itemView;
        }

        int getPosition() {
            return mPosition;
        }

        boolean hasMenu() {
            // A creator that adds no items leaves the row unable to swipe.
            return mMenuView.getChildCount() > 0;
        }

        private int getMenuWidth() {
            // Sum of the item widths in pixels; for example 90 + 90 = 180.
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        /**
         * Remembers where the content stands when a horizontal drag starts.
         */
        void startSwipe() {
            mStartOffset = mContentView.getTranslationX();
        }

        /**
         * Moves the content by the horizontal drag distance from where the touch started, within
         * the menu's width.
         */
        void swipe(float dx) {
            float offset = mStartOffset + dx;
            // With a 180 px menu, starting at -180 a drag of +50 gives -130, and a drag of -40
            // gives -220, clamped to -180. Starting closed, a drag of +30 stays at 0.
            offset = Math.max(-getMenuWidth(), Math.min(0, offset));
            mContentView.setTranslationX(offset);
        }

        /**
         * Snaps the row open when more than half of the menu is uncovered, otherwise closed.
         *
         * @return whether the row is open
         */
        boolean settle() {
            // With a 180 px menu, a translation of -100 uncovers 100 > 90, so the row snaps open
            // to -180; at -80 it snaps closed.
            boolean open = -mContentView.getTranslationX() > getMenuWidth() / 2f;
            mContentView.setTranslationX(open ? -getMenuWidth() : 0);
            // The stored offset lets the next drag start from the snapped position.
            mStartOffset = mContentView.getTranslationX();
            return open;
        }

        void close() {
            mContentView.setTranslationX(0);
            mStartOffset = 0;
        }
    }

    /**
     * Wraps the caller's adapter so that each row gets a swipe menu built by the menu creator.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRowLayout row;
            View contentConvert = null;
            if (convertView instanceof SwipeRowLayout) {
                row = (SwipeRowLayout) convertView;
                // The recycled row's old content is passed to the caller's adapter as its
                // convertView, so the caller can reuse its own views.
                contentConvert = row.mContentView;
            } else {
                row = new SwipeRowLayout(getContext());
            }
            View content = mAdapter.getView(position, contentConvert, row);
            // A new menu is built on every getView call; the view type is set first so the creator
            // can give different row types different items.
            SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(mAdapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            row.bind(position, content, menu);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
