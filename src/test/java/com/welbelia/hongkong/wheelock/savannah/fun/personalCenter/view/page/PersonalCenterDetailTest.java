/*
 * Tests of the personal centre, built on AppDriver's helpers for logging in, building started
 * activities, reading text and waiting. Two tests open the centre from the left menu's avatar and
 * check the user's details or the member e-card; a third follows a reset-password link from a web
 * page. Detail text arrives asynchronously, so each check waits for a first field before it
 * asserts the rest.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.page;

import static com.welbelia.hongkong.wheelock.savannah.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.CicMemberDetailFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The personal centre, from the left menu's avatar, and the member e-card behind it show the logged-in user;
 * a web page's reset-password link opens the centre's reset-password page.
 */
public class PersonalCenterDetailTest extends StandInAppTest {

    /**
     * Logs in with the given account, taps the avatar, and builds the PersonalCenterActivity that
     * the tap started.
     */
    private static PersonalCenterActivity openPersonalCentre(String userName, String password) {
        MainActivity main = startAppLoggedIn(userName, password);
        main.findViewById(R.id.userAvatarIv_main_fragment_left_menu).performClick();
        return next(main, PersonalCenterActivity.class);
    }

    @Test
    public void personalCentreShowsTheUser() {
        final PersonalCenterActivity centre = openPersonalCentre("resident01", "Savannah#2024");
        // AppDriver.waitFor returns whether the condition came to hold, and assertTrue turns a
        // timeout into a failure with this message.
        assertTrue("no user detail", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "resident01".equals(text(centre, R.id.nameTv_personal_center_fragment_home));
            }
        }));
        // The user type is compared with a string resource, so the check holds in whatever
        // language the app runs.
        assertEquals(string(R.string.user_Owner), text(centre, R.id.userTypeTv_personal_center_fragment_home));
        assertEquals("resident01@example.com", text(centre, R.id.emailTv_personal_center_fragment_home));
        assertEquals("91234567", text(centre, R.id.mobileTv_personal_center_fragment_home));
        // The title view must sit directly inside the toolbar view.
        assertEquals("the title lies on the bar", centre.findViewById(R.id.toolbar_personal_center_activity_main),
                centre.findViewById(R.id.titleTv_personal_center_activity_main).getParent());
    }

    @Test
    public void memberCardShowsTheUsersNumberAndCode() {
        // A second account, so the member number comes from a different user than in the other
        // test.
        final PersonalCenterActivity centre = openPersonalCentre("resident02", "Tenant#2024");
        centre.findViewById(R.id.eCardTv_personal_center_fragment_home).performClick();
        // Idling lets the fragment transaction started by the click commit before the container is
        // read.
        ShadowLooper.idleMainLooper();
        Fragment page = centre.getSupportFragmentManager().findFragmentById(R.id.container_fl_personal_center_activity_main);
        assertTrue(page instanceof CicMemberDetailFragment);
        assertTrue("no member number", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The number is shown as the prefix "No.:" followed by the account name.
                return "No.:resident02".equals(text(centre, R.id.NoTv_personal_center_fragment_cic_member_info));
            }
        }));
        // A drawable on the image view shows that the QR code was made.
        assertNotNull(((ImageView) centre.findViewById(R.id.qrCodeIv_personal_center_fragment_cic_member_info)).getDrawable());
    }

    @Test
    public void resetPasswordLinkOnAWebPageOpensTheResetPasswordPage() {
        MainActivity main = startAppLoggedIn("resident01", "Savannah#2024");
        // startAppPage returns true when it handled the page URL, here by starting
        // WebViewActivity.
        assertTrue(main.getAppPageStarterPresenter().startAppPage("http://pages.example/estate/easy-living.html"));
        WebView webView = ((AppPageWebview) next(main, WebViewActivity.class).findViewById(R.id.webview_pub_activity_webview)).getWebView();
        // The web view client returns true for this app-page link, meaning the app takes the link
        // instead of the web view loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "welbelia://appPage/hongkongCommon/resetPassword"));
        // The centre is built from the intent the link recorded, and it must show the
        // reset-password fragment right after setup.
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, nextStarted()).setup().get();
        assertTrue(centre.getSupportFragmentManager().findFragmentById(R.id.container_fl_personal_center_activity_main)
                instanceof ResetPasswordFragment);
    }
}
