/*
 * Binds the fragment's category list, view switcher and empty-state layout to views looked up by
 * resource id in its inflated layout, and clears those fields again on unbind.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class AnnounceClassListFragment$$ViewBinder<T extends AnnounceClassListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing the id fails here rather than leaving the
        // field null; the quoted text names the field in that failure message.
        view = finder.findRequiredView(source, R.id.estate_info_class_rv_fragment_announce_class_list, "field 'mEstateInfoClassList'");
        // castView converts the found View to the field's declared type, so the layout's view must
        // be compatible with RecyclerView, ViewAnimator or LinearLayout respectively.
        target.mEstateInfoClassList = finder.castView(view, R.id.estate_info_class_rv_fragment_announce_class_list, "field 'mEstateInfoClassList'");
        view = finder.findRequiredView(source, R.id.mViewAnimator_announce_fragment_class_list, "field 'mViewAnimator'");
        target.mViewAnimator = finder.castView(view, R.id.mViewAnimator_announce_fragment_class_list, "field 'mViewAnimator'");
        view = finder.findRequiredView(source, R.id.empty_ll_announce_fragment_class_list, "field 'mEmptyLinearLayout'");
        target.mEmptyLinearLayout = finder.castView(view, R.id.empty_ll_announce_fragment_class_list, "field 'mEmptyLinearLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the views once they are unbound.
        target.mEstateInfoClassList = null;
        target.mViewAnimator = null;
        target.mEmptyLinearLayout = null;
    }
}
