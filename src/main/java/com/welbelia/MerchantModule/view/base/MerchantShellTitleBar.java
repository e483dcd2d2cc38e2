/*
 * Provides a title bar with no views of its own. Every builder-style method returns the same
 * instance, so chained calls keep working. Only the two title setters have any effect: the int
 * overload resolves the string and calls the String overload. The String overload forwards the
 * text to the listener held by the MerchantConfiguration singleton. The getters for the toolbar
 * and title view return null.
 */
package com.welbelia.MerchantModule.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.view.inter.MerchantTitleBarView;
import com.welbelia.Module.OnModuleFragmentListener;

/**
 * Title bar of merchant pages whose host keeps its own toolbar (MerchantHkModule's hosts): a title
 * is handed to the host through the module's OnModuleFragmentListener; the module has no save or
 * search button there, so those calls change nothing.
 */
public class MerchantShellTitleBar implements MerchantTitleBarView {

    /**
     * This is the context given at construction; MerchantBaseFragment passes its attaching
     * context. It is used to resolve string resources and is handed to the listener with each
     * title.
     */
    private final Context mContext;

    public MerchantShellTitleBar(Context context) {
        mContext = context;
    }

    @Override
    public MerchantTitleBarView init() {
        return this;
    }

    @Override
    public void renew() {
    }

    @Override
    public Toolbar getToolbar() {
        // Callers must check for null before touching the toolbar, because this bar never has one.
        return null;
    }

    @Override
    public TextView getTitleView() {
        // This is null for the same reason, so code that styles or reads the title view must skip
        // this bar.
        return null;
    }

    @Override
    public void showToolBarView() {
    }

    @Override
    public void dismissToolBarView() {
    }

    @Override
    public MerchantTitleBarView setTitle(int stringResId) {
        // Routing through the String overload gives both setters the same listener check. An
        // unknown resource id makes getString throw before anything is sent.
        return setTitle(mContext.getString(stringResId));
    }

    @Override
    public MerchantTitleBarView setTitle(String title) {
        // The listener is looked up on every call rather than kept, so a listener set or cleared
        // after this bar was made is still honoured.
        OnModuleFragmentListener listener = MerchantConfiguration.getInstance().getOnModuleFragmentListener();
        // With no listener or a null title nothing is sent, but the call still returns this so
        // chains continue.
        if (listener != null && title != null) {
            listener.setShellUi(mContext, title);
        }
        return this;
    }

    @Override
    public MerchantTitleBarView clickTitle(View.OnClickListener listener) {
        // The click listener is dropped because there is no title view to attach it to.
        return this;
    }

    @Override
    public MerchantTitleBarView showSave(boolean isShow) {
        return this;
    }

    @Override
    public MerchantTitleBarView clickSave(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public MerchantTitleBarView showSearch(boolean isShow) {
        return this;
    }

    @Override
    public MerchantTitleBarView clickSearch(View.OnClickListener onClickListener) {
        return this;
    }
}
