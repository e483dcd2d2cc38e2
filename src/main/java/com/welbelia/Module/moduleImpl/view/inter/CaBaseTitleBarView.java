package com.welbelia.Module.moduleImpl.view.inter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * The title bar an activity shares with the pages it hosts. The setters return the title bar so
 * that calls can be chained.
 *
 * @param <T> the title bar type returned by the setters
 */
public interface CaBaseTitleBarView<T extends CaBaseTitleBarView> {

    /**
     * Sets the title bar up once, then brings it to its original state.
     */
    T init();

    /**
     * Brings the title bar back to its original state: back icon, extra buttons hidden.
     */
    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    /**
     * This takes a string resource id, not the text; the String overload takes the text itself.
     */
    T setTitle(int stringResId);

    T setTitle(String title);

    T clickTitle(View.OnClickListener listener);

    /**
     * The save button is one of the extra buttons that renew hides again.
     */
    T showSave(boolean show);

    T clickSave(View.OnClickListener listener);
}
