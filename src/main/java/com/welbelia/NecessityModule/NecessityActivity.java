package com.welbelia.NecessityModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.welbelia.NecessityModule.fragment.NecessityClassListFragment;

/**
 * Hosts the life-information pages when the module is shown as an activity. The settings come
 * from the NecessityConfiguration that LifeModule has filled before starting it.
 */
public class NecessityActivity extends FragmentActivity {

	/**
	 * If only this many back stack entries remain, back closes the activity instead of popping the
	 * first page.
	 */
	private static final int BACKSTACKENTRYCOUNT = 1;

	FrameLayout mContentLayout;

	public static void display(Context context) {
		Intent intent = new Intent(context, NecessityActivity.class);
		// A context that is not an Activity has no task to join.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.necessitymodule_activity_main);
		mContentLayout = (FrameLayout) findViewById(R.id.contentlayout_necessity);
		// The pages of this activity go into its own container, whatever an earlier
		// displayInFragment stored.
		NecessityConfiguration.getInstance().setContainerResID(R.id.contentlayout_necessity);
		// The first page is added only on a fresh start. After recreation the fragment manager
		// restores the pages, and adding the list again would stack a second copy.
		if (savedInstanceState == null) {
			new NecessityClassListFragment.Builder(this).display();
		}
	}

	@Override
	public void onBackPressed() {
		// The first page has a back stack entry too. Popping the last entry would leave the
		// container empty, so the activity closes instead.
		if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
