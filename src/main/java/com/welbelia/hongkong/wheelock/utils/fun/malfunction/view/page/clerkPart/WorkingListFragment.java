/*
 * Shows a malfunction's work log as a list, decoding a JSON array from the fragment arguments on a
 * background task and passing the parsed records to a list adapter. newInstance packs the
 * malfunction id, the JSON text and the tab position into the arguments. onCreateView reads them
 * back, sets the feedback button's visibility from the user's position type and the tab, and
 * starts the parse. When parsing ends, the task hands the records and an all-finished flag to the
 * adapter and may hide the feedback button again. The button opens an add-interrupt page with the
 * same arguments.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.WorkerConditionListItemAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkingListFragment extends Fragment implements View.OnClickListener{
    public static final String ADD_FEED_BACK = "addFeedBack";
    private static final String TAG = "WorkingListFragment";
    public Context mContext;
    private Button addFeedBack;
    private WorkerConditionListItemAdapter mAdapter;
    /**
     * Written by the background parse: it ends true only if every entry in the JSON array has
     * IsOver true. onPostExecute reads it back.
     */
    private boolean isAllOver;
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        Log.d(TAG, "onCreateView in WorkingListFragment");
        final View view = inflater.inflate(R.layout.malfunction_fragment_post_content_working_log,container,false);
        ListView listView = (ListView) view.findViewById(R.id.working_list);
        addFeedBack = (Button) view.findViewById(R.id.add_feedback);
        addFeedBack.setOnClickListener(this);
        // The adapter starts empty, and rows appear only after getWorkList finishes.
        WorkerConditionListItemAdapter adapter = new WorkerConditionListItemAdapter(getActivity(),new ArrayList<record_>());
        listView.setAdapter(adapter);

        // Position type 3 shows the feedback button and 1 or 2 hides it; any other value keeps the
        // layout's own visibility.
        int user = MalfunctionModule.getInstance().getUser().getPositionType();
        if(user == 3){
            addFeedBack.setVisibility(View.VISIBLE);
        }else if( user ==1 || user == 2) {
            addFeedBack.setVisibility(View.GONE);
        }
        Bundle args = getArguments();
        String workListJson = args.getString("workList");
        String[] strs = {workListJson};
        // The tab check below and the row-count check in onPostExecute both run after this and can
        // hide the button again, whatever the role check chose.
        new getWorkList(getActivity(),adapter).execute(strs);

        int tabPosition = args.getInt("tabPosition");
        // Tabs 4 and 5 never show the feedback button, whatever the user's role.
        if(tabPosition == 4 ||tabPosition == 5){
            addFeedBack.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_feedback) {
            Bundle args = getArguments();
            // The new page gets this fragment's own arguments, so it sees the same malfunction id,
            // work list and tab position.
            final Fragment addInterruptFragment = AddInterruptFragment.newInstance(mContext,args);

            FragmentTransaction transaction =  getFragmentManager().beginTransaction();
            transaction.replace(R.id.container,addInterruptFragment);
            // Adding to the back stack lets Back return to this list.
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }

    /**
     * onCreateView and onClick read back the keys written here through getArguments().
     */
    public static Fragment newInstance(Context context, String malFunctionId, String workList,int tabPosition){
        Bundle args = new Bundle();
        args.putString("malFunctionId",malFunctionId);
        args.putString("workList", workList);
        args.putInt("tabPosition",tabPosition);
        Fragment fragment = new WorkingListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * One parsed work entry; num is the count of finished entries up to and including this one in
     * the source array.
     */
    public static class record_{
        public record_(String startTime, String endTime, String remark, boolean isOver, int num) {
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
     * Parses on a worker thread and touches views only in onPreExecute and onPostExecute, which
     * run on the UI thread.
     */
    class getWorkList extends AsyncTask<String,Void,Void>{
        public getWorkList(Context context, WorkerConditionListItemAdapter adapter){
            this.context = context;
            this.adapter = adapter;
        }

        private ProgressDialog progress;
        private Context context;
        private WorkerConditionListItemAdapter adapter;
        private ArrayList<record_> result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context);
            progress.setMessage(mContext.getResources().getString(R.string.loading_message));
            // The dialog can be closed with Back but not by a touch outside it; onPostExecute
            // dismisses it in any case.
            progress.setCancelable(true);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }
        @Override
        protected Void doInBackground(String... json) {
            try {
                JSONArray jArray = new JSONArray(json[0]);

                ArrayList<record_> records = new ArrayList<record_>();

                // Starts true and drops to false at the first unfinished entry; with an empty
                // array it stays true.
                isAllOver = true;
                int i = 0;
                for(int j=0; j<jArray.length(); j++){
                    JSONObject jObject = jArray.getJSONObject(j);
                    String startTime = jObject.getString("WorkStartTime");
                    String endTime = jObject.getString("WorkEndTime");

                    String remark = jObject.getString("WorkRemark");
                    boolean isOver = jObject.getBoolean("IsOver");

                    if(!isOver){
                        isAllOver = false;
                    }

                    // Example: IsOver values true, false, true give num 1, 1, 2.
                    if(isOver){
                        i++;
                    }
                    record_ record = new record_(startTime,endTime,remark,isOver,i);

                    // Keeps the first entry whatever its state, and after it only finished ones.
                    // From true, false, true the list holds the first and third entries with num 1
                    // and 2; from false, true it holds both, with num 0 and 1.
                    if(records.size() == 0){
                        records.add(record);
                    } else if(isOver){
                        records.add(record);
                    }
                }

                result = records;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(result != null){
                adapter.setAllOver(isAllOver);
                adapter.add(result);
            }
            adapter.notifyDataSetChanged();

            // Six or more rows, counted from the adapter after the add, hide the feedback button.
            if(adapter.getCount()>= 6){
                addFeedBack.setVisibility(View.GONE);
            }

            // The dialog is dismissed last, also when parsing failed, since onPostExecute runs
            // either way.
            progress.dismiss();
        }
    }
}
