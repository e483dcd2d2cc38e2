/*
 * Sends a clerk's request for more time on a malfunction, with a remark, to the SOAP service's
 * ClerkUserDoMoreTime call while a progress dialog is shown. On code 0 it marks the hosting
 * activity RESULT_OK and finishes it. Codes 1 and 2 show a failure toast, and code 3 shows the
 * kick-out UI. Execute with userId, malfunctionId, remark and UserToken in that order.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.utils.resource.Toast;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ClerkUserDoMoreTime extends AsyncTask<String, Void, String> {

    private final String TAG = getClass().getSimpleName();
    private ProgressDialog progress;
    private Context mContext;

    public ClerkUserDoMoreTime(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(mContext);
        progress.setMessage(mContext.getString(R.string.malfunction_commit_and_wait));
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // Names match params by position, so the remark goes third, before the token.
        SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest("ClerkUserDoMoreTime", new String[]{"userId", "malfunctionId", "remark", "UserToken"}, params);
        Log.d(TAG, "------" + TAG + "------");
        SoapObject rs = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
        if (rs != null) {
            // Reads the ClerkUserDoMoreTimeResult property; a null value leads to the no-result
            // toast.
            String resultCode = "ClerkUserDoMoreTime" + "Result";
            String data = rs.getPropertyAsString(resultCode);
            if (data == null)
                return null;
            else {
                return data;
            }
        } else
            return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            Toast.Short(mContext, R.string.no_result_respond);
        } else {
            // A non-numeric result is treated as an unknown code.
            int lResultType = MalfunctionUtilsClass.parseResultCode(result);
            switch (lResultType) {
                case 0:
                    // The context must be an Activity here. An activity that started this one for
                    // a result receives RESULT_OK.
                    Toast.Short(mContext, R.string.malfunction_commit_success);
                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                    ((Activity) mContext).finish();
                    break;

                case 1:
                case 2:
                    Toast.Short(mContext, R.string.malfunction_commit_fail);
                    break;
                case 3:
                    ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
                    break;
            }
        }
        // Dismissed after the switch on every path, including unknown codes, which otherwise show
        // nothing.
        progress.dismiss();
    }

}
