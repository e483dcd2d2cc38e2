/*
 * Binds a category row holder's two text views, the category name and the notice count, to views
 * found by id in the row layout, and nulls them on unbind.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class AnnounceClassListFragment$AnnounceClassListAdapter$AnnounceClassListHolder$$ViewBinder<T extends AnnounceClassListFragment.AnnounceClassListAdapter.AnnounceClassListHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both lookups are required, so a row layout lacking either id fails at bind time instead
        // of at the first setText.
        view = finder.findRequiredView(source, R.id.announceClassNameTv_favourite_item_class_list, "field 'mEstateClassName'");
        target.mEstateClassName = finder.castView(view, R.id.announceClassNameTv_favourite_item_class_list, "field 'mEstateClassName'");
        view = finder.findRequiredView(source, R.id.announceCountTv_favourite_item_class_list, "field 'mEstateCount'");
        target.mEstateCount = finder.castView(view, R.id.announceCountTv_favourite_item_class_list, "field 'mEstateCount'");
    }

    @Override
    public void unbind(T target) {
        target.mEstateClassName = null;
        target.mEstateCount = null;
    }
}
