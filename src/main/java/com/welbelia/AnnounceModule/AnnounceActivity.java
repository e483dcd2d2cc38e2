package com.welbelia.AnnounceModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;

/**
 * Hosts the module's pages when it is shown as an activity. The settings come from the
 * AnnounceConfiguration that AnnounceHkModule has filled before starting it.
 */
public class AnnounceActivity extends FragmentActivity {

    /**
     * If only this many back stack entries remain, back closes the activity instead of popping the
     * first page.
     */
    private static final int BACKSTACKENTRYCOUNT = 1;

    FrameLayout mContentLayout;

    public static void display(Context context) {
        Intent intent = new Intent(context, AnnounceActivity.class);
        // A context that is not an Activity has no task to join.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold contentlayout_necessity, which is the container every page of this
        // activity goes into.
        setContentView(R.layout.announcemodule_activity_main);
        mContentLayout = (FrameLayout) findViewById(R.id.contentlayout_necessity);
        // The pages of this activity go into its own container, whatever an earlier
        // displayInFragment stored.
        AnnounceConfiguration.getInstance().setContainerResID(R.id.contentlayout_necessity);
        // After a re-creation the fragment manager restores the pages itself.
        if (savedInstanceState == null) {
            AnnounceHkModule.startFirstFragment(this);
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry left, that entry is the first page, so the activity finishes instead of
        // popping it and leaving the container empty.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
