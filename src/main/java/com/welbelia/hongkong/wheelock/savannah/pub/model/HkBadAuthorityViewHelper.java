package com.welbelia.hongkong.wheelock.savannah.pub.model;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * Shows the bad-authority answers of the hong kong server for pages that are not activities of
 * the app (for example preference fragments).
 */
public class HkBadAuthorityViewHelper {

    private final Activity mActivity;

    public HkBadAuthorityViewHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * The server's rejection text in a dialog with one confirm button; nothing when the activity
     * is gone.
     */
    public void showPermissionRejectUi(String permissionReject) {
        // A dialog needs a live window. Showing one over a finishing activity can throw, so in
        // that case the rejection text is dropped instead.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(permissionReject)
                .setPositiveButton(R.string.util_text_confirm, null)
                .show();
    }
}
