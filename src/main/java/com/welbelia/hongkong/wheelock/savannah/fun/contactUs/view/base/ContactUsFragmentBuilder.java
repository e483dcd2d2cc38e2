/*
 * Lets fragment builders for contact-us pages place their fragments in ContactUsActivity, because
 * getContainerResID returns that activity's static container id.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class ContactUsFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {


    public ContactUsFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return ContactUsActivity.mContainerResID;
    }




}
