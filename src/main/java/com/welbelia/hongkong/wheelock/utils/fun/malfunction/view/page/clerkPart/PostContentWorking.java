/*
 * Shows one malfunction work order to a clerk and handles the page's buttons. onCreateView reads
 * the content page and malfunction id from the fragment arguments and shows or hides sections and
 * texts for that page. It then starts GetMalfunctionDetail tasks that fill the views, using the
 * current user's id and token. The work list and phone number arrive later by broadcast, through a
 * receiver that is registered in onResume and unregistered in onPause. onClick reads those fields
 * to place a call or open the working log.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

public class PostContentWorking extends MalfunctionBaseFragment implements View.OnClickListener {

    /**
     * Passed as the first execute argument of every GetMalfunctionDetail task started in
     * onCreateView.
     */
    private final String TYPE = "1";
    /**
     * Set from the arguments in onCreateView and forwarded to OriginalPostActivity and
     * WorkingActivity.
     */
    private String malFunctionId;
    /**
     * Both stay null until the matching broadcast arrives; onClick treats a null workList as
     * having no log.
     */
    private String workList, phone;

    /**
     * Created in onCreateView but registered only from onResume to onPause, so broadcasts sent
     * while the page is paused never update workList or phone.
     */
    private BroadcastReceiver receiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.malfunction_fragment_post_content_working, container, false);

        // get parameters
        final Bundle arg = getArguments();
        // PostOrderContentActivity.setAttachment puts the tab position under this key.
        final int contentPage = arg.getInt(PostOrderContentActivity.CONTENT_PAGE);
        malFunctionId = arg.getString(PostOrderContentActivity.MALFUNCTION_ID);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        ImageView back = (ImageView) view.findViewById(R.id.back_content_working);
        back.setOnClickListener(this);
        TextView call = (TextView) view.findViewById(R.id.contact_type);
        call.setOnClickListener(this);

        TextView postPeople = (TextView) view.findViewById(R.id.post_people);
        //code for the underline
        call.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Anti-aliasing smooths the underlined contact link text.
        call.getPaint().setAntiAlias(true);

        TextView serviceClerk = (TextView) view.findViewById(R.id.servicer_name);
        TextView orderCode = (TextView) view.findViewById(R.id.order_code);
        TextView bookTime = (TextView) view.findViewById(R.id.book_time);
        TextView postType = (TextView) view.findViewById(R.id.order_classify);
        TextView serviceNote = (TextView) view.findViewById(R.id.servicer_comment);
        TextView postworker = (TextView) view.findViewById(R.id.textView1);
        TextView postName = (TextView) view.findViewById(R.id.work_);
        TextView manager = (TextView) view.findViewById(R.id.manager_name);
        TextView managerInstruction = (TextView) view.findViewById(R.id.manager_comment);
        TextView servicePerson = (TextView) view.findViewById(R.id.worker_name);
        TextView fixCost = (TextView) view.findViewById(R.id.repair_price);
        LinearLayout priceLayout = (LinearLayout) view.findViewById(R.id.price_area);
        RelativeLayout rateLayout = (RelativeLayout) view.findViewById(R.id.rateArea);
        RatingBar rateBar = (RatingBar) view.findViewById(R.id.rateing_bar);

        Button checkOriginal = (Button) view.findViewById(R.id.check_original);
        checkOriginal.setOnClickListener(this);
        Button checkLog = (Button) view.findViewById(R.id.check_working_log);
        checkLog.setOnClickListener(this);

        // 依傳入的 content page 決定文字和顯示區塊
        if (contentPage == 3) {
            // Page 3 hides price and rating. Page 4 changes the title and hides rating and
            // confirm. Every other page, including 5, gets the done-post title and a visible
            // confirm button, which page 5 hides again further down.
            priceLayout.setVisibility(View.GONE);
            rateLayout.setVisibility(View.GONE);
        } else if (contentPage == 4) {
            postName.setText(getResources().getString(R.string.malfunction_post_feedback));
            rateLayout.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        } else {
            postName.setText(getResources().getString(R.string.malfunction_done_post));
            confirm.setVisibility(View.VISIBLE);
        }

        // Passed to the detail tasks along with the views they fill.
        int positionType = MalfunctionModule.getInstance().getUser().getPositionType();

        // 抓 user
        UserInterface User = MalfunctionModule.getInstance().getUser();
        String clerkId = User.getUserId();
        String authenticationKey = User.getUserToken();


        // 完工回單隱藏確認按鈕，並載入評分
        if (contentPage == 5) {
            confirm.setVisibility(View.GONE);
            // Page 5 starts this task, which also gets the rating bar and the extra text view, in
            // addition to the general task below, so both tasks write into the same views.
            new GetMalfunctionDetail(postworker, getActivity(), rateBar, positionType, serviceClerk, orderCode,
                    bookTime, postType, serviceNote, manager, managerInstruction,
                    servicePerson, fixCost, postPeople, call).execute(TYPE, clerkId, malFunctionId, authenticationKey);
        }


        // 載入工單內容
        new GetMalfunctionDetail(getActivity(), positionType, serviceClerk, orderCode, bookTime,
                postType, serviceNote, manager, managerInstruction, servicePerson, fixCost, postPeople, call)
                .execute(TYPE, clerkId, malFunctionId, authenticationKey);

        // broadcast 傳 work list
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only these two action strings are handled; a broadcast carrying any other action
                // changes nothing.
                if (action.equals("cradapp.project.cic_cr.action.get_work_list")) {
                    workList = intent.getStringExtra("workList");
                    Log.d("施工记录", workList);
                }
                if (action.equals("phone"))
                {
                    // Used by the contact_type link; until this broadcast arrives, callPhone
                    // receives null.
                    phone = intent.getStringExtra("phone");
                }
            }
        };

        return view;
    }


    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        // Confirm and back both just finish the host activity, with no other step.
        if (buttonId == R.id.confirm) {
            getActivity().finish();
        } else if (buttonId == R.id.contact_type)
        {
            callPhone(phone);
        }else if (buttonId == R.id.back_content_working) {
            getActivity().finish();
        } else if (buttonId == R.id.check_original) {
            // check original post
            Intent intent = new Intent(getActivity(), OriginalPostActivity.class);
            intent.putExtra("malFunctionId", malFunctionId);
            startActivity(intent);
        } else if (buttonId == R.id.check_working_log) {
            // "[]" is an empty JSON array, so an empty list is handled like a missing one: a
            // message is shown instead of opening WorkingActivity.
            if (workList == null || workList.equals("[]")) showInfo(R.string.malfunction_no_work_log);
            else {
                Intent intent = new Intent(getActivity(), WorkingActivity.class);
                intent.putExtra("malFunctionId", malFunctionId); // 在 working 中新增記錄要用的
                intent.putExtra("workList", workList);
                startActivity(intent);
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cradapp.project.cic_cr.action.get_work_list");
        filter.addAction("phone");
        // Paired with the unregister in onPause, so the receiver is attached only while the page
        // is resumed.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }
}
