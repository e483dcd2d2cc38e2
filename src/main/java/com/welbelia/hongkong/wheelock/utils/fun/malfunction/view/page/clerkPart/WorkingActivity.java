package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;

/**
 * Working log of one order. It hosts WorkingListFragmentV2 and, on top of it, the page that adds
 * a record, in R.id.container; its toolbar is the support action bar, whose title those pages
 * set.
 */
public class WorkingActivity extends MalfunctionBaseActivity {

    public static final String EXTRA_MALFUNCTION_ID = "malFunctionId";
    public static final String EXTRA_WORK_LIST = "workList";
    public static final String EXTRA_TAB_POSITION = "tabPosition";

    /**
     * @param workList    the working records of the order as JSON
     * @param tabPosition the tab of the order list the order was opened from
     */
    public static void start(Context context, String malfunctionId, String workList, int tabPosition) {
        Intent starter = new Intent(context, WorkingActivity.class);
        starter.putExtra(EXTRA_MALFUNCTION_ID, malfunctionId);
        starter.putExtra(EXTRA_WORK_LIST, workList);
        starter.putExtra(EXTRA_TAB_POSITION, tabPosition);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.malfunction_activity_working);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_activity_working);
        // The pages set their titles on the support action bar: the toolbar becomes that bar
        // unless the theme already supplies one.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // The up arrow and the title are set on whichever bar is in use, the toolbar or the
        // theme's own bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.malfunction_working_log);
        }
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        String malfunctionId = intent.getStringExtra(EXTRA_MALFUNCTION_ID);
        String workList = intent.getStringExtra(EXTRA_WORK_LIST);
        // If the extra is missing, the log is opened as for tab 0.
        int tabPosition = intent.getIntExtra(EXTRA_TAB_POSITION, 0);
        Fragment fragment = WorkingListFragmentV2.newInstance(this, malfunctionId, workList, tabPosition);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is handled like back, so it also leaves the add-record page before it leaves the
            // log.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back leaves the add-record page first, with the working log title again. */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack runs asynchronously. The title is reset at once, and the page is
            // removed shortly after.
            getSupportFragmentManager().popBackStack();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.malfunction_working_log);
            }
            return;
        }
        // With nothing on the back stack, back closes the working log.
        finish();
    }
}
