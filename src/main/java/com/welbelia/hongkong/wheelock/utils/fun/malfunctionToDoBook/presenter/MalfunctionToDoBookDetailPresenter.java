/*
 * Loads one repair booking's details by id and shows them in the detail view, with a loading,
 * empty or failed state as the result dictates. updateMalfunctionToDoBookDetail starts the
 * request, keeps the loaded bean for getMalfunctionToDoBookBean and reports success or failure to
 * an optional listener. detachView cancels a pending request. The id is fixed at construction, so
 * each call fetches the same booking.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 報修圍表
 *
 */
public class MalfunctionToDoBookDetailPresenter extends BasePresenter<MalfunctionToDoBookDetailView> {

    private Subscription mSubscription;

    private String mMalfunctionToDoBookId;
    /**
     * Optional; set through setListener and told of each outcome before the view is checked.
     */
    private OnMalfunctionToDoBookDetailListener mListener;

    /**
     * Null until a load succeeds while the view is attached.
     */
    MalfunctionToDoBookBean mMalfunctionToDoBookBean;


    public MalfunctionToDoBookDetailPresenter(String malfunctionToDoBookId) {
        mMalfunctionToDoBookId = malfunctionToDoBookId;
    }

    /**
     * 查詢報修圍表詳情
     */
    public void updateMalfunctionToDoBookDetail() {
        // Without a view nothing starts, not even the loading UI.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingMalfunctionToDoBookDetailUi();
        final MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetailArg arg
                = new MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetailArg(
                mMalfunctionToDoBookId
        );
        mSubscription = MalfunctionToDoBookDataManager.sMalfunctionToDoBookDataModel.
                getBuzObjDetailObservable(arg).
                Observable()
                .subscribe(new Action1<MalfunctionToDoBookBean>() {
                               @Override
                               public void call(MalfunctionToDoBookBean malfunctionToDoBookBean) {

                                   // The listener hears the result first, even when the view has
                                   // since been detached.
                                   if (mListener != null) {
                                       mListener.onGetMalfunctionToDoBookDetailSucc(malfunctionToDoBookBean);
                                   }
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   // Stored only while attached, so a result arriving without a
                                   // view reaches the listener but is not kept.
                                   mMalfunctionToDoBookBean = malfunctionToDoBookBean;
                                   getView().showMalfunctionToDoBookDetailUi();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                if (mListener != null) {
                                    mListener.onGetMalfunctionToDoBookDetailFail(e);
                                }
                                if (!isViewAttached()) {
                                    return;
                                }
                                // For errors the shared helper recognises, the view only switches
                                // to the failed state.
                                boolean isCommonException = ModelSourceExceptionUtils.dealCommonException(e, getView());
                                if (isCommonException) {
                                    getView().showFailMalfunctionToDoBookDetailUi();
                                    return;
                                }
                                // An empty source is shown as the empty state rather than a
                                // failure.
                                if (e instanceof NoSuchElementException) {
                                    getView().showEmptyMalfunctionToDoBookDetailUi();
                                    return;
                                }
                                // Every other error shows the failed state first, then a message:
                                // the server's text for an ErrorCodeException, otherwise a generic
                                // toast plus the stack trace.
                                getView().showFailMalfunctionToDoBookDetailUi();
                                if (e instanceof ErrorCodeException) {
                                    final RequestStatus status = ((ErrorCodeException) e).getRequestStatus();
                                    status.getStateCode();
                                    final String stateMsg = status.getStateMsg();

                                    showInfo(stateMsg);
                                    return;
                                }
                                showInfo(R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a load still in flight so neither the view nor the listener is called after
        // detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the last bean kept by a successful load, or null before one.
     */
    public MalfunctionToDoBookBean getMalfunctionToDoBookBean() {
        return mMalfunctionToDoBookBean;
    }

    /**
     * Returns this so the listener can be attached in the same expression as the constructor.
     */
    public MalfunctionToDoBookDetailPresenter setListener(OnMalfunctionToDoBookDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnMalfunctionToDoBookDetailListener {
        public void onGetMalfunctionToDoBookDetailSucc(MalfunctionToDoBookBean malfunctionToDoBookBean);

        public void onGetMalfunctionToDoBookDetailFail(Throwable e);
    }

}
