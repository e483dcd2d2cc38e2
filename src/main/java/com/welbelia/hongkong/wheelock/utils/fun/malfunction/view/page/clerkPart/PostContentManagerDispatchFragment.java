/*
 * Shows an order to the estate manager (position type 2) on the dispatch tabs by starting one
 * GetMalfunctionDetail task that fills the text views and the three PostContentButtons it is
 * given. The tab index and order id come from the fragment's arguments, keyed by
 * PostOrderContentActivity. The manager's remark arrives separately as a broadcast, which a
 * receiver shows in a view that starts hidden. The receiver is registered in onResume and removed
 * in onPause, so it only hears broadcasts while the fragment is in the foreground. Clicks open the
 * original post for the same order id or close the host activity.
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
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.PostContentButton;

/**
 * The estate manager's page of an order to dispatch (tabs 1 and 2): number, book and service
 * time, classify, servicer and customer service remark; on tab 2 the buttons show who checked,
 * dispatched and did the work, and the manager's remark is shown.
 */
public class PostContentManagerDispatchFragment extends MalfunctionBaseFragment implements View.OnClickListener {

    /**
     * The same string is both the broadcast action and the extra key that holds the remark text.
     */
    private static final String ACTION_MANAGER_REMARK = "managerRemark";
    /** The estate manager is position type 2. */
    private static final int POSITION_TYPE = 2;

    /**
     * Kept so onClick can pass it to OriginalPostActivity after onCreateView has returned.
     */
    private String mMalfunctionId;
    private TextView mManagerRemarkTv;

    /** On tab 2 the detail task broadcasts the manager's remark. */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs only while the fragment is resumed; a broadcast sent while it is paused is
            // never seen, and the remark view stays hidden.
            mManagerRemarkTv.setText(intent.getStringExtra(ACTION_MANAGER_REMARK));
            mManagerRemarkTv.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.malfunction_fragment_post_content_dispatch, container, false);
        // The fragment must be created with an arguments bundle that holds both the tab index and
        // the order id.
        Bundle args = getArguments();
        int tabPosition = args.getInt(PostOrderContentActivity.CONTENT_PAGE);
        mMalfunctionId = args.getString(PostOrderContentActivity.MALFUNCTION_ID);

        TextView malfunctionNoTv = (TextView) view.findViewById(R.id.malfunction_no_tv_post_content_dispatch);
        TextView bookTimeTv = (TextView) view.findViewById(R.id.book_time_tv_post_content_dispatch);
        TextView serviceTimeTv = (TextView) view.findViewById(R.id.service_time_tv_post_content_dispatch);
        TextView classifyTv = (TextView) view.findViewById(R.id.classify_tv_post_content_dispatch);
        TextView servicerTv = (TextView) view.findViewById(R.id.servicer_tv_post_content_dispatch);
        TextView remarkTv = (TextView) view.findViewById(R.id.remark_tv_post_content_dispatch);
        mManagerRemarkTv = (TextView) view.findViewById(R.id.manager_remark_tv_post_content_dispatch);
        PostContentButton checkBtn = (PostContentButton) view.findViewById(R.id.check_btn_post_content_dispatch);
        PostContentButton managerBtn = (PostContentButton) view.findViewById(R.id.manager_btn_post_content_dispatch);
        PostContentButton workerBtn = (PostContentButton) view.findViewById(R.id.worker_btn_post_content_dispatch);
        view.findViewById(R.id.check_original).setOnClickListener(this);
        view.findViewById(R.id.back_title).setOnClickListener(this);
        // Hidden until the remark broadcast arrives, so tabs that never get one show no empty
        // remark row.
        mManagerRemarkTv.setVisibility(View.GONE);

        UserInterface user = MalfunctionModule.getInstance().getUser();
        // With no logged-in user no request is made, and every field stays as it was inflated.
        if (user != null) {
            // The tab position and the three PostContentButtons go to the task, and the execute
            // arguments follow the order used on every staff page.
            new GetMalfunctionDetail(getActivity(), POSITION_TYPE, true, tabPosition, checkBtn, managerBtn, workerBtn,
                    malfunctionNoTv, bookTimeTv, serviceTimeTv, classifyTv, servicerTv, remarkTv)
                    .execute(String.valueOf(POSITION_TYPE), user.getUserId(), mMalfunctionId, user.getUserToken());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each register here is matched by the unregister in onPause; unregistering a receiver
        // that is not registered throws.
        getActivity().registerReceiver(mReceiver, new IntentFilter(ACTION_MANAGER_REMARK));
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
            // Opens the report as first posted for this same order id.
            Intent intent = new Intent(getActivity(), OriginalPostActivity.class);
            intent.putExtra(OriginalPostActivity.EXTRA_MALFUNCTION_ID, mMalfunctionId);
            startActivity(intent);
        } else if (id == R.id.back_title) {
            // Closes the host activity, not just this fragment.
            getActivity().finish();
        }
    }
}
