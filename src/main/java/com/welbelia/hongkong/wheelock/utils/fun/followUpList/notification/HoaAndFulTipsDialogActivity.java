/*
 * Shows a non-cancelable alert with a given message and closes the activity once the user taps the
 * confirm button. Callers launch it through start, which packs a class id, message id and alert
 * text into the intent. onCreate reads the alert text back and hands it to showHoaAndFulTipDialog,
 * along with a listener that finishes the activity. The dialog, its text view and the current
 * listener are fields that the button's click handler also reads, so the layout is inflated only
 * on the first call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;

public class HoaAndFulTipsDialogActivity extends CaBaseActivity implements HoaAndFulTipDialogView {

    public static final String ARG_MSG_ID = "msgId";
    public static final String ARG_CLASS_ID = "classId";
    public static final String ARG_ALERT_STR = "alertStr";
    private AlertDialog mHoaTipDialog;
    private TextView mTvHoaDialogTip;
    private HoaAndFulTipDialogListener mHoaTipDialogListener;

    /**
     * The three extras written here use the same keys that onCreate and onNewIntent read back.
     */
    public static void start(Context context, int classId, String msgId, String alertStr) {
        Intent starter = new Intent(context, HoaAndFulTipsDialogActivity.class);
        // Starting an activity from a context that is not an activity, such as an application or
        // service context, requires FLAG_ACTIVITY_NEW_TASK because there is no current task to
        // join.
        if(!(context instanceof Activity)){
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(ARG_CLASS_ID, classId);
        starter.putExtra(ARG_MSG_ID, msgId);
        starter.putExtra(ARG_ALERT_STR, alertStr);
        context.startActivity(starter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This runs when an already running instance receives a new launch intent. Only the
        // message id is read here, so the dialog keeps showing the earlier alert text.
        super.onNewIntent(intent);
        String msgId = intent.getStringExtra(ARG_MSG_ID);
        startMsg(msgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String msgId = intent.getStringExtra(ARG_MSG_ID);
        intent.getIntExtra(ARG_CLASS_ID, 5);
        String alertStr = intent.getStringExtra(ARG_ALERT_STR);
        // Confirming the alert finishes the activity, so the activity stays on screen only until
        // the dialog is answered.
        showHoaAndFulTipDialog(alertStr, new HoaAndFulTipDialogListener() {
            @Override
            public void onConfirmBanClick() {
                finish();
            }
        });
        startMsg(msgId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void startMsg(String msgId){

    }

    @Override
    public void showHoaAndFulTipDialog(String message, HoaAndFulTipDialogListener listener) {
        // The dialog is built once and reused. Each call sets the current message and listener.
        if (mHoaTipDialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.hoa_dialog_tip, null, false);
            TextView tipText = (TextView) v.findViewById(R.id.tv_hoa_dialog_tip);
            Button confirmBtn = (Button) v.findViewById(R.id.btn_hoa_dialog_tip);
            mTvHoaDialogTip = tipText;
            // The handler reads the listener field at click time rather than capturing the first
            // listener, so a later call that passes a new listener takes effect.
            confirmBtn.setOnClickListener(v1 -> {
                mHoaTipDialog.dismiss();
                if (mHoaTipDialogListener != null) {
                    mHoaTipDialogListener.onConfirmBanClick();
                }
            });

            // setCancelable(false) stops the back key and outside taps from dismissing the dialog,
            // which leaves the confirm button as the only way out.
            mHoaTipDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(v)
                    .create();
        }
        mTvHoaDialogTip.setText(message);
        mHoaTipDialogListener = listener;
        mHoaTipDialog.show();
    }

}
