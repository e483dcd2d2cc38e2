package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Activity 中fragment 的 外殼 Builder
 * 將fragment 透過container id，塞到指定的activity中的mContainerResID 區域。
 *
 */
public abstract class AnnounceFragmentBuilder<T extends Fragment>
        extends FragmentBuilder<T>{
    /**
     * {@link AnnounceFragmentBuilder}生成後，將透過display method
     * 透過container id，塞到指定的activity中的{@link AnnounceActivity#mContainerResID} 。
     */
    public AnnounceFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Every fragment built by subclasses goes into the announce activity's container.
     */
    @Override
    protected int getContainerResID() {
        // The id is read from the activity's public static field, so changing that field redirects
        // later displays.
        return AnnounceActivity.mContainerResID;
    }
}
