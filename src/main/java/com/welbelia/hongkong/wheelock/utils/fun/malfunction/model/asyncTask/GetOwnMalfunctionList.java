/*
 * Fetches a page of the user's malfunction records from the GetMalfunctionListVJ web service and
 * adds them to a list screen. doInBackground packs the execute() arguments into one JSON string
 * through getParams and makes the SOAP call. onPostExecute checks the reply with
 * ServerResultParser and, on success, calls dealResult. For each record, dealResult adds one row
 * map to the adapter and its MalfunctionId to malFunctionIds, so the two caller-owned lists grow
 * in step. The SwipeRefreshLayout spinner is switched on only for a refresh and switched off once
 * the reply has been handled.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.CheckPostListItemAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.PostOrderContentActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class GetOwnMalfunctionList extends AsyncTask<String, Void, String> {
    private final String TAG = this.getClass().getSimpleName();
    private Context context;
    /**
     * This list is owned by the caller. It is cleared on refresh and appended to in the same order
     * as the adapter rows.
     */
    private List<String> malFunctionIds;
    private SwipeRefreshLayout refreshLayout;
    private CheckPostListItemAdapter ownerListItemAdapter;
    /**
     * When true, the spinner is shown and existing rows are replaced. When false, the new page is
     * appended to them.
     */
    private boolean isRefresh;

    public GetOwnMalfunctionList(Context context, SwipeRefreshLayout swipeRefreshLayout, List<String> malFunctionIds, CheckPostListItemAdapter ownerListAdapter, boolean isRefresh) {
        this.context = context;
        this.malFunctionIds = malFunctionIds;
        this.refreshLayout = swipeRefreshLayout;
        this.ownerListItemAdapter = ownerListAdapter;
        this.isRefresh = isRefresh;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isRefresh) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected String doInBackground(String... params) {

        // This is a blocking SOAP call. A non-SoapObject body or a missing Result property gives
        // null.
        SoapSerializationEnvelope mainResponse = MalfunctionUtilsClass.webserviceRequest("GetMalfunctionListVJ", new String[]{"JsonData"}, getParams(params));
        Log.d(TAG, "------" + "GetMalfunctionListVJ" + "------");
        SoapObject webserviceResult = mainResponse.bodyIn instanceof SoapObject ? (SoapObject) mainResponse.bodyIn : null;
        Log.i(TAG, "soapResult: " + webserviceResult);
        if (webserviceResult != null) {
            String soapResult = webserviceResult.getPropertyAsString("GetMalfunctionListVJ" + "Result");
            if (soapResult == null) {
                return null;
            } else {
                return soapResult;
            }
        } else {
            return null;
        }
    }

    /**
     * Seven strings are expected in this order: 0 current server time, 1 page, 2 type, 3
     * processing status, 4 position type, 5 user id, 6 token. Fewer make serialize throw
     * ArrayIndexOutOfBoundsException. Every value is sent as a JSON string, so page goes out as
     * "2", not 2.
     */
    private String[] getParams(String[] params) {
        String jsonInfo = null;
        JsonSerializer<String[]> argsJsonSerializer = new JsonSerializer<String[]>() {
            @Override
            public JsonElement serialize(String[] element, Type type,
                                         JsonSerializationContext jsonSerializationContext) {
                JsonObject jo = new JsonObject();
                jo.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                jo.addProperty("Version", MalfunctionModule.Version);
                jo.addProperty("ClientType", MalfunctionModule.ClientType);
                jo.addProperty("Language", MalfunctionModule.getLanguageId4server());
                jo.addProperty("UserId", element[5]);
                jo.addProperty("UserToken", element[6]);
                jo.addProperty("CurrentServerTime", element[0]);
                jo.addProperty("page", element[1]);
                jo.addProperty("type", element[2]);
                jo.addProperty("processingStatus", element[3]);
                jo.addProperty("positionType", element[4]);
                return jo;
            }
        };
        // Null arguments are kept as explicit JSON nulls, and HTML characters are left unescaped.
        Gson gson = new GsonBuilder().registerTypeAdapter(String[].class, argsJsonSerializer).disableHtmlEscaping().serializeNulls().create();

        jsonInfo = gson.toJson(params);
        return new String[]{jsonInfo};
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        ServerResultParser serverResultParser = new ServerResultParser(s);
        if (serverResultParser.isResultValid()) {
            RequestStatus succRequestStatus = serverResultParser.getSuccRequestStatus();
            String result = serverResultParser.getResultData();
            // Success hands the rows to dealResult. Every other branch only reports, then falls
            // through to stop the spinner.
            if (succRequestStatus != null) {
                dealResult(result);
            } else {
                ArrayList<RequestStatus> failRequestStatuses = serverResultParser.getFailRequestStatuses();
                // Only the first failure status is read.
                if (failRequestStatuses.size() > 0) {
                    RequestStatus requestStatus = failRequestStatuses.get(0);
                    int statueCode = requestStatus.getStateCode();
                    switch (statueCode) {
                        case 2003:
                            Toast.Short(context, context.getString(R.string.malfunction_no_more_data));
                            Intent intent_return = new Intent("cic_cr.malfunction_return_page");
                            context.sendBroadcast(intent_return);
                            break;
                        // For code 1006 the kick-out call goes through the static
                        // PostOrderContentActivity.mContext, cast to MalfunctionBaseActivity, not
                        // through this task's own context.
                        case 1006:
                            ((MalfunctionBaseActivity) PostOrderContentActivity.mContext).showKickOutUiAction("");
                            break;
                        default:
                            Toast.Short(context, R.string.no_result_respond);
                            break;
                    }
                } else {
                    Toast.Short(context, R.string.no_result_respond);
                }
            }
            // The spinner must also be stopped here, because the failure branches never reach
            // dealResult, the other place that stops it.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } else {
            Toast.Short(context, R.string.no_result_respond);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * On refresh both lists are emptied first so the new page replaces the old rows; otherwise the
     * page is appended. A JSONException stops the loop but keeps the rows already added, and
     * notifyDataSetChanged still runs afterwards.
     */
    private void dealResult(String result) {
        if (isRefresh) {
            ownerListItemAdapter.clear();
            malFunctionIds.clear();
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String time = jo.getString("AddTime").replace("T", " ");
                String type_category = "";
                // The language id is read for each record. 0, 1 or 2 pick the SimChi, Chi or Eng
                // name pair, joined by "|". Any other id leaves an empty string.
                int local = MalfunctionModule.getLanguageId4Local();
                switch (local) {
                    case 0:
                        type_category = jo.getString("MTypeSimChiName") + "|" + jo.getString("MCategorySimChiName");
                        break;
                    case 1:
                        type_category = jo.getString("MTypeChiName") + "|" + jo.getString("MCategoryChiName");
                        break;
                    case 2:
                        type_category = jo.getString("MTypeEngName") + "|" + jo.getString("MCategoryEngName");
                        break;
                }
                int status = jo.getInt("Type");
                String status_string = "";
                // Only status 8 and 9 get their own text. Every other value, 0 and 1 included,
                // shows the dealing text.
                switch (status) {
                    case 8:
                        status_string = context.getString(R.string.malfunction_Waiting_for_Rating);
                        break;
                    case 9:
                        status_string = context.getString(R.string.malfunction_Closed);
                        break;

                    default:
                        status_string = context.getString(R.string.malfunction_dealing);
                        break;
                }

                Map<String, String> a_list_item = new HashMap<String, String>();
                a_list_item.put("date", time);
                a_list_item.put("type_category", type_category);
                a_list_item.put("state", status_string);

                ownerListItemAdapter.add(a_list_item);
                // The id is added right after its row, so the id list stays index-aligned with the
                // adapter rows added in this loop.
                String malfunctionId = jo.getString("MalfunctionId");
                malFunctionIds.add(malfunctionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ownerListItemAdapter.notifyDataSetChanged();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
