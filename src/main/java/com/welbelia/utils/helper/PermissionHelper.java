package com.welbelia.utils.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welbelia.utils.resource.SysRes;

/**
 * Runtime-permission helpers.
 */
public class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * Tells the user that a permission the function needs was refused, and offers to open the
     * app's page of the system settings, where it can be granted.
     */
    public static void showMissingPermissionDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = SysRes.chooseContentAccordingToLanguageMode(
                java.util.Locale.getDefault(), "权限不足", "權限不足", "Permission required");
        String message = SysRes.chooseContentAccordingToLanguageMode(
                java.util.Locale.getDefault(),
                "当前功能缺少必要的权限。请在「设置」-「应用」-「权限」中打开所需权限。",
                "當前功能缺少必要的權限。請在「設定」-「應用程式」-「權限」中開啟所需權限。",
                "This function is missing a permission it needs. Please turn it on in Settings - Apps - Permissions.");
        String settings = SysRes.chooseContentAccordingToLanguageMode(
                java.util.Locale.getDefault(), "设置", "設定", "Settings");
        String cancel = SysRes.chooseContentAccordingToLanguageMode(
                java.util.Locale.getDefault(), "取消", "取消", "Cancel");
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, null)
                .setPositiveButton(settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }
                })
                .show();
    }
}
