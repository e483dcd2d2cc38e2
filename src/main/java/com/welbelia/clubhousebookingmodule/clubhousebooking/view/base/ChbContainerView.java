/*
 * Contract a host activity implements so booking fragments can reach shared UI and navigation: the
 * title bar, the record list, the point-payment detail page and leaving the module. It also covers
 * the authority-failure screens from HkBadAuthorityHandlerView. ChbBaseFragment casts its activity
 * to this type on attach and forwards those calls here.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

import rx.Observable;

import rx_activity_result.Result;

public interface ChbContainerView
        extends CaBaseContainerView, HkBadAuthorityHandlerView {
    /**
     * Message stating that the fragment's activity must extend FragmentActivity and implement this
     * interface, matching the casts in ChbBaseFragment.onAttach.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现ChbContainerView接口";

    /**
     * As an interface field it is implicitly public static final, so this is one shared resource
     * id, not per-instance state despite the m prefix.
     */
    int mContainerResID = R.id.container_fl_chb_activity_main;

    void setCurrentFragment(ChbBaseFragment chbBaseFragment);

    ChbTitleBarView getChbToolBarView();

    void showRecordList(Context context);

    /**
     * The result comes back as an Observable of rx_activity_result Result<Fragment>, so the
     * calling fragment gets the payment page's outcome by subscribing rather than through
     * onActivityResult.
     */
    Observable<Result<Fragment>> showPointPayDetailPage(
            Context context,
            Fragment fragment,
            String tillToken,
            ArrayList<String> paymentType,
            ChbFacilityBean chbFacilityBean,
            String date,
            String startTime,
            String endTime,
            String courtNote,
            String courtNoteShowTo,
            ArrayList<AvailableBookSessionBean> availableBookSessionEntityList,
            ArrayList<RecordListItem> recordListItemEntityList);

    void exitClubHouseModule();
}
