package com.welbelia.InboxModule.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbelia.InboxModule.R;

public class DialogUtil {

    /**
     * Asks the user to confirm calling the number in msg. Only the confirm button builds a tel:
     * URI from msg and starts ACTION_CALL, which dials directly and needs the CALL_PHONE
     * permission. Cancel has no listener and just dismisses the dialog.
     */
    public static void showDialDialog(final Context context, final String msg) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.util_toast_telphone)
                        + "   " + msg + "?")
                .setPositiveButton(R.string.util_text_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("tel:" + msg);
                                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                context.startActivity(intent);
                            }
                        })
                .setNegativeButton(R.string.util_text_cancel, null)
                .create().show();
    }


}
