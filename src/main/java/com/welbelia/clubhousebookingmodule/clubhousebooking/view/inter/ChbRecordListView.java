/*
 * Callbacks driven by the booking-record list presenter. They cover the first load, paging in more
 * items, reaching the end, the empty state and refreshing from a start time. There is also a
 * cancel-confirmation dialog whose choice returns through
 * ChbRecordListPresenter.CancelDialogListener. Authority failures arrive through
 * HkBadAuthorityHandlerView.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ChbRecordListPresenter;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

public interface ChbRecordListView
        extends HkBadAuthorityHandlerView {

    void updateRv4ReachEnd();

    void updateRv4More(long startMillisFrom, ArrayList<RecordListItem> today);

    void updateList(long startMillis);

    void updateRv4LoadFirst(ArrayList<RecordListItem> today);


    void showNonRecordUi();

    void showCancelDialogUi(
            String title,
            String content,
            String cancelText,
            ChbRecordListPresenter.CancelDialogListener clickSlotDetailListener);
}
