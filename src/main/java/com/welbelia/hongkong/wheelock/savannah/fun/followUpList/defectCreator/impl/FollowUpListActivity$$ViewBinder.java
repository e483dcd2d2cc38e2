/*
 * Looks up the activity's two views by id, casts each to its field's type and stores it on the
 * target; unbind sets both fields back to null so the target stops holding them.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.impl;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class FollowUpListActivity$$ViewBinder<T extends FollowUpListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, when the id is not found in source.
        view = finder.findRequiredView(source, R.id.viewAnimator_ful_activity_main, "field 'mViewAnimator'");
        target.mViewAnimator = finder.castView(view, R.id.viewAnimator_ful_activity_main, "field 'mViewAnimator'");
        view = finder.findRequiredView(source, R.id.failTv_ful_activity_main, "field 'mFailTv'");
        target.mFailTv = finder.castView(view, R.id.failTv_ful_activity_main, "field 'mFailTv'");
    }

    @Override
    public void unbind(T target) {
        target.mViewAnimator = null;
        target.mFailTv = null;
    }
}
