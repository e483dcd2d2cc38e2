package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

/**
 * A page that pays for the records booked together under one group id.
 */
public interface ChbGetBookListByGroupIdView extends HkBadAuthorityHandlerView {

    /**
     * The group has no records to pay for.
     */
    void showEmptyGetBookListByGroupIdUi();

    /**
     * The records of the group, to be paid for together.
     */
    void showGetBookListByGroupIdUi(ArrayList<RecordListItem> RecordListItemList);
}
