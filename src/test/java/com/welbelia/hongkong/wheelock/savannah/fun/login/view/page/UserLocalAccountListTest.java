package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import static com.welbelia.hongkong.wheelock.savannah.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.StartActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The accounts of this device, from the personal centre's account entry: a row logs in as its
 * account again, and a deleted row leaves the list.
 */
public class UserLocalAccountListTest extends StandInAppTest {

    private PersonalCenterActivity centre;
    /**
     * Kept so backToCentre can hand the list's result to the centre; a result reaches the starting
     * activity here only through receiveResult.
     */
    private ShadowActivity.IntentForResult listAsked;

    /**
     * The left menu's avatar opens the personal centre; once it shows the user, its account entry
     * opens the list.
     */
    private UserActivity openAccountList(MainActivity main) throws Exception {
        main.findViewById(R.id.userAvatarIv_main_fragment_left_menu).performClick();
        centre = next(main, PersonalCenterActivity.class);
        // The centre shows the user only after loading it, so its account entry is tapped once the
        // name is shown.
        centreShows(AppConfiguration.getInstance().getUserLoginBean().getUserName());
        centre.findViewById(R.id.accountTv_personal_center_fragment_home).performClick();
        listAsked = shadowOf(centre).getNextStartedActivityForResult();
        return next(centre, UserActivity.class);
    }

    /** The list's closing reaches the centre behind it, which then shows the given account. */
    private void backToCentre(UserActivity list, String userName) throws Exception {
        // The result is matched by the intent the centre started, with the code and data the list
        // set before closing.
        shadowOf(centre).receiveResult(listAsked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        centreShows(userName);
    }

    private void centreShows(final String userName) throws Exception {
        waitFor("the centre shows " + userName,
                () -> userName.equals(text(centre, R.id.nameTv_personal_center_fragment_home)));
    }

    /** The account list, once it offers the one other account, by that row's name. */
    private static RecyclerView listOffering(UserActivity list, final String userName) {
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.list_rv_user_fragment_list);
        assertTrue(userName + " is not offered", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Exactly one row: the rows hold only the accounts other than the current one,
                // which shows in the list's header.
                return rv.getAdapter() != null && rv.getChildCount() == 1
                        && userName.equals(text(rv.getChildAt(0), R.id.nameTv_user_item_list));
            }
        }));
        return rv;
    }

    /** Taps the list's row of the other account: the list logs in as it and closes to the centre. */
    private void switchTo(MainActivity main, String userName, String userId) throws Exception {
        final UserActivity list = openAccountList(main);
        // The row's content part; the delete button tapped further down is another part of the
        // same row.
        listOffering(list, userName).getChildAt(0).findViewById(R.id.ContentLl_user_item_list).performClick();
        assertTrue("no switch to " + userName, AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.isFinishing();
            }
        }));
        // Checked before backToCentre, which then waits for the centre to show the new account's
        // name.
        assertEquals(userId, AppConfiguration.getInstance().getUserLoginBean().getUserId());
        backToCentre(list, userName);
    }

    @Test
    public void accountsUsedStayInTheListAndAStoredOneLogsInAgain() throws Exception {
        MainActivity main = startAppLoggedIn("resident01", "Savannah#2024");

        final UserActivity first = openAccountList(main);
        assertTrue(AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The current account is read from the header through the decor view, not from a
                // row.
                return "resident01".equals(text(first.getWindow().getDecorView(), R.id.nameTv_user_fragment_local_account_list));
            }
        }));
        // another account is added through the list's own entry
        first.findViewById(R.id.userAddLl_user_fragment_local_account_list).performClick();
        logIn(next(first, LoginActivity.class), "resident02", "Tenant#2024");
        assertEquals("10002", AppConfiguration.getInstance().getUserLoginBean().getUserId());
        // Back closes the list with its result, which backToCentre then delivers to the centre.
        first.onBackPressed();
        backToCentre(first, "resident02");
        // the app starts again: the splash stores the server's copy of the user, which has no password
        Robolectric.buildActivity(StartActivity.class).setup();
        // Every switch below runs after the current user was replaced by the server's copy,
        // without a password.
        waitFor("the refreshed user", () -> AppConfiguration.getInstance().getUserLoginBean().getPassword() == null);

        // each stored account's row logs in as that account
        switchTo(main, "resident01", "10001");
        // resident01 is now current, so the single row offered is resident02.
        switchTo(main, "resident02", "10002");

        // deleting the other account: its row goes at once
        final RecyclerView rows = listOffering(openAccountList(main), "resident01");
        rows.getChildAt(0).findViewById(R.id.DeleteBtn_user_item_list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the deleted row stays", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Both counts: the adapter has dropped the item, and the RecyclerView has removed
                // the row's view.
                return rows.getAdapter().getItemCount() == 0 && rows.getChildCount() == 0;
            }
        }));
    }
}
