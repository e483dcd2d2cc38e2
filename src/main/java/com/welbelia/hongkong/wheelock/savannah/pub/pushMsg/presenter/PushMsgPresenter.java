package com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.presenter;

import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.bean.PushMsgBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.inter.PushMsgView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Decides from the class id of a push (or inbox) message which page it opens.
 */
public class PushMsgPresenter extends BasePresenter<PushMsgView> {

    /**
     * Class ids of the handover and follow-up messages (after the ids of AppJpushManager).
     */
    public static final int HOA_FUL_RESULT_PUSH = 5;
    public static final int HOA_RESULT_PUSH = 6;
    public static final int HOA_RECORD_LIST_PUSH = 7;

    private final PushMsgBean mPushMsgBean;

    public PushMsgPresenter(PushMsgBean pushMsgBean) {
        mPushMsgBean = pushMsgBean;
    }

    /**
     * Opens the page of the message; a class id without a page of its own opens nothing and
     * returns false.
     */
    public boolean startHandling4InboxMsg() {
        // Returning false here makes the page fall back to the message dialog, the same as for an
        // unknown class id.
        if (!isViewAttached() || mPushMsgBean == null) {
            return false;
        }
        int classId = mPushMsgBean.getClassId();
        // The HOA_* ids must differ from AppJpushManager.ANNOUNCE_PUSH and WEBURL_PUSH, since
        // duplicate case labels do not compile.
        switch (classId) {
            case AppJpushManager.ANNOUNCE_PUSH:
                getView().showAnnounceUi(mPushMsgBean.getMsgId());
                return true;
            case HOA_FUL_RESULT_PUSH:
                getView().showHoaResultUi(classId, mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                return true;
            case HOA_RESULT_PUSH:
                getView().showHoaDepressUi(classId, mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                return true;
            case HOA_RECORD_LIST_PUSH:
                getView().showHoaRecordListUi();
                return true;
            // For this class the message id carries the web address.
            case AppJpushManager.WEBURL_PUSH:
                getView().showWebUrlUi(mPushMsgBean.getMsgId());
                return true;
            default:
                return false;
        }
    }
}
