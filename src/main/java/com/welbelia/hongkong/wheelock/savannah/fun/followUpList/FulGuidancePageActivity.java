/*
 * Full-screen guidance pager opened through start(context). After setting the layout and binding
 * the views, it fills a ViewPager with pages from FulImageViewPageGuidanceAdapter, links the
 * circle indicator to it and closes when the back view is tapped. Page-change events are forwarded
 * to the indicator by hand. onResume and onPause report the page start and end to the analytics
 * agent in matching pairs.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.adapter.FulImageViewPageGuidanceAdapter;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

/**
 * 功能描述：执漏使用说明页面
 */

public class FulGuidancePageActivity extends AppBaseActivity {

    View mBackView;
    ViewPager mPagerVp;
    CirclePageIndicator mCirclePageIndicator;


    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context needs to be an Activity for startActivity
        // to succeed.
        context.startActivity(new Intent(context, FulGuidancePageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ful_fragment_guidance_page);
        // Must come after setContentView, because the binder looks the views up in the content
        // view.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {

        FulImageViewPageGuidanceAdapter pagerAdapter = new FulImageViewPageGuidanceAdapter(getSupportFragmentManager());
        mPagerVp.setAdapter(pagerAdapter);
        // A limit of 6 keeps up to six pages alive on each side of the current one, so a guide of
        // up to seven pages never has to recreate its page fragments while swiping.
        mPagerVp.setOffscreenPageLimit(6);

        // With a single page or none, the dots are hidden instead of being linked to the pager.
        if (pagerAdapter.getCount() > 1) {
            mCirclePageIndicator.setViewPager(mPagerVp);
        } else {
            mCirclePageIndicator.setVisibility(View.GONE);
        }

        // 通过反射读取ViewPager的边缘效果对象
        try {

            Field mLeftEdge = mPagerVp.getClass().getDeclaredField("mLeftEdge");
            Field mRightEdge = mPagerVp.getClass().getDeclaredField("mRightEdge");
            if (mLeftEdge != null && mRightEdge != null) {

                mLeftEdge.setAccessible(true);
                mRightEdge.setAccessible(true);

                EdgeEffectCompat leftEdge = (EdgeEffectCompat) mLeftEdge.get(mPagerVp);
                EdgeEffectCompat rightEdge = (EdgeEffectCompat) mRightEdge.get(mPagerVp);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This replaces any listener set earlier, including the indicator's own from setViewPager,
        // so each event is passed on to the indicator here to keep the dots in step with the
        // pages.
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                mCirclePageIndicator.onPageScrollStateChanged(arg0);
            }

            @Override
            public void onPageSelected(int arg0) {
                mCirclePageIndicator.onPageSelected(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                mCirclePageIndicator.onPageScrolled(arg0, arg1, arg2);
            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause, so each start is paired with an end.
        MobclickAgent.onPageStart("执漏使用说明");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("执漏使用说明");
        MobclickAgent.onPause(getActivity());
    }
}
