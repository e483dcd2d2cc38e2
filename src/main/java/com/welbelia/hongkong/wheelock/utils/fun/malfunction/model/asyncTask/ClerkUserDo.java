/*
 * Reports a clerk's handling of a malfunction to the SOAP service's ClerkUserDo call in the
 * background while a progress dialog is shown. The returned code then becomes a toast and, on
 * success or withdrawal, closes the parent activity. Execute it with userId, malfunctionId and
 * UserToken in that order. The context must be the hosting activity, because the kick-out branch
 * casts it to MalfunctionBaseActivity.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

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

public class ClerkUserDo extends AsyncTask<String, Void, String> {

    private final String TAG = getClass().getSimpleName();
    private ProgressDialog progress;
    private Context mContext;
    /**
     * Only chooses which success text is shown; both constructors otherwise behave the same.
     */
    private boolean mIsContinueWork = false;

    public ClerkUserDo(Context context) {
        mContext = context;
        mIsContinueWork = false;
    }

    public ClerkUserDo(Context context, boolean isContinueWork) {
        mContext = context;
        mIsContinueWork = isContinueWork;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here on the UI thread and dismissed at the end of onPostExecute on every path.
        progress = new ProgressDialog(mContext);
        progress.setMessage(mContext.getString(R.string.malfunction_commit_and_wait));
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // Parameter names pair with params by position, so the caller's order must match this
        // array.
        SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest("ClerkUserDo", new String[]{"userId", "malfunctionId", "UserToken"}, params);
        Log.d(TAG, "------" + TAG + "------");
        // A body that is not a SoapObject, such as a fault, yields null and so ends in the
        // no-result toast.
        SoapObject rs = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
        if (rs != null) {
            // The reply property is the method name plus Result, here ClerkUserDoResult.
            String resultCode = "ClerkUserDo" + "Result";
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
            // The result should be an integer string; anything else is treated as an unknown code.
            int lResultType = MalfunctionUtilsClass.parseResultCode(result);
            String successMsgRes = mIsContinueWork ? mContext.getResources().getString(R.string.malfunction_continue_success) : mContext.getResources().getString(R.string.malfunction_get_post_success);
            // Codes other than 0 to 4 show nothing; only the dialog is dismissed.
            switch (lResultType) {
                case 0:
                    Toast.Short(mContext, successMsgRes);
                    MalfunctionUtilsClass.finishParentActivity(mContext);
                    break;
                case 1:
                case 2:
                    Toast.Short(mContext, R.string.malfunction_get_post_fail);
                    break;
                case 3:
                    ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
                    break;
                case 4:
                    Toast.Short(mContext, R.string.malfunction_post_withdraw);
                    MalfunctionUtilsClass.finishParentActivity(mContext);
                    break;
            }
        }
        progress.dismiss();
    }
}
