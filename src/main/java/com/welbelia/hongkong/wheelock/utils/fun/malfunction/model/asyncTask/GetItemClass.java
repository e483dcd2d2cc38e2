/*
 * Loads a list of item classes from the GetItemClass SOAP method and stores them, keyed by
 * ItemClassId, in a caller-supplied ordered map. A progress dialog is shown before the request and
 * dismissed after the result is handled. The first argument is parsed as an int in the background
 * and selects which broadcast tells listeners the map has been filled. The name stored for each id
 * follows the local language index.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class GetItemClass extends AsyncTask<String, Void, String> {

    private final String TAG = this.getClass().getSimpleName();
    private Context context;
    /**
     * Caller-owned map that receives id-to-name pairs in server order. A repeated id overwrites
     * its name but keeps its first position.
     */
    private LinkedHashMap<String, String> maps;
    private ProgressDialog progress;
    /**
     * Request type parsed from params[0]: 1 sends the get_classes broadcast, 2 sends the
     * get_classify broadcast, and other values send none.
     */
    private int type;

    public GetItemClass(Context context, LinkedHashMap<String, String> maps) {
        this.context = context;
        this.maps = maps;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progress = new ProgressDialog(context);
        progress.setMessage(context.getString(R.string.malfunction_get_kinds_of_category));
        // The back key can dismiss the dialog, but a touch outside it cannot.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();

    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] must be numeric or parseInt throws NumberFormatException. The same strings are
        // then sent as type, ParentId and OpenType, in that order.
        type = Integer.parseInt(params[0]);
        SoapSerializationEnvelope soapEnvelope = MalfunctionUtilsClass.webserviceRequest("GetItemClass",
                new String[]{"type", "ParentId","OpenType"},
                params
        );
        Log.i(TAG, "-------- GetItemClass --------");
        SoapObject soapResult = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
        if (soapResult != null) {
            // Unlike the body check above, a missing result property is not caught here and the
            // exception propagates out of the background thread.
            String result = soapResult.getPropertyAsString("GetItemClass" + "Result");
            Log.i(TAG, "doInBackground: result: " + result);

            return result;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String data) {

        super.onPostExecute(data);
        int index = MalfunctionModule.getLanguageId4Local();
        if (data == null) {
            //当null的时候，提示无结果
            Toast.Short(context, R.string.no_result_respond);
        } else {
            //集合中存储需要的string，以及id
            try {
                JSONArray ary = new JSONArray(data);
                for (int i = 0; i < ary.length(); i++) {
                    JSONObject obj = ary.getJSONObject(i);

                    String item = null;
                    // Index 0, 1 or 2 picks the ItemSimChiName, ItemChiName or ItemEngName key.
                    // Any other index stores a null name for the id.
                    switch (index) {
                        case 0:
                            item = obj.getString("ItemSimChiName");
                            break;
                        case 1:
                            item = obj.getString("ItemChiName");
                            break;
                        case 2:
                            item = obj.getString("ItemEngName");
                            break;
                        default:
                            break;
                    }
                    String id = obj.getString("ItemClassId");
                    maps.put(id, item);
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        //广播
        switch (type) {
            // The broadcast is sent whether the data was null, parsed fully or stopped by a JSON
            // error, so listeners may find the map unchanged.
            case 1:
                Intent intentItemClassesCategory = new Intent("cradapp.project.cic_cr.action.get_classes");
                context.sendBroadcast(intentItemClassesCategory);
                break;
            case 2:
                Intent intentItemClassesType = new Intent("cradapp.project.cic_cr.action.get_classify");
                context.sendBroadcast(intentItemClassesType);
                break;
        }

        // Nulling the field after dismissal makes the null check skip any later dismissal.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

}
