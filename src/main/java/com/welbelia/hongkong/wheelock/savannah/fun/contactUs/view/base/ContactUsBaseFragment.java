/*
 * Base class for contact-us fragments. On attach it keeps the host ContactUsActivity and its
 * fragment manager, takes the activity's shared toolbar manager while the view is built, and calls
 * renew on that manager when the view is destroyed.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseViewFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.PubToolBarManager;


public class ContactUsBaseFragment extends AppBaseViewFragment {
    protected  ContactUsActivity mActivity;
    protected PubToolBarManager mToolBarManager;

    /*只有这个Activity是ContactUsActivity时，才初始化mActivity*/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With any other host, mActivity stays null and the later getToolBarManager calls fail, so
        // these fragments need a ContactUsActivity host.
        if (activity instanceof ContactUsActivity) {
            mActivity = (ContactUsActivity) activity;
            mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mActivity.getToolBarManager();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mToolBarManager = mActivity.getToolBarManager();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every fragment in the activity shares this one manager, so it is renewed as soon as this
        // fragment's view is gone.
        mToolBarManager.renew();
    }




}
