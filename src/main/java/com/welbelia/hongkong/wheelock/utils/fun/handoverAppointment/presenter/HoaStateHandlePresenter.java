/*
 * Decides, once the view supplies the current handover user, whether to open the handover
 * appointment flow or tell the user that handover is complete. handleHoaState subscribes to the
 * view's user observable and moves the result onto the Android main thread so the view calls
 * happen there. It then branches on getCanHandoverHouseBook.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaStateHandleView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HoaStateHandlePresenter extends BasePresenter<HoaStateHandleView>{
    public void handleHoaState(){
        if(!isViewAttached()) return;
        getView()
                .getHoaUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<HoaUserInterface>() {
                            @Override
                            public void call(HoaUserInterface hoaUserInterface) {
                                // Re-checked because the user arrives asynchronously, after the
                                // first check.
                                if(!isViewAttached()) return;
                                // Only the value 1 leads to the completion dialog. Every other
                                // value, such as 0, opens the appointment UI.
                                if(hoaUserInterface.getCanHandoverHouseBook()!=1) {
                                    getView().showHoaUiAction();
                                } else {
                                    //show finish handover ui
                                    String finishHoa = getResourceString(R.string.handover_Handover_process_has_been_completed);
                                    // Confirming the dialog closes the page instead of continuing
                                    // into the appointment flow.
                                    getView().showHoaAndFulTipDialog(finishHoa,new HoaAndFulTipDialogView.HoaAndFulTipDialogListener() {
                                        @Override
                                        public void onConfirmBanClick() {
                                            getView().closePage();
                                        }
                                    });
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Failures are only logged, and the view is left in whatever state
                                // it already had.
                                throwable.printStackTrace();
                            }
                        }
                );
    }
}
