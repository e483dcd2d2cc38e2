package com.welbelia.fun.inboxMsg.view.inter;

import android.view.View;

/**
 * Title bar of the inbox message pages: a title and the edition / finish buttons of the list.
 * Every setter returns T so calls can be chained.
 */
public interface InboxMsgTitleBarView<T extends InboxMsgTitleBarView> {

    /**
     * Back to the plain state: no edition or finish button.
     */
    void renew();

    /**
     * T is the implementing bar type itself, so a chain such as setTitle(...).showEdition(true)
     * keeps the concrete bar's type.
     */
    T setTitle(int resId);

    T setTitle(String title);

    T showEdition(boolean show);

    T clickEdition(View.OnClickListener listener);

    T showFinish(boolean show);

    T clickFinish(View.OnClickListener listener);
}
