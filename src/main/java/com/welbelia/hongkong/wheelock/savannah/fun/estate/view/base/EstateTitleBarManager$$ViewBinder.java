/*
 * Binds EstateTitleBarManager's title and save text views to the views with matching ids inside
 * the source, here the toolbar. findRequiredView fails, quoting the field name, if an id is
 * absent, and unbind clears both fields.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class EstateTitleBarManager$$ViewBinder<T extends EstateTitleBarManager> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleTv_estate_title_bar, "field 'mTitleTv'"), R.id.titleTv_estate_title_bar, "field 'mTitleTv'");
        target.mSave = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.saveTv_estate_title_bar, "field 'mSave'"), R.id.saveTv_estate_title_bar, "field 'mSave'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleTv = null;
        target.mSave = null;
    }
}
