package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.WorkingListFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the working log of one order: the number of each finished work, its start and end time
 * and remark. An unfinished work shows as under way, unless the order is already waiting for a
 * rating or closed (type 8 or 9).
 */
public class WorkerConditionListItemAdapterV2 extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<WorkingListFragmentV2.Record> mRecords = new ArrayList<>();
    private boolean mIsAllOver;
    /**
     * The caller's list is kept, not copied, so later changes to it count at the next getView.
     */
    private List<Integer> mType;

    public WorkerConditionListItemAdapterV2(Context context, List<WorkingListFragmentV2.Record> records) {
        mContext = context;
        if (records != null) {
            mRecords.addAll(records);
        }
    }

    /** Whether every work of the order is finished. */
    public void setIsAllover(boolean isAllOver) {
        mIsAllOver = isAllOver;
    }

    /**
     * Shows the given records in place of the ones held, so a list built again from the same
     * detail is not shown twice.
     */
    public void add(List<WorkingListFragmentV2.Record> records) {
        // Passing the adapter's own list would clear it before the copy. The identity check keeps
        // the rows.
        if (records == mRecords) {
            return;
        }
        mRecords.clear();
        if (records != null) {
            mRecords.addAll(records);
        }
    }

    /** The states of the order (one per detail loaded); the first one counts. */
    public void setType(List<Integer> type) {
        mType = type;
    }

    private boolean isOrderEnded() {
        // No state yet, or a null first entry, counts as not ended.
        if (mType == null || mType.isEmpty() || mType.get(0) == null) {
            return false;
        }
        // Unboxing is safe here because the null check above has run.
        int type = mType.get(0);
        return type == 8 || type == 9;
    }

    @Override
    public int getCount() {
        return mRecords.size();
    }

    @Override
    public WorkingListFragmentV2.Record getItem(int position) {
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkingListFragmentV2.Record record = mRecords.get(position);
        // A row shows as finished when every work is finished or the order's first state is 8 or
        // 9.
        return WorkerConditionListItemAdapter.getRowView(mContext, convertView, parent, record.num(),
                record.getStartTime(), record.getEndTime(), record.getRemark(), record.isOver(),
                mIsAllOver || isOrderEnded());
    }
}
