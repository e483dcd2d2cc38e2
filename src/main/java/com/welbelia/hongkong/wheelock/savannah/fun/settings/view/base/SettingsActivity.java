/*
 * Hosts the settings screen. start launches it. onCreate inflates the shared base layout, binds
 * the title-bar views, sets a back arrow that calls onBackPressed and sets the settings title,
 * then places a new SettingsFragment in the container.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.settings.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.settings.view.page.SettingsFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

public class SettingsActivity extends AppBaseActivity {
    public String mRouter_PageName;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.pub_activity_base);

        // This must follow setContentView, because binding finds the toolbar and title in the
        // inflated layout; mToolbar and mTextView stay null until this runs.
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.onBackPressed();
            }
        });

        mTextView.setText(R.string.hkUtils_home_title_setting);

        // replace puts in a fresh fragment on every onCreate, including after recreation, in place
        // of any fragment the manager restored.
        SettingsFragment settingsFragment = new SettingsFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.container_fragment, settingsFragment)
                .commit();
    }

    @Bind(R.id.toolbar_pub_title_bar)
    Toolbar mToolbar;

    @Bind(R.id.pageTitleTv_pub_title_bar)
    TextView mTextView;

}
