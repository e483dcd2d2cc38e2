/*
 * Turns a push message or an app page address into the page it leads to, then closes itself.
 * handleIntent runs for the first start and for every later intent sent to a running instance. A
 * page name wins over a push message. A push message goes to a fresh PushMsgPresenter, which calls
 * back into the show methods here. The activity finishes once a page is opened or the alert dialog
 * is dismissed, and it finishes at once when there is nothing to show.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.impl.FollowUpListActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.HandoverAppointmentActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.bean.PushMsgBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.presenter.PushMsgPresenter;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.inter.PushMsgView;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.notification.HoaAndFulTipsDialogActivity;
import com.welbelia.utils.resource.Toast;

/**
 * A page without a screen of its own that a push message (or a module asking for an app page)
 * starts: it opens the page the message leads to and closes. A message without a page of its own
 * is shown in a dialog.
 */
public class AppPushMsgActivity extends AppBaseActivity implements PushMsgView {

    public static final String EXTRA_PUSH_MSG = "extra_push_msg";
    public static final String EXTRA_PAGE_NAME = "extra_page_name";

    /**
     * Null until a push message arrives, because an intent carrying a page name never creates one.
     */
    private PushMsgPresenter mPushMsgPresenter;

    public static void start(Context context, PushMsgBean pushMsgBean) {
        Intent intent = newIntent(context);
        intent.putExtra(EXTRA_PUSH_MSG, pushMsgBean);
        context.startActivity(intent);
    }

    /**
     * @param pageName an app page address (see AppPageStarterPresenter) or a web address
     */
    public static void start(Context context, String pageName) {
        Intent intent = newIntent(context);
        intent.putExtra(EXTRA_PAGE_NAME, pageName);
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AppPushMsgActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application or a service. From an activity, the page simply joins
        // the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent still returns the first intent here, so the newly delivered one is handled
        // directly.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when only page names or empty intents were handled.
        if (mPushMsgPresenter != null) {
            mPushMsgPresenter.detachView(false);
        }
    }

    private void handleIntent(Intent intent) {
        String pageName = intent.getStringExtra(EXTRA_PAGE_NAME);
        // A page name takes precedence, so a push message in the same intent is ignored.
        if (!TextUtils.isEmpty(pageName)) {
            getAppPageStarterPresenter().startAppPage(pageName);
            finish();
            return;
        }
        PushMsgBean pushMsgBean = (PushMsgBean) intent.getSerializableExtra(EXTRA_PUSH_MSG);
        if (pushMsgBean == null) {
            finish();
            return;
        }
        // Only one presenter holds this view at a time, so the previous one is detached before it
        // is replaced.
        if (mPushMsgPresenter != null) {
            mPushMsgPresenter.detachView(false);
        }
        mPushMsgPresenter = new PushMsgPresenter(pushMsgBean);
        mPushMsgPresenter.attachView(this);
        // Also false when the view is not attached. For example, class id 7 opens the record list
        // and the page finishes, while a class id matching none of the cases falls through to the
        // alert-text dialog.
        if (mPushMsgPresenter.startHandling4InboxMsg()) {
            finish();
        } else {
            showMessageDialog(pushMsgBean.getAlertStr());
        }
    }

    private void showMessageDialog(String message) {
        // Without alert text there is nothing to show, so the screenless page closes.
        if (TextUtils.isEmpty(message)) {
            finish();
            return;
        }
        // The confirm button has no listener of its own. Its default dismissal, like back or an
        // outside tap, reaches the dismiss listener that finishes the page.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.util_text_confirm, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void showHoaResultUi(int hoaClassId, String msgType, String msgId) {
        // The list is started first, so the tip dialog page started next lands above it.
        FollowUpListActivity.start(this, "", "");
        HoaAndFulTipsDialogActivity.start(this, hoaClassId, msgType, msgId);
    }

    @Override
    public void showHoaDepressUi(int hoaClassId, String msgType, String msgId) {
        HandoverAppointmentActivity.startHoaResultRecord(this, this);
        HoaAndFulTipsDialogActivity.start(this, hoaClassId, msgType, msgId);
    }

    @Override
    public void showHoaRecordListUi() {
        // The same record list as showHoaDepressUi, but with no tip dialog on top.
        HandoverAppointmentActivity.startHoaResultRecord(this, this);
    }

    /**
     * Only a logged-in user may read an announcement; id must be a number.
     */
    @Override
    public void showAnnounceUi(String id) {
        // A non-numeric id is caught and only logged, so nothing opens. The page still finishes,
        // because the presenter reports an announcement as handled either way.
        if (AppConfiguration.getInstance().ifIsLogin()) {
            try {
                AnnounceActivity.startDetail(this, "Push", Long.parseLong(id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            Toast.Short(this, R.string.login_please_login);
        }
    }

    @Override
    public void showWebUrlUi(String url) {
        WebViewActivity.start(this, url);
    }
}
