package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Fragments built through this class are placed into the MalfunctionToDoBookContainerView
 * container, so their host activity must provide that view id.
 */
public abstract class MalfunctionToDoBookFragmentBuilder<T extends Fragment>
        extends FragmentBuilder<T> {

    public MalfunctionToDoBookFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 这个类限制 fragment 在 MalfunctionToDoBookContainerView 中使用
     */
    protected MalfunctionToDoBookFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Every fragment built here goes into the same container id, a static constant of
        // MalfunctionToDoBookContainerView.
        return MalfunctionToDoBookContainerView.mContainerResID;
    }
}
