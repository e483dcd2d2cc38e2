package com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Opens the page a push message leads to.
 */
public interface PushMsgView extends BaseView {

    /**
     * A follow-up (defect) result of the handover: the follow-up list with the tip on top.
     */
    void showHoaResultUi(int hoaClassId, String msgType, String msgId);

    /**
     * A handover appointment result: the appointment records with the tip on top.
     */
    void showHoaDepressUi(int hoaClassId, String msgType, String msgId);

    /**
     * Opens the handover appointment records with no tip.
     */
    void showHoaRecordListUi();

    /**
     * id is the announcement id as text. The page parses it as a number.
     */
    void showAnnounceUi(String id);

    /**
     * A web address message (its message id is the address): the page in the app's web view.
     */
    void showWebUrlUi(String url);
}
