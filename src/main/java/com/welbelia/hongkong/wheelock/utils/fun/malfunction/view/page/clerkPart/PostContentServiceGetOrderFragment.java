/*
 * Shows customer service (position type 1) a new or taken order on tabs 0 and 1 by starting one
 * GetMalfunctionDetail task that fills nine text views and the play button. The task is handed
 * this fragment as its MalfunctionImageShower, whose initImageBanner puts a picture list into the
 * grid. The tab index and order id come from the fragment's arguments. The play button toggles a
 * VoiceNotePlayer, which is released on every pause. Other clicks open the original post for the
 * same order or close the host activity.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostItemPictureAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.PostContentButton;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.VoiceNotePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer service's page of a new or taken order (tabs 0 and 1): the report with its pictures and
 * voice note, and a link to the original post.
 */
public class PostContentServiceGetOrderFragment extends MalfunctionBaseFragment implements
        GetMalfunctionDetail.MalfunctionImageShower, View.OnClickListener {

    /**
     * Used as this page's key, the second entry of the contacts list in onCreateView.
     */
    private static final String TAG = "PostContentServiceGetOrderFragment";
    /** Customer service is position type 1. */
    private static final int POSITION_TYPE = 1;

    /**
     * Kept so that onClick can pass it to OriginalPostActivity.
     */
    private String mMalfunctionId;
    private PostItemPictureAdapter mPictureAdapter;
    private GridView mPictureGv;
    private PostContentButton mPlayBtn;
    /**
     * Created with the fragment and reused across pauses; onPause releases it, but it is not
     * replaced.
     */
    private final VoiceNotePlayer mPlayer = new VoiceNotePlayer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.malfunction_fragment_post_content_get_order, container, false);
        Bundle args = getArguments();
        // The fragment must be created with an arguments bundle that holds both the tab index and
        // the order id.
        int tabPosition = args.getInt(PostOrderContentActivity.CONTENT_PAGE);
        mMalfunctionId = args.getString(PostOrderContentActivity.MALFUNCTION_ID);

        TextView malfunctionNoTv = (TextView) view.findViewById(R.id.malfunction_no_tv_post_content_get_order);
        TextView addTimeTv = (TextView) view.findViewById(R.id.add_time_tv_post_content_get_order);
        TextView typeTv = (TextView) view.findViewById(R.id.type_tv_post_content_get_order);
        TextView categoryTv = (TextView) view.findViewById(R.id.category_tv_post_content_get_order);
        TextView remarkTv = (TextView) view.findViewById(R.id.remark_tv_post_content_get_order);
        TextView roomTv = (TextView) view.findViewById(R.id.room_tv_post_content_get_order);
        TextView contactNameTv = (TextView) view.findViewById(R.id.contact_name_tv_post_content_get_order);
        TextView contactTv = (TextView) view.findViewById(R.id.contact_tv_post_content_get_order);
        TextView serviceTv = (TextView) view.findViewById(R.id.service_tv_post_content_get_order);
        mPlayBtn = (PostContentButton) view.findViewById(R.id.play_btn_post_content_get_order);
        mPictureGv = (GridView) view.findViewById(R.id.pictures_gv_post_content_get_order);
        view.findViewById(R.id.check_original).setOnClickListener(this);
        view.findViewById(R.id.back_title).setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);

        // Set before the request starts, so initImageBanner always finds the adapter.
        mPictureAdapter = new PostItemPictureAdapter(getActivity());
        mPictureGv.setAdapter(mPictureAdapter);

        UserInterface user = MalfunctionModule.getInstance().getUser();
        if (user != null) {
            // The detail task tells the pages apart by the second entry of this list; on tab 0
            // the first entry is shown in the last text view, where no servicer is named yet.
            List<String> contacts = new ArrayList<>();
            contacts.add("");
            contacts.add(TAG);
            // Unlike OriginalPostActivity, this call also passes the tab position, and it passes a
            // ninth text view after the contact.
            new GetMalfunctionDetail(getActivity(), contacts, POSITION_TYPE, this, mPlayBtn, tabPosition,
                    malfunctionNoTv, addTimeTv, typeTv, categoryTv, remarkTv, roomTv, contactNameTv, contactTv,
                    serviceTv)
                    .execute(String.valueOf(POSITION_TYPE), user.getUserId(), mMalfunctionId, user.getUserToken());
        }
        return view;
    }

    @Override
    public void initImageBanner(ArrayList<String> images) {
        // The grid itself is passed along with the adapter, which lays the pictures into it.
        mPictureAdapter.showPictures(images, mPictureGv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_original) {
            Intent intent = new Intent(getActivity(), OriginalPostActivity.class);
            intent.putExtra(OriginalPostActivity.EXTRA_MALFUNCTION_ID, mMalfunctionId);
            startActivity(intent);
        } else if (id == R.id.back_title) {
            getActivity().finish();
        } else if (id == R.id.play_btn_post_content_get_order) {
            // The button toggled here is the same one handed to the detail task.
            mPlayer.toggleTagOf(mPlayBtn);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released on every pause, not in onDestroy as OriginalPostActivity does, so
        // it is let go whenever the page leaves the foreground.
        mPlayer.release();
    }
}
