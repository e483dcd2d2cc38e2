/*
 * Builds one ImageView per page on demand, filled by the shared ImageBuilder from the url at that
 * position, and removes it when the pager discards the page. The page view is itself the key
 * object that instantiateItem returns, so an identity check identifies it. A null url list behaves
 * as empty, and a null builder is replaced by a default ImageBuilder. Without a listener, pages
 * get no click handler.
 */
package com.welbelia.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager that each show one image url, loaded by the given ImageBuilder; a tap on a
 * page is reported with the page's position.
 */
public class ImagesViewPageAdpater extends PagerAdapter {

    /** Hears a tap on the image of the page {@code position}. */
    public interface OnImageClickListener {
        void onItemClick(ImageView imageView, int position);
    }

    private final Context mContext;
    private final List<String> mImageUrls;
    private final ImageBuilder mImageBuilder;
    private final OnImageClickListener mOnImageClickListener;

    public ImagesViewPageAdpater(Context context, List<String> imageUrls, ImageBuilder imageBuilder,
                                 OnImageClickListener onImageClickListener) {
        mContext = context;
        // The caller's list is kept as given. After it changes, the pager needs
        // notifyDataSetChanged before it sees a new count.
        mImageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
        mImageBuilder = imageBuilder == null ? new ImageBuilder() : imageBuilder;
        mOnImageClickListener = onImageClickListener;
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageBuilder.display(imageView, mImageUrls.get(position));
        if (mOnImageClickListener != null) {
            // position is captured when the page is created. Each page view belongs to a single
            // position, so the reported position stays right.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onItemClick(imageView, position);
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
