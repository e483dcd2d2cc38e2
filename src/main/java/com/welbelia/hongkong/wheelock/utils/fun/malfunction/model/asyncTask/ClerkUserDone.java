/*
 * Reports a malfunction as done through the SOAP service's ClerkUserDoneV2 call while a progress
 * dialog is shown. It sends remark, labor cost and material cost alongside the user id,
 * malfunction id and token. Execute with six strings in the order of the names array. The reply
 * code then drives a toast, a RESULT_OK finish of the hosting activity on code 0, or the kick-out
 * UI on code 3.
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

public class ClerkUserDone extends AsyncTask<String, Void, String> {

    private final String TAG = getClass().getSimpleName();
    private ProgressDialog progress;
    private Context mContext;

    public ClerkUserDone(Context context) {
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

        // Despite the class name, the service method called is ClerkUserDoneV2, and the reply is
        // read from ClerkUserDoneV2Result.
        SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest("ClerkUserDoneV2",
                new String[]{"userId", "malfunctionId", "remark", "LaborCost", "MaterialCost", "UserToken"},
                params);
        Log.d(TAG, "------" + TAG + "------");
        SoapObject rs = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
        if (rs != null) {
            String resultCode = "ClerkUserDoneV2" + "Result";
            String data = null;
            // Any exception while reading the property is logged and leaves data null.
            // onPostExecute then reports it as no result instead of the task crashing.
            try {
                data = rs.getPropertyAsString(resultCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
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
            int lResultType = MalfunctionUtilsClass.parseResultCode(result);
            Log.d(TAG, "resultCode: " + lResultType);
            // Codes 1 and 2 show the same failure toast. Values outside 0 to 3 show nothing beyond
            // the dialog being dismissed.
            switch (lResultType) {
                case 0:
                    Toast.Short(mContext, R.string.malfunction_commit_success);
                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                    ((Activity) mContext).finish();
                    break;

                case 1:
                    Toast.Short(mContext, R.string.malfunction_commit_fail);
                    break;
                case 2:
                    Toast.Short(mContext, R.string.malfunction_commit_fail);
                    break;
                case 3:
                    ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
                    break;
            }
        }
        progress.dismiss();
    }
}
