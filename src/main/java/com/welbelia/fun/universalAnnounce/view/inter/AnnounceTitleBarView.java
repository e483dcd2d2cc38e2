/*
 * Title bar of the announce pages: it adds email button methods to the base bar and narrows the
 * save methods to return T for chaining.
 */
package com.welbelia.fun.universalAnnounce.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the universal announce pages.
 */
public interface AnnounceTitleBarView<T extends CaBaseTitleBarView> extends CaBaseTitleBarView<T> {

    @Override
    T clickSave(View.OnClickListener listener);

    @Override
    T showSave(boolean show);

    T clickEmail(View.OnClickListener listener);

    T showEmail(boolean show);
}
