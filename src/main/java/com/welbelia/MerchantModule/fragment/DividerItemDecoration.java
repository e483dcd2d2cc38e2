package com.welbelia.MerchantModule.fragment;

import android.content.Context;

/**
 * The divider drawn between the rows of the merchant lists: the theme's list divider, along the
 * given orientation (LinearLayoutManager.VERTICAL or HORIZONTAL).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * Passes straight to the support library, which takes the divider drawable from the theme's
     * listDivider attribute.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
