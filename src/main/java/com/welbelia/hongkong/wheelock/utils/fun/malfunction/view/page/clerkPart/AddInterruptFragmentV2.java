/*
 * Lets a clerk type a reason for a malfunction and submit it through ClerkUserDoMoreTime with the
 * user's id and token. The context comes either through the constructor or from the host activity
 * in onCreate. It is cast to AppCompatActivity to set the action bar title. newInstance copies
 * only malFunctionId into fresh arguments, and commit reads it back. Emoji typed into the reason
 * field are removed as they are entered.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDoMoreTime;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

public class AddInterruptFragmentV2 extends MalfunctionBaseFragment implements View.OnClickListener
{
    /**
     * The no-argument constructor lets the framework re-create the fragment; mContext is then null
     * until onCreate fills it.
     */
    public AddInterruptFragmentV2()
    {
        super();
    }

    public AddInterruptFragmentV2(Context context)
    {
        super();
        // A context given here takes priority over the host activity in onCreate.
        mContext = context;
    }

    private static final String TAG = "AddInterruptFragment";
    public Context mContext;
    private EditText reasonEdit;
    private TextView nextDate;
    private TextView nextTime;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity, which must be an AppCompatActivity for the cast that
        // follows.
        if (mContext == null)
        {
            mContext = getActivity();
        }
        ((AppCompatActivity) mContext).getSupportActionBar().setTitle(R.string.malfunction_add_feed_back);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View inflate = inflater.inflate(R.layout.add_interrupt_reasonv2, container, false);
        Button commit = (Button) inflate.findViewById(R.id.commit);
        commit.setOnClickListener(this);
        reasonEdit = (EditText) inflate.findViewById(R.id.reason_edit);
        reasonEdit.addTextChangedListener(new TextWatcher()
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
                int selection = reasonEdit.getSelectionStart();
                // Guards a cursor at position 0, or -1 with no selection, before reading the
                // previous character.
                if (selection - 1 >= 0)
                {
                    char selectedChar = s.charAt(selection - 1);
                    if (MalfunctionUtilsClass.isEmojiCharacter(selectedChar))
                    {
                        // Deleting here runs the watcher again, which then checks the new
                        // character before the cursor.
                        reasonEdit.getText().delete(selection - 1, selection);
                    }
                }
            }
        });
        return inflate;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // The home id restores the working-log title before popping, so the previous page shows
        // its own title.
        if (id == android.R.id.home)
        {
            ((AppCompatActivity) mContext).getSupportActionBar().setTitle(R.string.malfunction_working_log);
            getFragmentManager().popBackStack();
        }
        else if (id == R.id.commit)
        {
            SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd");
            String dateStringDate = formatterDate.format(new Date());
            SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
            String dateStringTime = formatterTime.format(new Date());
            String reason = reasonEdit.getText().toString().trim();
            // An all-blank reason trims to empty and is rejected before any task starts.
            if (TextUtils.isEmpty(reason))
            {
                showInfo(R.string.malfunction_fill_in_complete_information);
                return;
            }
            DateTime nt = DateTime.now();
            String dateTime = nt.toString();
            String bookDateTime = dateStringDate + "T" + dateStringTime + ":00";
            // Set by newInstance, so fragments built another way need a malFunctionId argument.
            String malfunctionId = getArguments().getString("malFunctionId");
            UserInterface user = MalfunctionModule.getInstance().getUser();
            ClerkUserDoMoreTime process = new ClerkUserDoMoreTime(getActivity());
            // Passed in positional order: user id, malfunction id, reason, then user token.
            process.execute(user.getUserId(), malfunctionId, reason, user.getUserToken());
        }
    }

    /**
     * Copies only malFunctionId from args; other keys are dropped, and a missing key stores null.
     */
    public static Fragment newInstance(Context context, Bundle args)
    {
        Fragment fragment = new AddInterruptFragmentV2(context);
        Bundle bundle = new Bundle();
        bundle.putString("malFunctionId", args.getString("malFunctionId"));
        fragment.setArguments(bundle);
        return fragment;
    }
}
