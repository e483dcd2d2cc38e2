/*
 * Collects a filter for the staff order list: an order number, a room number and a start and end
 * date. All edits go into one MalfunctionListQueryCondition that lives as long as the activity.
 * The text fields and date views are always redrawn from that condition by
 * showQueryConditionDetailUi. Because of this, any step that redraws first copies the typed text
 * back into the condition. Leaving by the toolbar's back arrow finishes without setting a result,
 * so the caller gets RESULT_CANCELED and no condition.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart.QueryCondition4FilterView;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Filter page of the staff's order list: order number, room number and a date range. Confirming
 * returns the condition as a Serializable under EXTRA_MalfunctionListQueryCondition with
 * RESULT_OK.
 */
public class QueryConditionActivity extends MalfunctionBaseActivity implements QueryCondition4FilterView {

    /**
     * The caller reads the confirmed condition from the result intent under this key.
     */
    public static final String EXTRA_MalfunctionListQueryCondition = "EXTRA_MalfunctionListQueryCondition";

    /** Opens the filter page; the Observable emits its answer once. */
    public static <T extends Activity> Observable<Result<T>> startFilter(T activity) {
        // The caller subscribes to the returned Observable and checks the result code before
        // reading EXTRA_MalfunctionListQueryCondition.
        Intent intent = new Intent(activity, QueryConditionActivity.class);
        return RxActivityResult.on(activity).startIntent(intent);
    }

    /**
     * The field is final, so reset changes this one object through setFilterCondition instead of
     * assigning a new one.
     */
    private final MalfunctionListQueryCondition mQueryCondition = MalfunctionListQueryCondition.newInstance();

    private EditText mMalfunctionNoEt;
    private EditText mRoomNoEt;
    private TextView mStartDateTv;
    private TextView mEndDateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.malfunction_activity_query_condition);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_query_condition);
        toolbar.setTitle(R.string.malfunction_query_filter);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMalfunctionNoEt = (EditText) findViewById(R.id.malfunction_no_et_malfunction_query_condition);
        mRoomNoEt = (EditText) findViewById(R.id.room_no_et_malfunction_query_condition);
        mStartDateTv = (TextView) findViewById(R.id.start_date_tv_malfunction_query_condition);
        mEndDateTv = (TextView) findViewById(R.id.end_date_tv_malfunction_query_condition);
        Button resetBtn = (Button) findViewById(R.id.reset_btn_malfunction_query_condition);
        Button confirmBtn = (Button) findViewById(R.id.confirm_btn_malfunction_query_condition);

        mStartDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        mEndDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies a fresh, empty condition into the kept one; the redraw below then blanks
                // every field.
                mQueryCondition.setFilterCondition(MalfunctionListQueryCondition.newInstance());
                showQueryConditionDetailUi(mQueryCondition);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is read only now, on confirm or on a date pick, so text typed and
                // then left is still taken up when the user confirms.
                mQueryCondition.setMalfunctionNo(mMalfunctionNoEt.getText().toString().trim());
                mQueryCondition.setRoomNo(mRoomNoEt.getText().toString().trim());
                Intent data = new Intent();
                data.putExtra(EXTRA_MalfunctionListQueryCondition, mQueryCondition);
                // Passing the condition as an extra needs it to be Serializable.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        // The first draw shows the fresh condition, so every field starts blank.
        showQueryConditionDetailUi(mQueryCondition);
    }

    /** The start date may not be after the end date, and the other way round. */
    private void pickDate(final boolean isStart) {
        // The picker opens on the stored date, or on now when none has been picked yet.
        DateTime current = isStart ? mQueryCondition.getSearchStartDate() : mQueryCondition.getSearchEndDate();
        // The side that has no bound gets null: a start date is capped by the end date, and an end
        // date must not fall before the start date.
        DateTime min = isStart ? null : mQueryCondition.getSearchStartDate();
        DateTime max = isStart ? mQueryCondition.getSearchEndDate() : null;
        showDatePickerUiAction(current == null ? DateTime.now() : current, min, max)
                .subscribe(new Action1<DateTime>() {
                    @Override
                    public void call(DateTime dateTime) {
                        if (isStart) {
                            // The time of day is cut off, so a pick made at 15:30 is stored as
                            // 00:00 on that day and same-day ranges compare by day only.
                            mQueryCondition.setSearchStartDate(dateTime.withTimeAtStartOfDay());
                        } else {
                            mQueryCondition.setSearchEndDate(dateTime.withTimeAtStartOfDay());
                        }
                        // The redraw below overwrites the text fields from the condition, so the
                        // typed text is saved first; without this, a date pick would wipe any
                        // unconfirmed input.
                        mQueryCondition.setMalfunctionNo(mMalfunctionNoEt.getText().toString().trim());
                        mQueryCondition.setRoomNo(mRoomNoEt.getText().toString().trim());
                        showQueryConditionDetailUi(mQueryCondition);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Closing the picker keeps the date as it was.
                    }
                });
    }

    @Override
    public void showQueryConditionDetailUi(MalfunctionListQueryCondition condition) {
        // Every field is rewritten, so this call also clears the text fields when the condition is
        // empty.
        mMalfunctionNoEt.setText(text(condition.getMalfunctionNo()));
        mRoomNoEt.setText(text(condition.getRoomNo()));
        mStartDateTv.setText(date(condition.getSearchStartDate()));
        mEndDateTv.setText(date(condition.getSearchEndDate()));
    }

    private static String text(String s) {
        // A null, an empty string or the literal "N/A" all show as a blank field.
        return TextUtils.isEmpty(s) || "N/A".equals(s) ? "" : s;
    }

    private static String date(DateTime dateTime) {
        // A missing date shows blank; any other date shows as year, month and day, such as 2-digit
        // month and day with a 4-digit year.
        return dateTime == null ? "" : dateTime.toString("yyyy-MM-dd");
    }
}
