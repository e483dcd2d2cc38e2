package com.welbelia.ecommerce.function.e_commerce.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.robolectric.Robolectric;

/** Opens an e-commerce page the app started and waits for its answer from the stand-in. */
public final class EcServerPages {

    /**
     * Static helpers only.
     */
    private EcServerPages() {
    }

    /** The page's text once the server's list is shown (animator child 1). */
    public static String shownText(Intent intent) throws Exception {
        ViewAnimator animator = answered(intent);
        assertEquals("the list is shown", 1, animator.getDisplayedChild());
        return ((TextView) animator.findViewById(R.id.contentTv_ec_activity_server_page)).getText().toString();
    }

    /** The page's animator once the server's answer is shown: 1 the list, 2 none, 3 the failure. */
    public static ViewAnimator answered(Intent intent) throws Exception {
        // Fails with both class names if the intent opens some other activity.
        assertEquals(EcServerPageActivity.class.getName(), intent.getComponent().getClassName());
        EcServerPageActivity page = Robolectric.buildActivity(EcServerPageActivity.class, intent).setup().get();
        final ViewAnimator animator = (ViewAnimator) page.findViewById(R.id.viewAnimator_ec_activity_server_page);
        // Child 0 is the waiting state; any other child means the server answered.
        StandInAppTest.waitFor("the page's answer", () -> animator.getDisplayedChild() != 0);
        return animator;
    }

    /**
     * Read from the intent, so the page does not need to be built to check its title.
     */
    public static String title(Intent intent) {
        return intent.getStringExtra("EXTRA_TITLE");
    }
}
