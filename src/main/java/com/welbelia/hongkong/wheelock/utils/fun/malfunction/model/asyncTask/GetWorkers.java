/*
 * Loads the worker list from the GetWordkers web service and fills a caller-supplied map from user
 * id to display name. The execute() strings are sent as the userId and UserToken SOAP parameters.
 * The raw reply reaches onPostExecute, which parses it as a JSON array on the UI thread. No
 * callback is made, so the map is complete only after onPostExecute has run.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.utils.resource.Toast;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class GetWorkers extends AsyncTask<String, Void, String> {

    private final String TAG = this.getClass().getSimpleName();
    private Context context;
    private ProgressDialog progress;
    /**
     * The caller owns this map, and the task only adds to it. LinkedHashMap keeps the server's
     * order. A repeated UserId replaces the earlier name but keeps its first position.
     */
    private LinkedHashMap<String, String> map;

    public GetWorkers(Context context, LinkedHashMap<String, String> map) {
        this.context = context;
        this.map = map;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(context);
        progress.setMessage(context.getString(R.string.malfunction_loading_workers));
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        // The reply text is read from the method name plus "Result". A missing property or a
        // non-SoapObject body gives null.
        SoapSerializationEnvelope mainResponse = MalfunctionUtilsClass.webserviceRequest("GetWordkers", new String[]{"userId", "UserToken"},strings);
        Log.d(TAG, "------" + "get workers" + "------");
        SoapObject webserviceResult = mainResponse.bodyIn instanceof SoapObject ? (SoapObject) mainResponse.bodyIn : null;
        if (webserviceResult != null) {
            String soapResult = webserviceResult.getPropertyAsString("GetWordkers" + "Result");
            if (soapResult == null) {
                return null;
            } else {
                return soapResult;
            }
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A null reply only shows a toast and leaves the map unchanged.
        if(s == null){
            Toast.Short(context, R.string.no_result_respond);
        }else{
            int languageId = MalfunctionModule.getLanguageId4Local();
            try {
                JSONArray jsonArray = new JSONArray(s);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jo = jsonArray.getJSONObject(i);
                    String name = null;
                    // The local language id picks the name: 0, 1 or 2 select SimChi, Chi or Eng.
                    // Any other id stores null as the name for that user id.
                    switch (languageId) {
                        case 0:
                            name = jo.getString("UserSimChiName");
                            break;
                        case 1:
                            name = jo.getString("UserChiName");
                            break;
                        case 2:
                            name = jo.getString("UserEngName");
                            break;
                    }
                    String userId = jo.getString("UserId");
                    map.put(userId, name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        progress.dismiss();
    }
}
