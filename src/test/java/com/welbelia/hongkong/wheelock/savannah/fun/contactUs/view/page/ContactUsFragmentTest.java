/*
 * Drives the contact-us page through the app under Robolectric. The side-menu item's started
 * intent is followed into ContactUsActivity, and the test waits for the fragment's list to fill.
 * The list is then laid out, and each row is read either as a class heading or as a "name:
 * content" pair. These rows are compared with the expected contacts in order, and the phone and
 * mail rows are clicked to check the intents they start. Finally the activity is recreated, and
 * back must finish it.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact us, opened from the side menu: the estate's contacts by class; a phone dials, a mail address writes;
 * made again (the phone turned), it is still one page that back leaves.
 */
public class ContactUsFragmentTest extends StandInAppTest {

    @Test
    public void listsTheEstateContactsByClassAndPhoneDialsAndMailWrites() throws Exception {
        MainActivity main = launchHome().get();

        main.findViewById(R.id.contact_us_main_fragment_left_menu).performClick();
        // Robolectric only records the started intent and does not launch the activity, so the
        // test builds ContactUsActivity from that intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ContactUsActivity> controller = Robolectric.buildActivity(ContactUsActivity.class, started).setup();
        final ContactUsActivity contactUs = controller.get();

        // A one-element array lets the lambda hand the found list out, because a captured local
        // must be effectively final.
        final RecyclerView[] shown = new RecyclerView[1];
        waitFor("the contact list", () -> {
            // Looked up again on each poll, because the fragment may not be attached, or its view
            // created, yet.
            Fragment page = contactUs.getSupportFragmentManager().findFragmentById(ContactUsActivity.mContainerResID);
            if (page instanceof ContactUsFragment && page.getView() != null) {
                shown[0] = (RecyclerView) page.getView().findViewById(R.id.lv_contact_us_fragment_main);
            }
            // True only once the adapter has bound at least one contact row.
            return shown[0] != null && shown[0].getAdapter() != null && shown[0].getAdapter().getItemCount() > 0;
        });
        RecyclerView list = shown[0];
        // A RecyclerView creates child views only when laid out. A 1080 by 6000 pixel box is tall
        // enough for all nine expected rows, so getChildAt reaches every one of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);

        List<String> rows = new ArrayList<>();
        View phoneRow = null;
        View mailRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.tv_contact_us_item_class_title);
            // Heading rows carry the class-title view instead of the name and content views. They
            // are written as "# title" and skip the rest of the loop.
            if (title != null) {
                rows.add("# " + title.getText());
                continue;
            }
            String name = ((TextView) row.findViewById(R.id.nameTv_contact_us_item_item_content)).getText().toString();
            String content = ((TextView) row.findViewById(R.id.contentTv_contact_us_item_item_content)).getText().toString();
            rows.add(name + ": " + content);
            // The first row showing 21234567 is the one clicked below. The clubhouse phone,
            // 21239999, is not matched.
            if (phoneRow == null && content.equals("21234567")) {
                phoneRow = row;
            }
            if (content.equals("office@savannah.example.com")) {
                mailRow = row;
            }
        }
        // Labels come from the app's strings, so the expected text follows the app's language.
        String phone = contactUs.getString(R.string.contactUs_phone);
        String fax = contactUs.getString(R.string.contactUs_fax);
        String email = contactUs.getString(R.string.contactUs_email);
        String hours = contactUs.getString(R.string.contactUs_officeHours);
        String address = contactUs.getString(R.string.contactUs_address);
        String web = contactUs.getString(R.string.contactUs_web);
        assertEquals("[# 管理處, " + phone + ": 21234567, " + fax + ": 21234568, " + email + ": office@savannah.example.com, "
                + hours + ": 星期一至六 9:00-18:00, " + address + ": 第一座地下, # 會所, " + phone + ": 21239999, "
                + web + ": http://www.example.com/savannah/clubhouse]", rows.toString());

        // A phone row starts ACTION_DIAL with a tel: URI built from the row's content, so the
        // number is dialled but not called.
        phoneRow.performClick();
        Intent dial = shadowOf(contactUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:21234567", dial.getData().toString());

        mailRow.performClick();
        // A mail row wraps a SENDTO intent in a chooser. The SENDTO intent has a bare mailto: URI,
        // and the address travels in EXTRA_EMAIL.
        Intent chooser = shadowOf(contactUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getData().toString());
        assertArrayEquals(new String[]{"office@savannah.example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // recreate destroys and rebuilds the activity, as on a rotation. Back must then finish it
        // at once, so the rebuild has stacked no extra page.
        controller.recreate();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
