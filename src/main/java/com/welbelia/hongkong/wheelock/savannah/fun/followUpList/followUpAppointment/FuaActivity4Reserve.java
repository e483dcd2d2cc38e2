package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * The appointment selection opened from a booked record to book again (预约/暂缓). It is a
 * separate activity so that a page that checks for FuaActivity (the normal selection) does not
 * take it for one.
 */
public class FuaActivity4Reserve extends FuaActivity {

    /**
     * Opens the selection again for the defect list requestCode; the Observable brings the page's
     * result back to fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startFoaSelection(Context context, T fragment, String requestCode) {
        // requestCode goes in as the defect id, with no DefectBean.
        Intent intent = newSelectionIntent(context, FuaActivity4Reserve.class, requestCode, null);
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * A booking in force is what this page changes: it offers the selection, not the record.
     */
    @Override
    public void showFoaResultRecordUi() {
        // The record page is never shown here; every outcome leads to the selection.
        showFoaSelectionUi();
    }
}
