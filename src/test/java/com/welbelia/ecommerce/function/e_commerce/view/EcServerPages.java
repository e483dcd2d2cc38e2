package com.welbelia.ecommerce.function.e_commerce.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Opens an e-commerce page the app started and waits for its answer from the stand-in. */
public final class EcServerPages {

    private EcServerPages() {
    }

    /** The page's text once the server's list is shown (animator child 1). */
    public static String shownText(Intent intent) throws Exception {
        assertEquals(EcServerPageActivity.class.getName(), intent.getComponent().getClassName());
        EcServerPageActivity page = Robolectric.buildActivity(EcServerPageActivity.class, intent).setup().get();
        ViewAnimator animator = (ViewAnimator) page.findViewById(R.id.viewAnimator_ec_activity_server_page);
        long end = System.currentTimeMillis() + 30000;
        while (animator.getDisplayedChild() == 0) {
            assertTrue("timed out waiting for the page's data", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("the list is shown", 1, animator.getDisplayedChild());
        return ((TextView) page.findViewById(R.id.contentTv_ec_activity_server_page)).getText().toString();
    }

    public static String title(Intent intent) {
        return intent.getStringExtra("EXTRA_TITLE");
    }
}
