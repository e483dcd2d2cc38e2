/*
 * Fragment builder base that places every built fragment into the container ID declared on
 * RepairContainerView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class RepairFragmentBuilder<T extends Fragment>
        extends FragmentBuilder<T> {

    public RepairFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 这个类限制  fragment 在 RepairContainerView 中使用
     */
    protected RepairFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Interface fields are constants, so all subclasses target the same container view.
        return RepairContainerView.mContainerResID;
    }

}
