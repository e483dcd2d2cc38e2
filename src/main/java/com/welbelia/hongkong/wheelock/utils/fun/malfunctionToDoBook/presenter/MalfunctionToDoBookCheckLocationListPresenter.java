/*
 * Checks whether any repair bookings exist for a building, floor and unit. checkLocationList
 * clears the data model's cache and waits for the view's logged-in user. It then asks the model
 * for the first page of bookings, reduces the list to a non-empty flag and routes success or error
 * to the view. detachView ends the pending subscription. The view must be attached when the check
 * starts, and each callback re-checks attachment before touching it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookCheckLocationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 報修圍表 檢查是否已經有報修圍表
 *
 */
public class MalfunctionToDoBookCheckLocationListPresenter extends BasePresenter<MalfunctionToDoBookCheckLocationView> {

    /**
     * Kept so detachView can cancel the running check.
     */
    private Subscription mSubscription;

    /**
     * Returns at once when no view is attached, so no request is made and no cache is cleared.
     */
    public void checkLocationList(final String building, final String floor, final String unit) {
        if (!isViewAttached()) {
            return;
        }
        // Emptied first so the lookup below does not reuse lists cached by an earlier call.
        MalfunctionToDoBookDataManager.sMalfunctionToDoBookDataModel3.destroyAllCache();

        // The chain starts only once the view's login observable emits a user, which feeds the
        // request argument.
        mSubscription = getView()
                .showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<MalfunctionToDoBookBean>>>() {
                    @Override
                    public Observable<List<MalfunctionToDoBookBean>> call(UserInterface userInterface) {

                        // The literals 3 and 2 are passed through as given, alongside the caller's
                        // location.
                        MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg arg = new MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg(
                                userInterface,
                                3,
                                building,
                                floor,
                                unit,
                                2);

                        // Requests page 1 only.
                        return MalfunctionToDoBookDataManager.sMalfunctionToDoBookDataModel3
                                .getBuzObjMultiListObservable(
                                        1,
                                        arg)
                                .Observable();
                    }
                })
                .map(new Func1<List<MalfunctionToDoBookBean>, Boolean>() {
                    @Override
                    public Boolean call(List<MalfunctionToDoBookBean> malfunctionToDoBookBeen) {
                        // Null and empty lists both map to false.
                        return malfunctionToDoBookBeen != null && malfunctionToDoBookBeen.size() > 0;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   dismissLoadingDialog();
                                   // The flag is not inspected: true and false both lead to the
                                   // success screen.
                                   getView().showAddMalfunctionToDoBookSuccUi();

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable e) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Errors the shared helper recognises are handled there; this
                                // branch only closes the loading dialog.
                                boolean isCommonException = ModelSourceExceptionUtils.dealCommonException(e, getView());
                                if (isCommonException) {
                                    dismissLoadingDialog();
                                    return;
                                }
                                // An empty source ends silently, with only the dialog closed.
                                if (e instanceof NoSuchElementException) {
                                    dismissLoadingDialog();
                                    return;
                                }
                                dismissLoadingDialog();
                                if (e instanceof ErrorCodeException) {
                                    final RequestStatus status = ((ErrorCodeException) e).getRequestStatus();
                                    final int code = status.getStateCode();
                                    final String stateMsg = status.getStateMsg();

                                    // Server codes: 2006 shows the no-appointment message, 2003
                                    // shows the same success screen as a normal result, and any
                                    // other code shows the server's own message.
                                    switch (code) {
                                        case 2006:
                                            showInfo(R.string.malfunction_to_do_book_fragment_no_appointment);
                                            break;
                                        case 2003:
                                            getView().showAddMalfunctionToDoBookSuccUi();
                                            break;
                                        default:
                                            showInfo(stateMsg);
                                            break;
                                    }
                                    return;
                                }
                                // Anything else gets a generic load-failure toast and its stack
                                // trace printed.
                                showInfo(R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a check still in flight so its callbacks no longer run after the view leaves.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
