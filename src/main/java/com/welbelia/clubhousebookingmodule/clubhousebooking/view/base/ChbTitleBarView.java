/*
 * Title bar contract for the booking screens: it narrows the inherited save methods to return T
 * for chaining and adds a booking-rule image toggle and click handler.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface ChbTitleBarView<T extends CaBaseTitleBarView>
        extends CaBaseTitleBarView<T> {
    @Override
    T showSave(boolean show);

    @Override
    T clickSave(View.OnClickListener listener);

    ChbTitleBarView showBookingRuleImg(boolean show);

    ChbTitleBarView clickBookingRuleImg(View.OnClickListener l);
}
