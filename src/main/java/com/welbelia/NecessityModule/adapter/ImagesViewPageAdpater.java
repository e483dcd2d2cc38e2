/*
 * Feeds a ViewPager with one ImageView per image URL. The constructor builds every view up front.
 * instantiateItem loads the URL for a position into the matching view with ImageLoader, adds the
 * view to the pager and forwards taps to an AdapterView.OnItemClickListener. The URL list and the
 * view list are matched by index, because getCount reads the URL list while pages come from the
 * view list, so the two lists have to stay the same length.
 */
package com.welbelia.NecessityModule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagesViewPageAdpater extends PagerAdapter {
    private Context mContext;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private ArrayList<ImageView> mViewList;
    private ArrayList<String> mUrlList;


    public ImagesViewPageAdpater(Context mContext, ArrayList<String> urlist, AdapterView.OnItemClickListener itemClickListener) {
        super();
        this.mContext = mContext;
        mUrlList = urlist;
        mViewList = calculateImageViews(urlist);
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Creates exactly one full-size ImageView per URL, all sharing one LayoutParams object; for
     * example, three URLs give three views at indexes 0 to 2.
     */
    private ArrayList<ImageView> calculateImageViews(ArrayList<String> urlList) {
        ArrayList<ImageView> viewList = new ArrayList<ImageView>();
        viewList.clear();
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        for (int i = 0; i < urlList.size(); i++) {
            ImageView view = new ImageView(mContext);
            view.setLayoutParams(layoutParams);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            viewList.add(view);
        }
        return viewList;
    }

    /**
     * Replaces both lists as given; getCount reads urlList and instantiateItem indexes viewList by
     * the same position, so both need the same size.
     */
    public void changeData(ArrayList<String> urlList, ArrayList<ImageView> viewList) {
        mUrlList = urlList;
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mUrlList.size();
    }

    /**
     * instantiateItem returns the ImageView itself as the page key, so a plain identity check
     * matches a page to its view.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final ImageView imageview = mViewList.get(position);
        // The listener is set again each time the page is created; a tap reports a null parent and
        // passes the position as both the position and the id.
        imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(null, imageview, position, position);
            }
        });

        DisplayImageOptions configration = NecessityConfiguration.getInstance().getDefaultDisplayImageOptions();
        ImageLoader.getInstance().displayImage(mUrlList.get(position), imageview, configration);
        ((ViewPager) container).addView(imageview);
        // This runs after the image request starts, so shown pages use FIT_CENTER rather than the
        // FIT_XY set when the view was built.
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageview;
    }

}
