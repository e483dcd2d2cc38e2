/*
 * Shows customer service (position type 1) a finished order on tab 4 by starting one
 * GetMalfunctionDetail task that fills twelve text views, a score view and a RatingBar. The
 * working records come separately as a broadcast, which the receiver stores as a JSON string in
 * mWorkList. The receiver is only registered between onResume and onPause. onClick uses the stored
 * list: it shows a message when no records have come or the list is an empty JSON array, and
 * otherwise opens WorkingActivity with the records and the tab this page was opened from.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

/**
 * Customer service's page of a finished order waiting for the follow-up call (tab 4): contact,
 * servicer and manager remarks, costs and the score; links to the original post and the working
 * log.
 */
public class PostContentServiceFeedBackFragment extends MalfunctionBaseFragment implements View.OnClickListener {

    /**
     * The broadcast action the receiver listens for; the records themselves come in the "workList"
     * extra.
     */
    private static final String ACTION_WORK_LIST = "cradapp.project.cic_cr.action.get_work_list";
    /** Customer service is position type 1. */
    private static final int POSITION_TYPE = 1;

    /**
     * Kept for onClick, which passes it to both OriginalPostActivity and WorkingActivity.
     */
    private String mMalfunctionId;
    /**
     * Read once in onCreateView and forwarded unchanged to WorkingActivity.
     */
    private int mTabPosition;
    /**
     * Null until the first broadcast, and replaced by each later one, so it always holds the
     * latest list heard while resumed.
     */
    private String mWorkList;

    /** The detail task broadcasts the working records of the order. */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no "workList" extra sets this back to null, which onClick treats
            // the same as no records.
            mWorkList = intent.getStringExtra("workList");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.malfunction_fragment_post_content_feedback, container, false);
        Bundle args = getArguments();
        // The fragment must be created with an arguments bundle that holds both the tab index and
        // the order id.
        mTabPosition = args.getInt(PostOrderContentActivity.CONTENT_PAGE);
        mMalfunctionId = args.getString(PostOrderContentActivity.MALFUNCTION_ID);

        TextView contactNameTv = (TextView) view.findViewById(R.id.contact_name_tv_post_content_feedback);
        TextView roomTv = (TextView) view.findViewById(R.id.room_tv_post_content_feedback);
        TextView bookTimeTv = (TextView) view.findViewById(R.id.book_time_tv_post_content_feedback);
        TextView contactTv = (TextView) view.findViewById(R.id.contact_tv_post_content_feedback);
        TextView servicerTv = (TextView) view.findViewById(R.id.servicer_tv_post_content_feedback);
        TextView servicerRemarkTv = (TextView) view.findViewById(R.id.servicer_remark_tv_post_content_feedback);
        TextView managerTv = (TextView) view.findViewById(R.id.manager_tv_post_content_feedback);
        TextView malfunctionNoTv = (TextView) view.findViewById(R.id.malfunction_no_tv_post_content_feedback);
        TextView managerRemarkTv = (TextView) view.findViewById(R.id.manager_remark_tv_post_content_feedback);
        TextView ownerRemarkTv = (TextView) view.findViewById(R.id.owner_remark_tv_post_content_feedback);
        TextView laborCostTv = (TextView) view.findViewById(R.id.labor_cost_tv_post_content_feedback);
        TextView materialCostTv = (TextView) view.findViewById(R.id.material_cost_tv_post_content_feedback);
        TextView autoGradeTv = (TextView) view.findViewById(R.id.auto_grade_tv_post_content_feedback);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        view.findViewById(R.id.check_original).setOnClickListener(this);
        view.findViewById(R.id.check_working_log).setOnClickListener(this);
        view.findViewById(R.id.back_title).setOnClickListener(this);

        UserInterface user = MalfunctionModule.getInstance().getUser();
        // With no logged-in user no request is made, no broadcast comes, and the working-log
        // button only shows the no-log message.
        if (user != null) {
            // The twelve text views are filled in this order by the detail task.
            new GetMalfunctionDetail(autoGradeTv, getActivity(), ratingBar, POSITION_TYPE,
                    contactNameTv, roomTv, bookTimeTv, contactTv, servicerTv, servicerRemarkTv, managerTv,
                    malfunctionNoTv, managerRemarkTv, ownerRemarkTv, laborCostTv, materialCostTv)
                    .execute(String.valueOf(POSITION_TYPE), user.getUserId(), mMalfunctionId, user.getUserToken());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; a broadcast sent while the page is paused is
        // lost, and mWorkList keeps its old value.
        getActivity().registerReceiver(mReceiver, new IntentFilter(ACTION_WORK_LIST));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_original) {
            Intent intent = new Intent(getActivity(), OriginalPostActivity.class);
            intent.putExtra(OriginalPostActivity.EXTRA_MALFUNCTION_ID, mMalfunctionId);
            startActivity(intent);
        } else if (id == R.id.check_working_log) {
            // For example, a list of "[]" shows the no-log message, while a list holding one
            // record object opens the log; only the exact two-character string counts as empty.
            if (mWorkList == null || mWorkList.equals("[]")) {
                showInfo(R.string.malfunction_no_work_log);
            } else {
                // The tab position goes along so that the log page knows which list tab the order
                // came from.
                WorkingActivity.start(getActivity(), mMalfunctionId, mWorkList, mTabPosition);
            }
        } else if (id == R.id.back_title) {
            // Closes the host activity, not just this fragment.
            getActivity().finish();
        }
    }
}
