package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import static com.welbelia.hongkong.wheelock.savannah.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;

/**
 * The accounts of this device, from the personal centre's account entry. (Switching by tapping a
 * row is not tested: the row's UserLoginBean never holds a password, so the switch stops at the
 * "enter the password" message.)
 */
public class UserLocalAccountListTest extends StandInAppTest {

    /** The left menu's avatar opens the personal centre; its account entry opens the list. */
    private static UserActivity openAccountList(MainActivity main) {
        main.findViewById(R.id.userAvatarIv_main_fragment_left_menu).performClick();
        final PersonalCenterActivity centre = next(main, PersonalCenterActivity.class);
        centre.findViewById(R.id.accountTv_personal_center_fragment_home).performClick();
        return next(centre, UserActivity.class);
    }

    @Test
    public void accountsUsedStayInTheList() throws Exception {
        MainActivity main = startAppLoggedIn("resident01", "Savannah#2024");

        final UserActivity first = openAccountList(main);
        assertTrue(AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "resident01".equals(text(first.getWindow().getDecorView(), R.id.nameTv_user_fragment_local_account_list));
            }
        }));
        // another account is added through the list's own entry
        first.findViewById(R.id.userAddLl_user_fragment_local_account_list).performClick();
        logIn(next(first, LoginActivity.class), "resident02", "Tenant#2024");
        assertEquals("10002", AppConfiguration.getInstance().getUserLoginBean().getUserId());

        final UserActivity list = openAccountList(main);
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.list_rv_user_fragment_list);
        assertTrue("the first account is not offered", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return rv.getAdapter() != null && rv.getChildCount() == 1
                        && "resident01".equals(text(rv.getChildAt(0), R.id.nameTv_user_item_list));
            }
        }));
        assertEquals("resident02", text(list.getWindow().getDecorView(), R.id.nameTv_user_fragment_local_account_list));
    }
}
