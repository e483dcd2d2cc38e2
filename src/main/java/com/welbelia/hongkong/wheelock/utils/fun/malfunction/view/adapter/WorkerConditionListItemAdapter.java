package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.WorkingListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the working log of one order: the number of each finished work, its start and end time
 * and remark. An unfinished work shows as under way unless every work is finished (first
 * version of the working log page).
 */
public class WorkerConditionListItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<WorkingListFragment.record_> mRecords = new ArrayList<>();
    private boolean mIsAllOver;

    /**
     * The records are copied, so later changes to the caller's list do not show until add is
     * called.
     */
    public WorkerConditionListItemAdapter(Context context, List<WorkingListFragment.record_> records) {
        mContext = context;
        if (records != null) {
            mRecords.addAll(records);
        }
    }

    /** Whether every work of the order is finished. */
    public void setAllOver(boolean isAllOver) {
        mIsAllOver = isAllOver;
    }

    /**
     * Shows the given records in place of the ones held, so a list built again from the same
     * detail is not shown twice.
     */
    public void add(List<WorkingListFragment.record_> records) {
        // Passing the adapter's own list would clear it before the copy and empty the log. The
        // identity check keeps it as it is.
        if (records == mRecords) {
            return;
        }
        mRecords.clear();
        if (records != null) {
            mRecords.addAll(records);
        }
    }

    @Override
    public int getCount() {
        return mRecords.size();
    }

    @Override
    public WorkingListFragment.record_ getItem(int position) {
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkingListFragment.record_ record = mRecords.get(position);
        // mIsAllOver applies to every row, so calling setAllOver does not redraw rows already
        // shown; notifyDataSetChanged does.
        return getRowView(mContext, convertView, parent, record.num(), record.getStartTime(),
                record.getEndTime(), record.getRemark(), record.isOver(), mIsAllOver);
    }

    /**
     * The row of one work, for this adapter and WorkerConditionListItemAdapterV2: its number,
     * times, remark and state. An unfinished work shows as finished when orderDone is true.
     */
    static View getRowView(Context context, View convertView, ViewGroup parent, int num, String startTime,
                           String endTime, String remark, boolean isOver, boolean orderDone) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.malfunction_item_working_record, parent, false);
        }
        TextView numTv = (TextView) view.findViewById(R.id.num_tv_malfunction_item_working_record);
        TextView startTv = (TextView) view.findViewById(R.id.start_time_tv_malfunction_item_working_record);
        TextView endTv = (TextView) view.findViewById(R.id.end_time_tv_malfunction_item_working_record);
        TextView remarkTv = (TextView) view.findViewById(R.id.remark_tv_malfunction_item_working_record);
        TextView stateTv = (TextView) view.findViewById(R.id.state_tv_malfunction_item_working_record);

        numTv.setText(String.valueOf(num));
        startTv.setText(formatTime(startTime));
        // The server's text "null" stands for no remark and shows as empty.
        remarkTv.setText(remark == null || "null".equals(remark) ? "" : remark);
        // The end time is shown only for a finished work. An unfinished one gets an empty end
        // field even when orderDone shows it as finished.
        if (isOver) {
            endTv.setText(formatTime(endTime));
            stateTv.setText(R.string.malfunction_work_finished);
        } else {
            endTv.setText("");
            stateTv.setText(orderDone
                    ? R.string.malfunction_work_finished : R.string.malfunction_work_under_way);
        }
        return view;
    }

    /** The server sends times with an ISO "T" separator; "null" stands for no time. */
    static String formatTime(String time) {
        if (time == null || "null".equals(time)) {
            return "";
        }
        // Every 'T' is replaced, so "YYYY-MM-DDThh:mm" becomes "YYYY-MM-DD hh:mm". Text without a
        // 'T' is shown unchanged.
        return time.replace('T', ' ');
    }
}
