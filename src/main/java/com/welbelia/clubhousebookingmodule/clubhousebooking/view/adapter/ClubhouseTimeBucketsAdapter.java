/*
 * Shows the presenter's sessions for one day as a list of check boxes, working from a private copy
 * of the presenter's list. The copy is filled in the constructor and refilled only by
 * notifyDataSetChanged, so the row count and the bound rows stay consistent between notifications.
 * Colours are resolved once, and each row asks the presenter whether its position is selected.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseBookingPresenter;

import java.util.ArrayList;

/**
 * The sessions of the chosen day, one check box each ("HH:mm~HH:mm"), checked when the session
 * is chosen. The rows are read from the presenter at each {@link #notifyDataSetChanged()};
 * {@link #clear()} empties the list shown. The check box only shows the state: the row's click
 * goes to the list's item click listener.
 */
public class ClubhouseTimeBucketsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ClubHouseBookingPresenter mPresenter;
    /**
     * The adapter's own snapshot, so getCount and getView agree until the next notification even
     * if the presenter's list changes in between; a ListView expects the count to change only
     * together with a notify call.
     */
    private final ArrayList<AvailableBookSessionBean> mSessions = new ArrayList<>();
    private final int mBookableColor;
    private final int mUnbookableColor;

    public ClubhouseTimeBucketsAdapter(Context context, ClubHouseBookingPresenter presenter) {
        mInflater = LayoutInflater.from(context);
        mPresenter = presenter;
        // Both colours are read once here, not on every getView call.
        mBookableColor = context.getResources().getColor(R.color.chb_normal_blue_color);
        mUnbookableColor = context.getResources().getColor(R.color.chb_week_text_color);
        mSessions.addAll(presenter.getBookSessionBeen());
    }

    /**
     * Calls super.notifyDataSetChanged directly, because this class's override would refill the
     * list from the presenter and undo the clear.
     */
    public void clear() {
        mSessions.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Each notification first reloads the snapshot, so callers only need to update the presenter
     * and then call this.
     */
    @Override
    public void notifyDataSetChanged() {
        mSessions.clear();
        mSessions.addAll(mPresenter.getBookSessionBeen());
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSessions.size();
    }

    @Override
    public AvailableBookSessionBean getItem(int position) {
        return mSessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the session's facility timeslot id, not its position.
        return mSessions.get(position).getSessionFacilityTimeslotId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.chb_item_time_bucket, parent, false);
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.timebucketTv_chb_item_time_bucket);
        AvailableBookSessionBean session = mSessions.get(position);
        // A focusable or clickable child in a list row takes the touch, so both are turned off to
        // let the row's item click through.
        checkBox.setFocusable(false);
        checkBox.setClickable(false);
        checkBox.setText(session.getTimeBucket());
        // Sessions that can be booked use the normal blue colour; all others use the week text
        // colour.
        checkBox.setTextColor(session.isCanBook() ? mBookableColor : mUnbookableColor);
        // The null check runs first and short-circuits, so isSelected8position is asked only when
        // the presenter has a single-day session handler; without one, every row is shown
        // unchecked.
        checkBox.setChecked(mPresenter.getBookClubSingleDaySessionHandler() != null
                && mPresenter.isSelected8position(position));
        return view;
    }
}
