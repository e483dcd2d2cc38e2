/*
 * Reports a malfunction as done, including a material id list, by packing all arguments into one
 * JSON string. That string is sent as JsonData to the SOAP service's ClerkUserDoneVJ call. In
 * onPostExecute the raw reply goes to ServerResultParser: a success status passes the result data
 * to dealResult, and a failure status with code 1006 shows the kick-out UI. dealResult reads
 * ResultType from the first object of a JSON array. The progress dialog from onPreExecute is
 * dismissed on every path of onPostExecute.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ClerkUserDoneV2 extends AsyncTask<String, Void, String> {

    private final String TAG = getClass().getSimpleName();
    private ProgressDialog progress;
    private Context mContext;

    public ClerkUserDoneV2(Context context) {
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
    protected void onPostExecute(String resultString) {
        super.onPostExecute(resultString);
        // resultString is null when doInBackground got no reply property; how the parser treats it
        // decides which branch runs.
        ServerResultParser resultParser = new ServerResultParser(resultString);
        if (resultParser.isResultValid()) {
            RequestStatus succRequestStatus = resultParser.getSuccRequestStatus();
            String resultData = resultParser.getResultData();
            if (succRequestStatus != null) {
                // dealResult shows its own toasts, so returning here skips the fallback no-result
                // toast below.
                dealResult(resultData);
                progress.dismiss();
                return;
            } else {
                ArrayList<RequestStatus> failRequestStatuses = resultParser.getFailRequestStatuses();
                // Only the first failure status is examined. Code 1006 leads to the kick-out UI;
                // any other code is logged with its message and shown as no result.
                if (failRequestStatuses.size() > 0) {
                    RequestStatus requestStatus = failRequestStatuses.get(0);
                    int stateCode = requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();
                    if (stateCode == 1006) {
                        ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
                    } else {
                        Log.d(TAG, "onPostExecute: " + stateCode + " : " + stateMsg);
                        Toast.Short(mContext, R.string.no_result_respond);
                    }
                    progress.dismiss();
                    return;
                }
            }
            // Reached when the result is valid but carries neither a success status nor any
            // failure status.
            Toast.Short(mContext, R.string.no_result_respond);
        } else {
            Toast.Short(mContext, R.string.no_result_respond);
        }
        progress.dismiss();
    }

    /**
     * Expects a JSON array whose first element has a numeric ResultType. For example,
     * [{"ResultType":1}] gives the success toast, RESULT_OK and a finish of the hosting activity,
     * while [{"ResultType":2}] or any unlisted value gives the failure toast.
     */
    private void dealResult(String resultData) {
        if (resultData == null) {
            Toast.Short(mContext, R.string.no_result_respond);
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(resultData);
            // An empty array or a missing ResultType throws JSONException, which is only logged,
            // so no toast appears.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            long lResultType = jsonObject.getLong("ResultType");
            // ResultType: 1 = success, 1006 = kicked out to login, anything else = failure
            Log.d(TAG, "lResultType: " + lResultType);
            switch ((int) lResultType) {
                case 1:
                    Toast.Short(mContext, R.string.malfunction_commit_success);
                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                    ((Activity) mContext).finish();
                    break;
                case 2:
                    Toast.Short(mContext, R.string.malfunction_commit_fail);
                    break;
                case 1006:
                    ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
                    break;
                default:
                    Toast.Short(mContext, R.string.malfunction_commit_fail);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // The service takes a single parameter, JsonData, holding the whole JSON built by
        // getParams. The reply is read from ClerkUserDoneVJResult.
        SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest(
                "ClerkUserDoneVJ",
                new String[]{"JsonData"},
                getParams(params));
        Log.d(TAG, "------" + TAG + "------");
        SoapObject rs = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
        if (rs != null) {
            String resultCode = "ClerkUserDoneVJ" + "Result";
            String data = null;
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

    /**
     * Turns the seven positional strings into one JSON object string wrapped in a one-element
     * array, matching the single JsonData name.
     */
    private String[] getParams(String[] params) {
        //userId, malfunctionId, remark, LaborCost, MaterialCost, UserToken, MaterialIdList
        JsonSerializer<String[]> jsonSerializer = new JsonSerializer<String[]>() {

            // Reads fixed indexes 0 to 6, so params must hold at least seven entries. With fewer,
            // serialization fails on the missing index in the background thread.
            public JsonElement serialize(final String[] paramss, final Type type, final JsonSerializationContext context) {
                final JsonObject jsonObj = new JsonObject();
                // Module-wide values go first, then the per-call fields. The JSON keys differ in
                // case from the positional names; for example, index 0 becomes UserId and index 2
                // becomes Remark.
                jsonObj.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                jsonObj.addProperty("Version", MalfunctionModule.Version);
                jsonObj.addProperty("ClientType", MalfunctionModule.ClientType);
                jsonObj.addProperty("Language", MalfunctionModule.getLanguageId4server());
                jsonObj.addProperty("UserId", paramss[0]);
                jsonObj.addProperty("UserToken", paramss[5]);
                jsonObj.addProperty("malfunctionId", paramss[1]);
                jsonObj.addProperty("Remark", paramss[2]);
                jsonObj.addProperty("LaborCost", paramss[3]);
                jsonObj.addProperty("MaterialCost", paramss[4]);

                jsonObj.addProperty("MaterialIdList", paramss[6]);

                return jsonObj;
            }
        };
        // Registering the serializer for String[] makes toJson use it instead of writing a plain
        // JSON array. disableHtmlEscaping keeps characters such as < and & literal in remarks.
        // serializeNulls writes a null param as JSON null instead of dropping its key.
        Gson gson = new GsonBuilder().registerTypeAdapter(String[].class, jsonSerializer).disableHtmlEscaping().serializeNulls().create();
        return new String[]{gson.toJson(params)};
    }


}
