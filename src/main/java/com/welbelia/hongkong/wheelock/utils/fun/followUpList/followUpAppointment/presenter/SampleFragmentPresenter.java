/*
 * updateUI picks the view method by whether mDatas is set: non-null calls updateSpeUI1 and null
 * calls showEmptyUI. Neither is called when no view is attached.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.SampleFragment;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

public class SampleFragmentPresenter extends BasePresenter<SampleFragment>{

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


    int mArgs;
}
