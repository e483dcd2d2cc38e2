/*
 * Shows a list of image urls as swipeable pages with a position counter over them, all built in
 * code. Builder.create puts the urls and the start index into the arguments bundle and sets the
 * listener on the instance directly. onCreateView reads the arguments back, makes one ImageView
 * per page on demand and loads it through the shared ImageLoader. The listener supplies the
 * display options while the view is built and sets up the shell once the activity is created.
 * add2View finds the FragmentActivity behind the builder's context and replaces whatever fragment
 * sits in the given layout.
 */
package com.welbelia.utils.commonfragment;

import android.content.Context;
import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.utils.fragment.FragmentBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Browses a list of images (urls) page by page, starting at a given index, with a "2/5" counter.
 * The images are loaded with Universal Image Loader using the options of the listener.
 */
public class Com_ImageBrowseFragment extends Fragment {

    private static final String ARG_URL_LIST = "ARG_UrlList";
    private static final String ARG_ITEM_INDEX = "ARG_ItemIndex";

    /**
     * Must be set before the view is created so that onCreateView can read its display options;
     * when it is null, the loader's defaults are used and there is no shell setup.
     */
    private Com_ImageViewFragmentListener mListener;
    private TextView mCounterTv;

    /**
     * What the page that shows the browser supplies.
     */
    public interface Com_ImageViewFragmentListener {
        /** The options the images are displayed with (null for the loader's defaults). */
        DisplayImageOptions initDisplayImageOptions();

        /** Sets up the shell (title bar etc.) of the page once the browser is shown. */
        void initShellUI();
    }

    public void setOnImageViewFragmentCallBack(Com_ImageViewFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments();
        // Missing arguments or a missing list give an empty list, so the pager has no page and the
        // counter stays empty.
        final ArrayList<String> urls = args == null || args.getStringArrayList(ARG_URL_LIST) == null
                ? new ArrayList<String>() : args.getStringArrayList(ARG_URL_LIST);
        int index = args == null ? 0 : args.getInt(ARG_ITEM_INDEX, 0);

        FrameLayout root = new FrameLayout(context);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCounterTv = new TextView(context);
        mCounterTv.setTextColor(0xFFFFFFFF);
        mCounterTv.setShadowLayer(2, 1, 1, 0xFF000000);
        // Eight density-independent pixels converted to screen pixels; at a density of 2.0 this is
        // 16.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mCounterTv.setPadding(pad, pad, pad, pad);
        root.addView(mCounterTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        final ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton that must be initialised before displayImage,
        // and a default configuration is used only if nothing set one up first.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        final DisplayImageOptions options = mListener == null ? null : mListener.initDisplayImageOptions();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are made when the pager needs them and removed in destroyItem; the loader
                // fills each ImageView asynchronously.
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (options != null) {
                    imageLoader.displayImage(urls.get(position), iv, options);
                } else {
                    imageLoader.displayImage(urls.get(position), iv);
                }
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position, urls.size());
            }
        });
        // Clamps the start index into the list: index 7 with 5 urls gives 4, a negative index
        // gives 0, and an empty list gives max(0, -1) = 0.
        int start = Math.max(0, Math.min(index, urls.size() - 1));
        pager.setCurrentItem(start, false);
        // The counter for the first page is set directly rather than through the page-change
        // listener.
        showCounter(start, urls.size());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shell is set up after the view is built and the host activity has been created.
        if (mListener != null) {
            mListener.initShellUI();
        }
    }

    private void showCounter(int position, int count) {
        // Positions are zero-based, so position 1 of 5 shows 2/5; with no urls the text is empty.
        mCounterTv.setText(count == 0 ? "" : (position + 1) + "/" + count);
    }

    /**
     * Builds the browser; {@link #add2View} puts it into a layout of the current page,
     * {@link #display()} into the container named by {@link #getContainerResID()}.
     */
    public abstract static class Builder extends FragmentBuilder<Com_ImageBrowseFragment> {

        private final ArrayList<String> mUrlList;
        /**
         * Index of the first image shown; it is 0 unless set, and it is clamped to the list when
         * the view is built.
         */
        private int mItemIndex;
        private Com_ImageViewFragmentListener mListener;

        public Builder(Context context, ArrayList<String> urlList) {
            super(context);
            mUrlList = urlList;
        }

        public Builder setItemIndex(int itemIndex) {
            mItemIndex = itemIndex;
            return this;
        }

        public Builder setOnImageViewFragmentCallBack(Com_ImageViewFragmentListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public Com_ImageBrowseFragment create() {
            Com_ImageBrowseFragment fragment = new Com_ImageBrowseFragment();
            Bundle args = new Bundle();
            // A null url list is stored as an empty one.
            args.putStringArrayList(ARG_URL_LIST, mUrlList == null ? new ArrayList<String>() : mUrlList);
            args.putInt(ARG_ITEM_INDEX, mItemIndex);
            fragment.setArguments(args);
            // The listener goes on the instance, not into the arguments bundle.
            fragment.setOnImageViewFragmentCallBack(mListener);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return Com_ImageBrowseFragment.class.getSimpleName();
        }

        /**
         * Puts a new browser into the layout (replacing what a former call put there). The layout
         * must be shown in the builder's activity.
         */
        public void add2View(ViewGroup layout) {
            FragmentActivity activity = findActivity(getContext());
            if (layout == null || activity == null || activity.isFinishing()) {
                return;
            }
            // A layout without an id gets a generated one, since the transaction needs a container
            // id.
            if (layout.getId() == View.NO_ID) {
                layout.setId(generateViewId(activity));
            }
            // commitAllowingStateLoss lets the commit run even after the activity has saved its
            // state; in that case the change may be lost on restore.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(layout.getId(), create(), getPageTag())
                    .commitAllowingStateLoss();
        }

        private static int generateViewId(Activity activity) {
            // Probes ids upward from this start until none is found among the activity's views, so
            // the id is unique only among the views attached at this moment.
            int id = 0x00FF0000;
            while (activity.findViewById(id) != null) {
                id++;
            }
            return id;
        }

        private static FragmentActivity findActivity(Context context) {
            // Walks the ContextWrapper chain from the builder's context down to a
            // FragmentActivity, and returns null when the chain ends without one.
            while (context instanceof ContextWrapper) {
                if (context instanceof FragmentActivity) {
                    return (FragmentActivity) context;
                }
                Context base = ((ContextWrapper) context).getBaseContext();
                // A wrapper whose base is itself would loop forever, so the walk stops there.
                if (base == context) {
                    break;
                }
                context = base;
            }
            return null;
        }
    }
}
