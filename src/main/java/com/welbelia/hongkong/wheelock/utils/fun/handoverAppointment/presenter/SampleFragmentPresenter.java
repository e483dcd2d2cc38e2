/*
 * Chooses between the empty UI and an update UI of a SampleFragment depending on whether data has
 * been set, and does neither when no view is attached.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.SampleFragment;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

public class SampleFragmentPresenter extends BasePresenter<SampleFragment> {
    ArrayList<String> mDatas;
    int mArgs;

    public void updateUI() {
        // An empty but non-null list still takes the update branch.
        if(mDatas == null){
            if (isViewAttached()) {
                getView().showEmptyUI();
            }
        } else {
            if (isViewAttached()) {
                getView().updateSpeUI1();
            }
        }
    }
}
