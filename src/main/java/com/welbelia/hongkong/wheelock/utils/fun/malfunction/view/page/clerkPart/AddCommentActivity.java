/*
 * Lets the user edit a free-text comment and, when the caller passes position_remark 1, a booking
 * date and time, then returns them through the result intent. The add_comment extra seeds the
 * text, and in booking mode the bookDate extra, in date "T" time form, seeds the two labels.
 * Confirm checks that date and time are both set or both empty, then returns COMMENT_RESULT and,
 * in booking mode, BOOKDATE_RESULT. The date and time pickers both write into mChosenDateTime and
 * its labels, so each picker keeps the other's part.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.utils.resource.SysRes;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class AddCommentActivity extends MalfunctionBaseActivity implements View.OnClickListener
{
    /**
     * These keys name the extras in the intent passed to setResult on confirm.
     */
    public static final String COMMENT_RESULT = "comment_result";
    public static final String BOOKDATE_RESULT = "date_result";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_comment);
        Intent intent = getIntent();
        String comment = intent.getStringExtra("add_comment");
        // Defaults to -1 when the extra is missing, which hides the booking section and skips its
        // validation.
        positionType = intent.getIntExtra("position_remark", -1);

        LinearLayout booktimeLayout = (LinearLayout) findViewById(R.id.services_booktime);
        if (positionType == 1)
        {
            booktimeLayout.setVisibility(View.VISIBLE);
            bookDate = (TextView) findViewById(R.id.book_date);
            bookTime = (TextView) findViewById(R.id.book_time);
            bookDate.setOnClickListener(AddCommentActivity.this);
            bookTime.setOnClickListener(AddCommentActivity.this);
            String bookDate_time = intent.getStringExtra("bookDate");
            if (bookDate_time != null)
            {
                // Splits "date T time" into separate date and time texts
                bookDate_time = bookDate_time.replace("T", " ").replace(":00", "");
                // With the "T" replaced and ":00" removed, for example a time part of 09:30:00
                // becomes 09:30, and the split yields date then time.
                String[] dates = bookDate_time.split(" ");
                bookDate.setText(dates[0]);
                bookTime.setText(dates[1]);
            }
        }
        else
        {
            booktimeLayout.setVisibility(View.GONE);
        }

        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.setText(comment);
        commentEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Removes an emoji just typed before the cursor
                int selection = commentEdit.getSelectionStart();
                // Guards a cursor at position 0, or -1 with no selection, where there is no
                // character before it.
                if (selection - 1 >= 0)
                {
                    char selectedChar = s.charAt(selection - 1);
                    if (MalfunctionUtilsClass.isEmojiCharacter(selectedChar))
                    {
                        // Deleting inside afterTextChanged runs the watcher again, which then
                        // checks the new character before the cursor.
                        commentEdit.getText().delete(selection - 1, selection);
                    }
                }
            }
        });

        Button confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The soft keyboard is hidden for every handled click, not only confirm.
        SysRes.showSoftInputOrNot(commentEdit, false);
        int id = v.getId();
        if (id == R.id.confirm)
        {
            String comment = commentEdit.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra(COMMENT_RESULT, comment);
            if (positionType == 1)
            {
                String date = bookDate.getText().toString().trim();
                String time = bookTime.getText().toString().trim();
                // A mixed entry shows a message and keeps the activity open without setting a
                // result.
                if (!isChosenDateTimeValid(date, time))
                {
                    showInfo(getString(R.string.malfunction_please_choose_valid_date_time));
                    return;
                }
                else
                {
                    String bookDateStr = null;
                    // After validation, date and time are either both filled or both empty, and
                    // the both-empty case sends a null BOOKDATE_RESULT.
                    if (!TextUtils.isEmpty(date) || (!TextUtils.isEmpty(time)))
                    {
                        // For example, date D and time 09:30 give "DT09:30:00", the same form the
                        // bookDate extra is parsed from.
                        bookDateStr = date + "T" + time + ":00";
                    }
                    intent.putExtra(BOOKDATE_RESULT, bookDateStr);
                }
            }
            setResult(RESULT_OK, intent);
            finish();
        }
        else if (id == R.id.book_date)
        {
            // The picker is seeded with mChosenDateTime, so it opens at the last picked value.
            showDatePickerUiAction(mChosenDateTime, null, null).subscribe(new Action1<DateTime>()
            {
                @Override
                public void call(DateTime dateTime)
                {
                    // withDate keeps the time-of-day part, so a date pick does not undo an earlier
                    // time pick.
                    mChosenDateTime = mChosenDateTime.withDate(dateTime.toLocalDate());
                    bookDate.setText(dateTime.toString("yyyy-MM-dd"));
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    throwable.printStackTrace();
                }
            });
        }
        else if (id == R.id.book_time)
        {
            showTimePickerUiAction(mChosenDateTime, null, null).subscribe(new Action1<DateTime>()
            {
                @Override
                public void call(DateTime time)
                {
                    // withTime keeps the date part, the mirror of the date picker above.
                    mChosenDateTime = mChosenDateTime.withTime(time.toLocalTime());
                    bookTime.setText(time.toString("HH:mm"));
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Only the value 1 turns on the booking date and time section.
     */
    int positionType;
    EditText commentEdit;
    TextView bookDate;
    TextView bookTime;
    /**
     * Starts at the current moment, not at the passed-in booking, so the pickers open at now even
     * when the labels show a booking.
     */
    private DateTime mChosenDateTime = DateTime.now();

    // Date and time must be either both filled in or both empty
    public static boolean isChosenDateTimeValid(String chosenDate, String chosenTime)
    {
        if (TextUtils.isEmpty(chosenDate) && !TextUtils.isEmpty(chosenTime))
        {
            return false;
        }
        if (!TextUtils.isEmpty(chosenDate) && TextUtils.isEmpty(chosenTime))
        {
            return false;
        }
        return true;
    }

}
