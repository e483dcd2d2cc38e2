/*
 * Shows a malfunction's work log and the clerk's actions on it, loading the data through a request
 * task and receiving it back as a broadcast instead of from the fragment arguments. onCreate reads
 * the malfunction id and tab position. onCreateView builds the list and buttons, creates the
 * broadcast receiver and starts GetMalfunctionDetail; onResume and onPause register and unregister
 * that receiver. When the detail broadcast arrives, setWorkListData flattens each detail's work
 * list and collects its type and labor cost. setWorkRecordData then turns those work records into
 * Record rows, and the receiver refreshes the adapter and decides which buttons stay visible. The
 * buttons add feedback, finish the job or resume work.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDo;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalFunctionDetailData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.WorkRecordData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.WorkerConditionListItemAdapterV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionActivity;
import com.welbelia.utils.resource.Toast;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;

public class WorkingListFragmentV2 extends Fragment implements View.OnClickListener {
    private static final String TAG = "WorkingListFragmentV2";
    public Context mContext;
    /**
     * Flattened work records from every detail entry, rebuilt by setWorkListData on each detail
     * broadcast.
     */
    private List<WorkRecordData> mWorkRecordDataList;
    private List<MalFunctionDetailData> mMalFunctionDetailDataList;
    /**
     * One type per detail entry, in arrival order; the receiver checks only the first.
     */
    private List<Integer> mType;
    private boolean mIsNewRequestMethod = true;
    private String malFunctionId;
    private final String TYPE = "3";
    private BroadcastReceiver receiver;
    private ArrayList<Record> mRecords;
    /**
     * One labor cost per detail entry; the end-working branch reads only the first.
     */
    private List<Float> mLaborCost;
    /**
     * Only ever cleared in setWorkRecordData, so once any unfinished record arrives it stays false
     * for this instance.
     */
    private boolean mIsAllOver = true; //所有工作记录是否都已完成
    /**
     * Stays false until the continue button is pressed, then stays true even if the dialog is
     * cancelled; it is the flag handed to ClerkUserDo.
     */
    private boolean mIsContinueWork = false;
    private int mTabPosition;

    /**
     * Android re-creates fragments through the public no-argument constructor, so mContext is set
     * only when the fragment is built through newInstance.
     */
    public WorkingListFragmentV2(Context context) {
        mContext = context;
    }

    public WorkingListFragmentV2() {

    }

    /**
     * onCreate reads the malfunction id and tab position back from these arguments, and onClick
     * passes the whole bundle on to the feedback page.
     */
    public static Fragment newInstance(Context context, String malFunctionId, String workList,int tabPosition){
        Bundle args = new Bundle();
        args.putString("malFunctionId", malFunctionId);
        args.putString("workList", workList);
        args.putInt("tabPosition", tabPosition);
        Fragment fragment = new WorkingListFragmentV2(context);
        fragment.setArguments(args);
        return fragment;
    }

    private void getMalFuncDetailData() {
            UserInterface user = MalfunctionModule.getInstance().getUser();
            String userId = user.getUserId();
            String userToken = user.getUserToken();
            // This only starts the request; the list is filled when a malFunctionDetailData
            // broadcast reaches the receiver.
            new GetMalfunctionDetail(getActivity(), mIsNewRequestMethod).execute(TYPE, userId, malFunctionId, userToken);
    }

    private void setWorkRecordData() {
        mRecords.clear(); //如果调用多次
        // With a null list no rows are made and mIsAllOver keeps its previous value.
        if (mWorkRecordDataList != null) {
            int i = 0;
            for (WorkRecordData workRecordData : mWorkRecordDataList) {
                String startTime = workRecordData.getWorkStartTime();
                String endTime = workRecordData.getWorkEndTime();
                String remark = workRecordData.getWorkRemark();
                boolean isOver = workRecordData.isOver();
                Log.d(TAG, "startTime: " + startTime + " endTime: " + endTime + " remark: " + remark + " isOver: " + isOver);
                // num counts the finished records so far: true, false, true gives 1, 1, 2, and a
                // leading unfinished record gets 0.
                if (isOver) {
                    ++i;
                }
                Record record = new Record(startTime, endTime, remark, isOver, i);
                mRecords.add(record);
                if (!isOver) {
                    mIsAllOver = false;
                }
            }
        }
    }

    private void setWorkListData() {
        // Only the record list is cleared; mType and mLaborCost are appended to on every call, so
        // after repeated broadcasts index 0 still holds the first detail's values.
        mWorkRecordDataList.clear(); //如果调用多次
        if (mMalFunctionDetailDataList != null) {
            for (MalFunctionDetailData malFunctionDetailData :mMalFunctionDetailDataList) {
                mWorkRecordDataList.addAll(malFunctionDetailData.getWorkingList());
                mType.add((int) malFunctionDetailData.getType());

                mLaborCost.add(malFunctionDetailData.getLaborCost());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //动态注册接收消息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WORK_LIST_FULL);
        intentFilter.addAction("malFunctionDetailData");
        intentFilter.addAction(WORK_DONE);
        // The receiver is created in onCreateView, which the fragment lifecycle runs before
        // onResume, so it is non-null here. Paired with onPause, broadcasts are handled only while
        // the fragment is resumed.
        getActivity().registerReceiver(receiver,intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created once here, before onCreateView and the receiver use them.
        mWorkRecordDataList = new ArrayList<>();
        mRecords = new ArrayList<>();
        mType = new ArrayList<>();
        mLaborCost = new ArrayList<>();

        Bundle args = getArguments();
        malFunctionId = args.getString("malFunctionId");
        mTabPosition = args.getInt("tabPosition");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        final View view = inflater.inflate(R.layout.malfunction_fragment_post_content_working_logv2, container, false);
        final TextView noteText = (TextView) view.findViewById(R.id.note_tv);
        final ListView listView = (ListView) view.findViewById(R.id.working_list);

        final Button addFeedBack = (Button) view.findViewById(R.id.add_feedback);
        addFeedBack.setOnClickListener(this);
        final Button endWorking = (Button) view.findViewById(R.id.end_working);
        endWorking.setOnClickListener(this);
        final Button continueWork = (Button) view.findViewById(R.id.working_log_continue);
        continueWork.setOnClickListener(this);

        final WorkerConditionListItemAdapterV2 adapter = new WorkerConditionListItemAdapterV2(getActivity(), new ArrayList<Record>());
        listView.setAdapter(adapter);
        int userType = MalfunctionModule.getInstance().getUser().getPositionType();
        // Position type 3 shows feedback, 1 or 2 hides every clerk control, and other values keep
        // the layout defaults.
        if (userType == 3) {
            addFeedBack.setVisibility(View.VISIBLE);
        } else if( userType == 1 || userType == 2) {
            addFeedBack.setVisibility(View.GONE);
            noteText.setVisibility(View.GONE);
            endWorking.setVisibility(View.GONE);
            continueWork.setVisibility(View.GONE);
        }
        //START 全部隐藏
        if(mTabPosition == 4 ||mTabPosition == 5){
            addFeedBack.setVisibility(View.GONE);
            endWorking.setVisibility(View.GONE);
            noteText.setVisibility(View.GONE);
            continueWork.setVisibility(View.GONE);
        }
        //END 全部隐藏


        /*******************************START 接收广播***********************************/
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                String action = intent.getAction();

                if (action.equals(WORK_LIST_FULL)) {
                    // The action name doubles as the extra key; a missing extra reads as false and
                    // changes nothing.
                    boolean isRecordFull = intent.getBooleanExtra(WORK_LIST_FULL, false);
                    Log.d(TAG, "isRecordFull: " + isRecordFull);
                    if(isRecordFull){
                        addFeedBack.setVisibility(View.GONE);
                        // With the feedback button gone, the end-working button is centered and
                        // its icon spacing set to 10 pixels.
                        endWorking.setGravity(Gravity.CENTER_HORIZONTAL);
                        endWorking.setCompoundDrawablePadding(10);
                    }
                } else if (action.equals(WORK_DONE)) {
                    boolean isWorkDone = intent.getBooleanExtra(WORK_DONE,false);

                    if (isWorkDone) {
                        endWorking.setVisibility(View.GONE);
                        addFeedBack.setVisibility(View.GONE);
                    }

                } else if (action.equals("malFunctionDetailData")) {
                    // If the extra is missing this is null; setWorkListData then adds nothing, and
                    // no rows are built.
                    mMalFunctionDetailDataList = (List<MalFunctionDetailData>) intent.getSerializableExtra("malFunctionDetailDataList");

                    // Order matters: setWorkListData fills mWorkRecordDataList, which
                    // setWorkRecordData then reads.
                    setWorkListData();
                    setWorkRecordData();
                    adapter.setIsAllover(mIsAllOver);
                    adapter.add(mRecords);
                    adapter.setType(mType);
                    adapter.notifyDataSetChanged();

                    // With no records at all the flag stays true, so an empty log also hides
                    // end-working and feedback and can show continue.
                    if(mIsAllOver){
                        // Continue is offered only to position type 3 on tabs below 4.
                        if (MalfunctionModule.getInstance().getUser().getPositionType() == 3
                                && mTabPosition < 4){
                            continueWork.setVisibility(View.VISIBLE);
                        }
                        endWorking.setVisibility(View.GONE);
                        addFeedBack.setVisibility(View.GONE);
                    }

                    /**
                     * 如果类型 == 8 则隐藏所有操作按钮
                     */
                    if (mType != null && mType.size() != 0){
                        if (mType.get(0) == 8) {
                            endWorking.setVisibility(View.GONE);
                            addFeedBack.setVisibility(View.GONE);
                            continueWork.setVisibility(View.GONE);
                        }
                    }
                    // Five or more rows (size 5 > 4) hide feedback and continue, even if continue
                    // was just shown above, and center the end-working button.
                    if (mRecords.size() > 4) {
                        addFeedBack.setVisibility(View.GONE);
                        continueWork.setVisibility(View.GONE);
                        endWorking.setGravity(Gravity.CENTER_HORIZONTAL);
                        endWorking.setCompoundDrawablePadding(10);
                    }
                }
            }
        };
        /*******************************END 接收广播***********************************/
        getMalFuncDetailData();
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_feedback) {
            Bundle args = getArguments();
            final Fragment addInterruptFragment = AddInterruptFragmentV2.newInstance(mContext, args);

            FragmentTransaction transactionAdd = getFragmentManager().beginTransaction();
            transactionAdd.replace(R.id.container, addInterruptFragment);
            transactionAdd.addToBackStack(null);
            transactionAdd.commit();
        } else if (id == R.id.end_working) {
            float laborCost; //跳转耗材页面的费用
            // Falls back to 0 when no detail has arrived yet.
            if (mLaborCost == null || mLaborCost.size() == 0) {
                laborCost = 0;
            } else {
                laborCost = mLaborCost.get(0);
            }
            // Opens the completion page for this malfunction. On RESULT_OK a toast is shown and
            // the host activity is closed through the result's targetUI(); other result codes and
            // errors do nothing.
            MalfunctionActivity.startMalClerkDoneFragment(getActivity(), this, malFunctionId)
                    .subscribe(new Action1<Result<WorkingListFragmentV2>>() {
                        @Override
                        public void call(Result<WorkingListFragmentV2> integerResult) {
                            if (integerResult.resultCode() == Activity.RESULT_OK) {
                                Toast.Short(integerResult.targetUI().getActivity(), "完工成功");
                                integerResult.targetUI().getActivity().finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        } else if (id == R.id.working_log_continue) {
            // Set before the dialog, so the confirm handler passes true to ClerkUserDo.
            mIsContinueWork = true;
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.malfunction_worker_continue)
                    .setMessage(R.string.malfunction_working_log_continue)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserInterface user = MalfunctionModule.getInstance().getUser();
                            String userId = user.getUserId();
                            String userToken = user.getUserToken();
                            new ClerkUserDo(getActivity(), mIsContinueWork).execute(userId, malFunctionId, userToken);
                        }
                    }).setNegativeButton(R.string.util_text_cancel, null).show();
        }

    }

    /**
     * One work-log row for the adapter; num counts the finished records up to and including this
     * one.
     */
    public static class Record{
        public Record(String startTime, String endTime, String remark, boolean isOver, int num) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.remark = remark;
            this.isOver = isOver;
            this.num = num;
        }

        private String startTime;
        private String endTime;
        private String remark;
        private boolean isOver;
        private int num;

        public String getStartTime() {
            return startTime;
        }
        public String getEndTime() {
            return endTime;
        }
        public String getRemark() {
            return remark;
        }
        public boolean isOver(){
            return isOver;
        }
        public int num(){
            return num;
        }
    }

    /**
     * Each is used both as a broadcast action name and as the key of the boolean extra that
     * broadcast carries.
     */
    public static final String WORK_DONE = "workdone";
    public static final String WORK_LIST_FULL = "workListFull";
}
