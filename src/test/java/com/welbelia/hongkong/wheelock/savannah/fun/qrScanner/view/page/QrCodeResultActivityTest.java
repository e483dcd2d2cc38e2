/*
 * Tests of what a scanned QR code leads to. Both tests run scan, which opens the app's scanner
 * from the home page, types the code into its dialog, and checks the intent that starts
 * QrCodeResultActivity; the test then builds that activity. An app-page code must start its page
 * and finish the result activity, while other text must be shown in a dialog whose positive button
 * finishes it.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.qrScanner.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A scanned QR code opens its app page, or is shown as text when no page opens it. */
public class QrCodeResultActivityTest extends StandInAppTest {

    @Test
    public void appPageCodeOpensItsPage() {
        MainActivity main = launchHome().get();
        // An app-page link for the map page, with latitude, longitude and address name as query
        // parameters.
        Intent result = scan(main, "welbelia://appPage/common/map?latitude=22.3075&longitude=114.26&addressName=Savannah");
        QrCodeResultActivity page = Robolectric.buildActivity(QrCodeResultActivity.class, result).setup().get();
        Intent map = nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The result page finishes once it has handed the code on.
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherCodeIsShownAsText() {
        MainActivity main = launchHome().get();
        Intent result = scan(main, "WIFI:S:Savannah-Club;T:WPA;P:club2024;;");
        QrCodeResultActivity page = Robolectric.buildActivity(QrCodeResultActivity.class, result).setup().get();
        // No page is started for plain text, and the result page stays open.
        assertNull(nextStarted());
        assertFalse(page.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the scanned text unchanged as its title.
        assertEquals("WIFI:S:Savannah-Club;T:WPA;P:club2024;;", shadowOf(dialog).getTitle().toString());
        // Tapping the positive button and idling lets the dismissal finish the result page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    /** The app's scanner (its stand-in takes the code typed in) and the result page it opens. */
    private static Intent scan(MainActivity main, String code) {
        QrCodeResultActivity.startQrScanner(main);
        ShadowLooper.idleMainLooper();
        // The latest dialog is the scanner that the call above opened.
        AlertDialog scanner = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(scanner.isShowing());
        // The input is found by searching the dialog's view tree.
        EditText input = findEditText(scanner.getWindow().getDecorView());
        assertNotNull(input);
        input.setText(code);
        scanner.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent result = nextStarted();
        assertEquals(QrCodeResultActivity.class.getName(), result.getComponent().getClassName());
        // The code reaches the result page unchanged in the QRCODE extra.
        assertEquals(code, result.getStringExtra(QrCodeResultActivity.QRCODE));
        return result;
    }

    /**
     * A depth-first search that returns the first EditText in child order, the view itself
     * included, or null when the tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
