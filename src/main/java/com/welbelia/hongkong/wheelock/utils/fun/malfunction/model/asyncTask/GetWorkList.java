/*
 * Turns a JSON array of work records into WorkingListFragmentV2.Record objects for a list adapter
 * and reports the list's state by broadcast. A progress dialog is shown first. The parsed list is
 * held in the result field until onPostExecute hands it to the adapter along with the all-finished
 * flag. A "workdone" broadcast goes out when no record is unfinished, and "workListFull" when the
 * adapter reports six or more items.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.WorkerConditionListItemAdapterV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.WorkingListFragmentV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a work-record JSON array passed as params[0]. Parsing runs on the background thread;
 * the adapter is filled and notified on the UI thread.
 */
public class GetWorkList extends AsyncTask<String, Void, Void> {

    private Context context;
    private WorkerConditionListItemAdapterV2 adapter;
    /**
     * This starts true and is only ever set false. An empty array therefore counts as all finished
     * and still sends "workdone".
     */
    boolean isAllOver = true;
    private ProgressDialog progressDialog;
    /**
     * This stays null if parsing fails. onPostExecute then adds nothing but still notifies the
     * adapter.
     */
    private ArrayList<WorkingListFragmentV2.Record> result;

    public GetWorkList(Context context, WorkerConditionListItemAdapterV2 adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("loading...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            JSONArray jsonArray = new JSONArray(params[0]);
            ArrayList<WorkingListFragmentV2.Record> list = new ArrayList<WorkingListFragmentV2.Record>();
            // running count of finished records
            int g = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String start = jo.getString("WorkStartTime");
                String end = jo.getString("WorkEndTime");
                String remark = jo.getString("WorkRemark");
                boolean isOver = jo.getBoolean("IsOver");
                if (!isOver) {
                    isAllOver = false;
                }
                if (isOver) {
                    g = g + 1;
                }
                // g counts the finished records up to and including this one. For IsOver values
                // false, true, false, true the records get 0, 1, 1, 2, and the first, second and
                // fourth are kept.
                WorkingListFragmentV2.Record r = new WorkingListFragmentV2.Record(start, end, remark, isOver, g);
                // The first record is always kept, finished or not. Later ones are kept only if
                // finished.
                if (list.size() == 0) {
                    list.add(r);
                } else if (isOver) {
                    list.add(r);
                }
            }
            if (isAllOver) {
                Intent intent = new Intent("workdone");
                intent.putExtra("workdone", true);
                // This is sent from the background thread, before onPostExecute updates the
                // adapter.
                context.sendBroadcast(intent);
            }
            result = list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (result != null) {
            adapter.setIsAllover(isAllOver);
            adapter.add(result);
        }
        adapter.notifyDataSetChanged();
        // The count is checked after the new records are added, using whatever the adapter now
        // reports.
        if(adapter.getCount() >= 6){
            Intent intent = new Intent("workListFull");
            intent.putExtra("workListFull", true);
            context.sendBroadcast(intent);
        }
        progressDialog.dismiss();
    }
    
    private static int sRequestType = -1;
}
