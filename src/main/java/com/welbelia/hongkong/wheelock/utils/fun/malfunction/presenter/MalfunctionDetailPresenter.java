/*
 * Fetches one malfunction order for the logged-in clerk through OfficeEntryDataManager, stores it
 * in mMalfunctionBean and fills the detail view section by section in showDetail. startWork and
 * addFeedBack do nothing until a load has stored that bean, and then pass it to the view. At most
 * one load is followed at a time: a new load cancels the earlier one, and detachView cancels it as
 * well. Without a logged-in user, the view gets the kick-out action and no request is sent.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass.isBlank;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass.money;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass.time;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.OfficeEntryDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.MalfunctionDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads one malfunction order and shows it on the detail page section by section; also starts the
 * worker's two actions on it, starting work and the working log.
 */
public class MalfunctionDetailPresenter extends BasePresenter<MalfunctionDetailView> {

    /**
     * Not read by this class except to pass it to showFeedBackUi.
     */
    private final int mProcessingStatus;
    /**
     * Chooses the detail request and whether the worker buttons are shown.
     */
    private final int mPositionType;
    private final String mMalfunctionId;

    /**
     * Set in the success callback even when the view has gone, so the getter can return a bean the
     * page never showed.
     */
    private MalfunctionBean mMalfunctionBean;
    private Subscription mSubscription;

    public MalfunctionDetailPresenter(int processingStatus, int positionType, String malfunctionId) {
        mProcessingStatus = processingStatus;
        mPositionType = positionType;
        mMalfunctionId = malfunctionId;
    }

    /** The order last loaded, or null before the first load succeeds. */
    public MalfunctionBean getMalfunctionBean() {
        return mMalfunctionBean;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a pending load so its callbacks do not run after the page is gone. The callbacks
        // also check isViewAttached for a reply that arrives anyway.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void doGetMalfunctionDetail() {
        if (!isViewAttached()) {
            return;
        }
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        if (user == null) {
            // Without a user the view is sent to its kick-out action with an empty message, and no
            // request is made.
            getView().showKickOutUiAction("");
            return;
        }
        getView().showLoadingMalfunctionDetailUi();
        // Cancels the earlier load, so an older reply cannot overwrite mMalfunctionBean after a
        // newer request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = OfficeEntryDataManager.GetMalfunctionDetail(user, mPositionType, mMalfunctionId)
                .subscribe(new Action1<MalfunctionBean>() {
                    @Override
                    public void call(MalfunctionBean malfunctionBean) {
                        // Stored before the attachment check, so the bean is kept even if the page
                        // was detached meanwhile.
                        mMalfunctionBean = malfunctionBean;
                        if (!isViewAttached()) {
                            return;
                        }
                        showDetail(malfunctionBean);
                        getView().showMalfunctionDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (!isViewAttached()) {
                            return;
                        }
                        // When ModelSourceExceptionUtils has already handled the error, or the
                        // error is a NoSuchElementException, no message is shown. Any other error
                        // shows no_result_respond. Every failure ends on the empty detail UI.
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())
                                && !(throwable instanceof NoSuchElementException)) {
                            getView().showInfo(getView().getResourceString(R.string.no_result_respond));
                        }
                        getView().showEmptyMalfunctionDetailUi();
                    }
                });
    }

    private void showDetail(MalfunctionBean bean) {
        MalfunctionDetailView view = getView();
        Locale locale = MalfunctionModule.getInstance().getLanguageMode();

        // The order number serves both as the page title and, below, as the order field.
        view.showTitleUi(text(bean.getMalfunctionNo()));

        String imageList = bean.getImageList();
        // The image list is one comma-separated string. For example, "a.jpg,b.jpg" becomes two
        // entries, and a blank value becomes an empty array rather than one empty entry.
        view.showImageListUi(isBlank(imageList) ? new String[0] : imageList.split(","));

        // Both hint arguments, the book-time hint and the owner comment hint, are passed as empty
        // strings.
        view.showContactInfoUi(bean.isShowBookTime(), "", text(bean.getContactName()),
                text(bean.getRoomNo()), text(bean.getContact()), time(bean.getBookTime()),
                text(bean.getURemark()), "");

        String serviceName = text(bean.getServiceUserName8LanguageMode(locale));
        String directorName = text(bean.getDirectorUserName8LanguageMode(locale));
        // The service/director section is shown when any one of the four fields is non-blank.
        boolean hasServiceInfo = !isBlank(serviceName) || !isBlank(bean.getSRemark())
                || !isBlank(directorName) || !isBlank(bean.getDRemark());
        view.showServiceDirectorInfoUi(hasServiceInfo, serviceName, text(bean.getSRemark()),
                directorName, text(bean.getDRemark()));

        BigDecimal laborCost = bean.getLaborCost();
        BigDecimal materialCost = bean.getMaterialCost();
        // The fee section appears when either cost is present, even if it is zero. Price alone
        // does not make it visible.
        boolean hasFee = laborCost != null || materialCost != null;
        view.showFeeInfoUi(hasFee, money(laborCost), money(bean.getPrice()), money(materialCost));

        view.showOrderInfoUi(text(bean.getMalfunctionNo()), time(bean.getAddTime()),
                text(bean.getMClassifyName8LanguageMode(locale)), time(bean.getServiceToTime()));

        int score = bean.getScore();
        // The score section is shown for a positive score or a system score. Rating is never
        // offered from this page.
        view.showScoreInfoUi(score > 0 || bean.isSystemScore(), false, score);

        // Only a worker acts on the order: before any work is recorded he may start it, after
        // that he keeps the working log. The order may be printed by any staff.
        ArrayList<MalfunctionBean.WorkingRecordBean> workingList = bean.getWorkingList();
        boolean isWorker = mPositionType == MalfunctionClerk.POSITION_TYPE_Worker;
        boolean hasWork = workingList != null && workingList.size() > 0;
        // Example: a worker with one working record gets the working log button and no start
        // button. With no records he gets only the start button. A non-worker gets neither, and
        // the print button is always shown.
        view.showOperationBtnUi(isWorker && hasWork, isWorker && !hasWork, true);
    }

    /** The worker asks to start work; the page asks him to confirm. */
    public void startWork() {
        if (!isViewAttached() || mMalfunctionBean == null) {
            return;
        }
        int workerId = 0;
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        if (user != null) {
            try {
                // A user id that is not numeric, such as "12a", leaves workerId at 0, as does a
                // missing user.
                workerId = Integer.parseInt(user.getUserId());
            } catch (NumberFormatException e) {
                workerId = 0;
            }
        }
        getView().showStartWorkUi(mMalfunctionBean, workerId);
    }

    /** Opens the working log of the loaded order. */
    public void addFeedBack() {
        if (!isViewAttached() || mMalfunctionBean == null) {
            return;
        }
        getView().showFeedBackUi(mMalfunctionBean, mProcessingStatus);
    }

    /**
     * Maps null or blank to "", so these view fields never receive null from here.
     */
    private static String text(String s) {
        return isBlank(s) ? "" : s;
    }
}
