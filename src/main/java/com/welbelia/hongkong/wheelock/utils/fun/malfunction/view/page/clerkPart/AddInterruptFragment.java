/*
 * Shows a reason field and a commit button. Emoji characters are stripped as they are typed. A tap
 * on commit checks that the trimmed reason is not empty and that a user is signed in. It then
 * starts ClerkUserDoMoreTime with the user id, the order id, the reason and the token. The order
 * id travels in the fragment arguments. The context is kept in a field and falls back to the
 * hosting activity in onCreate.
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

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDoMoreTime;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

/**
 * First version of the page that adds a record to the working log: the worker gives the reason
 * the work is interrupted and needs more time, which is sent with ClerkUserDoMoreTime.
 */
public class AddInterruptFragment extends MalfunctionBaseFragment implements View.OnClickListener {

    /**
     * newInstance reads this key from the caller's bundle and writes it to the fragment's own, so
     * callers must store the order id under it.
     */
    public static final String ARG_MALFUNCTION_ID = "malFunctionId";

    private Context mContext;
    private EditText mReasonEt;

    /**
     * The system recreates a fragment through this constructor. mContext is then null until
     * onCreate fills it in.
     */
    public AddInterruptFragment() {
    }

    /** Keeps only the order id of args. */
    public static Fragment newInstance(Context context, Bundle args) {
        AddInterruptFragment fragment = new AddInterruptFragment();
        // The context is kept only in a field, not in the arguments, so it is lost when the
        // fragment is recreated.
        fragment.mContext = context;
        Bundle bundle = new Bundle();
        // Only the order id is copied. A bundle without the key gives null, which onClick later
        // passes on as the order id.
        bundle.putString(ARG_MALFUNCTION_ID, args.getString(ARG_MALFUNCTION_ID));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        // The title is set only when the host is an AppCompatActivity with an action bar;
        // otherwise this step is skipped.
        if (mContext instanceof AppCompatActivity && ((AppCompatActivity) mContext).getSupportActionBar() != null) {
            ((AppCompatActivity) mContext).getSupportActionBar().setTitle(R.string.malfunction_add_feed_back);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_interrupt_reason, container, false);
        Button commit = (Button) view.findViewById(R.id.commit);
        commit.setOnClickListener(this);
        mReasonEt = (EditText) view.findViewById(R.id.reason_edit);
        mReasonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes an emoji just typed before the cursor.
                int selection = mReasonEt.getSelectionStart();
                // Only the character just before the cursor is tested. For example, with the
                // cursor at 5, the character at index 4 is removed if isEmojiCharacter accepts it.
                // The check on selection - 1 guards the start of the field.
                if (selection - 1 >= 0 && MalfunctionUtilsClass.isEmojiCharacter(s.charAt(selection - 1))) {
                    // Deleting from the Editable runs afterTextChanged again, which then tests the
                    // new character before the cursor.
                    mReasonEt.getText().delete(selection - 1, selection);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the commit button is registered with this listener.
        if (v.getId() != R.id.commit) {
            return;
        }
        // The reason is trimmed, so input made only of spaces counts as empty.
        String reason = mReasonEt.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            showInfo(R.string.malfunction_fill_in_complete_information);
            return;
        }
        UserInterface user = MalfunctionModule.getInstance().getUser();
        // Without a signed-in user nothing is sent, and the kick-out action runs instead.
        if (user == null) {
            showKickOutUiAction("");
            return;
        }
        String malfunctionId = getArguments().getString(ARG_MALFUNCTION_ID);
        // The task receives user id, order id, reason and token in this order and runs
        // asynchronously.
        new ClerkUserDoMoreTime(getActivity()).execute(user.getUserId(), malfunctionId, reason, user.getUserToken());
    }
}
