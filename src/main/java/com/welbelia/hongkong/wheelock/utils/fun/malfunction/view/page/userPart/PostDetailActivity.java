/*
 * Shows one of the user's reports in detail. It is opened with the report id as an Intent extra,
 * and a GetMalfunctionDetail2 task is given every view to fill. The task is also given the picture
 * adapter and the play and back buttons. A broadcast from that task decides whether the booked
 * time is visible. The play button plays the voice note through a VoiceNotePlayer, which is freed
 * when the activity is destroyed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostItemPictureAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.VoiceNotePlayer;

/**
 * One of the user's own reports, as GetMalfunctionDetail2 fills it: time, type|class, state (with
 * its icon), remark, flat, contact, booked time (shown only when the service says so) and the
 * reporter, its pictures and its voice note. Opened from a row of CheckPostListActivity.
 */
public class PostDetailActivity extends MalfunctionBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key holding the id of the report to show.
     */
    private static final String EXTRA_MALFUNCTION_ID = "malFunctionId";

    /**
     * The id passed here is what onCreate reads; a null id makes the page close at once.
     */
    public static void start(Activity activity, String malfunctionId) {
        activity.startActivity(new Intent(activity, PostDetailActivity.class).putExtra(EXTRA_MALFUNCTION_ID, malfunctionId));
    }

    private Button mPlayBtn;
    private TextView mBookTimeTv;
    /**
     * One player for the page; tapping play toggles it using the address held in the play button's
     * tag.
     */
    private final VoiceNotePlayer mPlayer = new VoiceNotePlayer();

    /** GetMalfunctionDetail2 says whether the booked time is shown. */
    private final BroadcastReceiver mShowBookTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as false, so the booked time is hidden.
            boolean show = intent.getBooleanExtra(GetMalfunctionDetail2.SHOW_BOOK_TIME_OF_CONTACT_US_EXTRA, false);
            mBookTimeTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.malfunction_activity_post_detail);
        mPlayBtn = (Button) findViewById(R.id.play_btn_post_detail);
        Button backBtn = (Button) findViewById(R.id.back_btn_post_detail);
        mBookTimeTv = (TextView) findViewById(R.id.book_time_tv_post_detail);
        GridView picturesGv = (GridView) findViewById(R.id.pictures_gv_post_detail);
        PostItemPictureAdapter pictureAdapter = new PostItemPictureAdapter(this);
        picturesGv.setAdapter(pictureAdapter);
        mPlayBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Registered before the early finish below. onDestroy always unregisters it, so there is
        // always a receiver to remove. It is also in place before the task starts, so the task's
        // broadcast cannot arrive unheard.
        registerReceiver(mShowBookTimeReceiver, new IntentFilter(GetMalfunctionDetail2.SHOW_BOOK_TIME_OF_CONTACT_US));

        String malfunctionId = getIntent().getStringExtra(EXTRA_MALFUNCTION_ID);
        UserInterface user = MalfunctionModule.getInstance().getUser();
        // Without a signed-in user or a report id, the page closes and no task is started.
        if (user == null || malfunctionId == null) {
            finish();
            return;
        }
        // Arguments go in this order: "0", the user id, the report id, then the token.
        new GetMalfunctionDetail2(this, mPlayBtn, backBtn, (ImageView) findViewById(R.id.state_iv_post_detail),
                pictureAdapter, picturesGv,
                (TextView) findViewById(R.id.time_tv_post_detail),
                (TextView) findViewById(R.id.type_category_tv_post_detail),
                (TextView) findViewById(R.id.state_tv_post_detail),
                (TextView) findViewById(R.id.remark_tv_post_detail),
                (TextView) findViewById(R.id.location_tv_post_detail),
                (TextView) findViewById(R.id.contact_tv_post_detail),
                mBookTimeTv,
                (TextView) findViewById(R.id.people_tv_post_detail))
                .execute("0", user.getUserId(), malfunctionId, user.getUserToken());
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        if (v.getId() == R.id.back_btn_post_detail) {
            finish();
        } else if (v.getId() == R.id.play_btn_post_detail) {
            mPlayer.toggleTagOf(mPlayBtn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player stops any voice note still playing once the page is gone.
        unregisterReceiver(mShowBookTimeReceiver);
        mPlayer.release();
    }
}
