/*
 * Lets a clerk finish a malfunction by entering a price and a comment. Commit first asks for
 * confirmation in a dialog, and only the positive button runs the private finish(). finish()
 * rejects an empty price, then starts ClerkUserDone with the user id, malfunction id, the current
 * timestamp, the comment, the price and the token. Cancel pops the back stack.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDone;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

import org.joda.time.DateTime;

public class FinishFragment extends MalfunctionBaseFragment implements View.OnClickListener
{

    private EditText priceEdit;
    private EditText commentEdit;
    private String malFunctionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View inflate = inflater.inflate(R.layout.malfunction_add_finish_comment, container, false);
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and this call throws.
        malFunctionId = getArguments().getString("malFunctionId");
        priceEdit = (EditText) inflate.findViewById(R.id.price);
        commentEdit = (EditText) inflate.findViewById(R.id.comment);
        Button cancelButton = (Button) inflate.findViewById(R.id.cancel);
        Button confirmButton = (Button) inflate.findViewById(R.id.commit);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.cancel)
        {
            // Returns to the previous fragment without sending anything.
            getFragmentManager().popBackStack();
        }
        else if (id == R.id.commit)
        {
            String alertMessage = getResources().getString(R.string.malfunction_alert);
            // Validation waits until the user confirms, and the null negative listener just closes
            // the dialog.
            new AlertDialog.Builder(getActivity())
                    .setMessage(alertMessage)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Calls this fragment's private finish(), not Activity.finish(), so
                            // the screen stays open after submitting.
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .show();
        }
    }

    private void finish()
    {
        String price = priceEdit.getText().toString().trim();
        // The price is only checked for emptiness after trimming, not parsed, so any non-blank
        // text is sent.
        if (TextUtils.isEmpty(price))
        {
            showInfo(R.string.malfunction_fill_in_price);
            return;
        }
        String comment = commentEdit.getText().toString().trim();
        DateTime nt = DateTime.now();
        // Joda's DateTime.toString() gives an ISO-8601 timestamp with milliseconds and the zone
        // offset.
        String dateTime = nt.toString();
        UserInterface user = MalfunctionModule.getInstance().getUser();
        ClerkUserDone process = new ClerkUserDone(getActivity());
        // Passed in positional order: user id, malfunction id, timestamp, comment, price, then
        // user token.
        process.execute(user.getUserId(), malFunctionId, dateTime, comment, price, user.getUserToken());
    }
}
