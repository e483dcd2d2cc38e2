/*
 * Runs the evaluation step for a booked record. On attach it reads the shared
 * FoaDataManager.sCache for the record's malfunction book id and for whether the date result is
 * booked, and that booked flag decides whether evaluation already counts as done.
 * updateEvaluationUi then shows either the finished result or the editable form. submitEvaluation
 * waits for a logged-in user from the view, sends the score type, text and record id, and on
 * success stores what was sent, redraws, re-requests the date list and asks the view to switch
 * screens. attachView must run before submitEvaluation, because the record id is only filled
 * there.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaEvaluationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FoaEvaluationPresenter extends BasePresenter<FoaEvaluationView> {
    /**
     * Score codes sent to the server and matched in getObj8ScoreType; any value other than 1 or 2
     * is treated like laughter there.
     */
    public static final int INT_SCORE_OK = 1;
    public static final int INT_SCORE_SMILE = 2;
    public static final int INT_SCORE_LAUGHTER = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScoreType {

    }

    /**
     * Guards submitEvaluation against a second submit; comes from the cache's booked flag at
     * attach, or becomes true after a successful submit.
     */
    private boolean mEvaluateSucc;
    /**
     * Selected score, changed by selectScoreType; starts at laughter and is reset to it on attach
     * when not yet evaluated.
     */
    private @ScoreType
    int mScoreType = INT_SCORE_LAUGHTER;
    /**
     * These three are only filled by a successful submit; when evaluation counts as done straight
     * from the cache they keep their defaults (null, false, null) and are passed that way to
     * showEvaluationSuccUi.
     */
    private String mScoreDetails;
    private boolean mSystemScore;
    private DateTime mScoreTime;
    /**
     * Taken from the cached record at attach and sent with each score submit.
     */
    private String mHandoverHouseRecordId;

    public boolean isEvaluateSucc() {
        return mEvaluateSucc;
    }

    @Override
    public void attachView(FoaEvaluationView view) {
        super.attachView(view);
        // The cached record and date result must already be set when the view attaches, since both
        // are dereferenced without checks.
        FoaDataManager.FoaCache cache = FoaDataManager.sCache;
        FoaRecord handoverHouseRecord = cache.getHandoverHouseRecord();
        mHandoverHouseRecordId = handoverHouseRecord.getMalfunctionBookId();
        FoaResultType dateFoaResult = cache.getDateFoaResult();
        mEvaluateSucc = dateFoaResult.isBooked();
        // Not evaluated yet, so the form opens with the default score even if an earlier attach
        // changed it.
        if (!mEvaluateSucc) {
            mScoreType = INT_SCORE_LAUGHTER;
        }
    }

    public void updateEvaluationUi() {
        if (mEvaluateSucc) {
            getView().showEvaluationSuccUi(mSystemScore, mScoreType, mScoreDetails, mScoreTime);
        } else {
            // 2. 如果非成功状态，那么显示提交初始化UI - 或者数据 - 等
            getView().showEvaluationUi(mScoreType, mScoreDetails);
        }
    }

    /**
     * 提交
     */
    public void submitEvaluation(final String scoreDetails) {
        // Already evaluated: submitting again does nothing.
        if (mEvaluateSucc) {
            return;
        }
        // Only one submit runs at a time; a repeat call while the request is still pending is
        // ignored.
        if (mSubmitEvaluationSubscription != null
                && !mSubmitEvaluationSubscription.isUnsubscribed()) {
            return;
        }
        final String finalScoreDetails;
        if (TextUtils.isEmpty(scoreDetails)) {
            // 未填写评价内容时使用系统默认评价
            finalScoreDetails = getResourceString(R.string.handover_evaluation_system);
        } else {
            finalScoreDetails = scoreDetails;
        }
        // The view's login action supplies the user, and flatMap turns that user into the score
        // request, so nothing is sent until a user is emitted.
        mSubmitEvaluationSubscription = getView()
                .showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FoaResultType>>() {
                    @Override
                    public Observable<FoaResultType> call(UserInterface user) {
                        return FoaDataManager.ScoreandoverHouse(
                                user,
                                mScoreType, finalScoreDetails, mHandoverHouseRecordId);
                    }
                })
                .subscribe(new Action1<FoaResultType>() {
                    @Override
                    public void call(FoaResultType foaResultType) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Result type 1 means the score was accepted; any other value only shows
                        // the failure message and leaves the state untouched, so the user can
                        // submit again.
                        if (foaResultType.getResultType() != 1) {
                            getView().showInfo(getView().getResourceString(R.string.handover_evaluation_fail));
                        } else {
                            // State is set before updateEvaluationUi so the success UI is drawn
                            // with the values just submitted.
                            mEvaluateSucc = true;
                            mScoreDetails = finalScoreDetails;
                            // Checks the raw input rather than finalScoreDetails, so a blank entry
                            // marks the evaluation as the system default text.
                            mSystemScore = TextUtils.isEmpty(scoreDetails);
                            mScoreTime = DateTime.now();
                            getView().showInfo(getView().getResourceString(R.string.handover_evaluation_succ));
                            updateEvaluationUi();
                            updateFoaResult();
                            getView().closeAndOpenEvaluationSuccUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the shared utility handles itself stop here; the rest map to one
                        // network-failure message, or are only printed if they are of another
                        // kind.
                        boolean dealCommonException =
                                ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        if (dealCommonException) {
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                        } else if (throwable instanceof ModelSource.NetworkException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                        } else if (throwable instanceof ServerResultFormatException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    private Subscription mSubscription;
    private Subscription mSubmitEvaluationSubscription;

    /**
     * After a successful score, asks for the date list again for the logged-in user; both
     * callbacks end the subscription held in mSubscription.
     */
    private void updateFoaResult() {
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<FoaDate>>>() {
                    @Override
                    public Observable<ArrayList<FoaDate>> call(UserInterface user) {
                        return FoaDataManager.GetHandoverHouseDateList(user);
                    }
                }).subscribe(new Action1<ArrayList<FoaDate>>() {
                    @Override
                    public void call(ArrayList<FoaDate> foaDates) {
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            mSubscription.unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            mSubscription.unsubscribe();
                        }
                    }
                });
    }

    /**
     * @param scoreType
     */
    public void selectScoreType(@ScoreType int scoreType) {
        mScoreType = scoreType;
    }

    /**
     * Picks the argument matching the current score, e.g. mScoreType 1 returns okObj, 2 returns
     * smileObj, and 3 or any other value returns laughterObj.
     */
    public <T> T getObj8ScoreType(T okObj, T smileObj, T laughterObj) {
        int scoreType = mScoreType;
        T finalObj;
        switch (scoreType) {
            case FoaEvaluationPresenter.INT_SCORE_OK:
                finalObj = okObj;
                break;
            case FoaEvaluationPresenter.INT_SCORE_SMILE:
                finalObj = smileObj;
                break;
            default:
                finalObj = laughterObj;
                break;
        }
        return finalObj;
    }

    public boolean isDataValid(String scoreDetails) {
        return true;
    }
}
