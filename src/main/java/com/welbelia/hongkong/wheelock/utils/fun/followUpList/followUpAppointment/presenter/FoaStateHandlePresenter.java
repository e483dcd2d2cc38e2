/*
 * Asks the view for the follow-up user as an observable and observes it on the Android main
 * thread. The delivered user is passed to an empty callback, and any error is printed to the stack
 * trace.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaStateHandleView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.mvp.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FoaStateHandlePresenter extends BasePresenter<FoaStateHandleView> {

    public FoaStateHandlePresenter() {
        super();

    }

    /**
     * Returns at once when no view is attached, so no subscription is made.
     */
    public void handleFoaState(){
        if (!isViewAttached())
            return;
        getView().getFoaUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FulUserInterface>() {
                    @Override
                    public void call(FulUserInterface fulUserInterface) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });


    }


}
