/*
 * Shows one fault report as it was first posted, filling its text views, its picture grid and its
 * voice-note button through a single GetMalfunctionDetail task. onCreate binds the views, reads
 * the order id from the intent and the current user from MalfunctionModule, and closes the page
 * when either is missing. The task is handed this activity as its MalfunctionImageShower, whose
 * initImageBanner puts a picture list into the grid's adapter. The play button toggles one
 * VoiceNotePlayer, which lives as long as the activity and is released in onDestroy.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostItemPictureAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.VoiceNotePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the report as the owner sent it: number, time, type, category, remark, room and contact,
 * its pictures and its voice note. The order id comes in the extra "malFunctionId".
 */
public class OriginalPostActivity extends MalfunctionBaseActivity
        implements GetMalfunctionDetail.MalfunctionImageShower, View.OnClickListener {

    /**
     * Also serves as this page's key, placed as the second entry of the contacts list in onCreate.
     */
    private static final String TAG = "OriginalPostActivity";
    /**
     * The staff fragments put the order id under this key when they open this page.
     */
    public static final String EXTRA_MALFUNCTION_ID = "malFunctionId";
    /** Detail requests of the original post are made as customer service (position type 1). */
    private static final int POSITION_TYPE = 1;

    /**
     * Set in onCreate before any request starts, so initImageBanner always finds it.
     */
    private PostItemPictureAdapter mPictureAdapter;
    private GridView mPictureGv;
    private Button mPlayBtn;
    /**
     * Created with the activity and released in onDestroy, so a note can keep playing until the
     * page is destroyed.
     */
    private final VoiceNotePlayer mPlayer = new VoiceNotePlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.malfunction_activity_original_post);

        TextView malfunctionNoTv = (TextView) findViewById(R.id.malfunction_no_tv_original_post);
        TextView addTimeTv = (TextView) findViewById(R.id.add_time_tv_original_post);
        TextView typeTv = (TextView) findViewById(R.id.type_tv_original_post);
        TextView categoryTv = (TextView) findViewById(R.id.category_tv_original_post);
        TextView remarkTv = (TextView) findViewById(R.id.remark_tv_original_post);
        TextView roomTv = (TextView) findViewById(R.id.room_tv_original_post);
        TextView contactNameTv = (TextView) findViewById(R.id.contact_name_tv_original_post);
        TextView contactTv = (TextView) findViewById(R.id.contact_tv_original_post);
        Button backBtn = (Button) findViewById(R.id.back_btn_original_post);
        mPlayBtn = (Button) findViewById(R.id.play_btn_original_post);
        mPictureGv = (GridView) findViewById(R.id.pictures_gv_original_post);

        backBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mPictureAdapter = new PostItemPictureAdapter(this);
        mPictureGv.setAdapter(mPictureAdapter);

        // The request needs both the order id and a logged-in user; without either, the page
        // closes instead of showing empty fields.
        String malfunctionId = getIntent().getStringExtra(EXTRA_MALFUNCTION_ID);
        UserInterface user = MalfunctionModule.getInstance().getUser();
        if (user == null || malfunctionId == null) {
            finish();
            return;
        }
        // GetMalfunctionDetail tells the pages apart by the second entry of this list and fills
        // the text views in the order given here.
        List<String> contacts = new ArrayList<>();
        contacts.add(malfunctionId);
        contacts.add(TAG);
        // The execute arguments go in this order: the position type as a string, the user id, the
        // order id and the token, the same order the staff fragments use.
        new GetMalfunctionDetail(this, contacts, POSITION_TYPE, this, mPlayBtn,
                malfunctionNoTv, addTimeTv, typeTv, categoryTv, remarkTv, roomTv, contactNameTv, contactTv)
                .execute(String.valueOf(POSITION_TYPE), user.getUserId(), malfunctionId, user.getUserToken());
    }

    @Override
    public void initImageBanner(ArrayList<String> images) {
        // The grid itself is passed along with the adapter, which lays the pictures into it.
        mPictureAdapter.showPictures(images, mPictureGv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn_original_post) {
            finish();
        } else if (id == R.id.play_btn_original_post) {
            // The button toggled here is the same one handed to the detail task.
            mPlayer.toggleTagOf(mPlayBtn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, once the page is torn down.
        mPlayer.release();
    }
}
