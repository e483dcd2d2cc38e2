/*
 * Presenter for SampleFragment that shows the data UI when mDatas is non-null, shows the empty UI
 * otherwise, and does nothing while no view is attached.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.SampleFragment;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

public class SampleFragmentPresenter extends BasePresenter<SampleFragment> {

    ArrayList<String> mDatas;

    public void updateUI() {
        if (mDatas != null) {
            if (isViewAttached()) {
                getView().updateSpeUI1();
            }
        } else {
            if (isViewAttached()) {
                getView().showEmptyUI();
            }
        }
    }

}
