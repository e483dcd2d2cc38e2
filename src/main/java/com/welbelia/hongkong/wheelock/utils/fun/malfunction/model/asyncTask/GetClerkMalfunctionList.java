/*
 * Fetches one page of malfunction records for a clerk list from a SOAP service and loads them into
 * a list adapter. getParams merges the caller's string arguments and a query-condition object into
 * one JSON payload, which is sent in the background. onPostExecute then sorts the returned status.
 * Success fills the adapter through dealResult, while known failure codes trigger a kick-out
 * action or empty-page and end-of-data broadcasts. The refresh spinner is shown before the request
 * only for a pull-to-refresh, and it is hidden on every result path.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostListItemAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.PostOrderContentActivity;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerResultParser;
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

public class GetClerkMalfunctionList extends AsyncTask<String, Void, String> {

    private final String TAG = "GetMalfunctionList";
    /**
     * Caller-owned list of record ids, filled in the same order as adapter rows so a list position
     * can be mapped back to its MalfunctionId. It is cleared along with the adapter on refresh.
     */
    private List<String> malFunctionIds;
    /**
     * True for a pull-to-refresh: it shows the spinner up front and makes dealResult replace the
     * current rows rather than append to them.
     */
    private boolean isRefresh;
    private Context context;
    private PostListItemAdapter officerAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page number as sent to the server. It is recorded while the payload is built in the
     * background and read in onPostExecute to tell an empty first page from the end of later
     * pages.
     */
    private String mPage;
    private final MalfunctionListQueryCondition mGetMalfunctionMultiListArg;

    public GetClerkMalfunctionList(Context context, PostListItemAdapter officerAdapter,
                                   List<String> malfuncIds, boolean isRefresh,
                                   SwipeRefreshLayout refreshLayout,
                                   MalfunctionListQueryCondition getMalfunctionMultiListArg) {
        this.context = context;
        this.officerAdapter = officerAdapter;
        this.malFunctionIds = malfuncIds;
        this.isRefresh = isRefresh;
        this.refreshLayout = refreshLayout;
        this.mGetMalfunctionMultiListArg = getMalfunctionMultiListArg;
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

        // Sends the whole request as one JSON string under the single parameter name JsonData,
        // which is why getParams returns a one-element array.
        SoapSerializationEnvelope soapEnvelope = MalfunctionUtilsClass.webserviceRequest("GetMalfunctionListVJ",
                new String[]{"JsonData"},
                getParams(params)
        );
        Log.d(TAG, "------" + "GetMalfunctionListVJ" + "------");
        // A body that is not a SoapObject, such as a SOAP fault, is treated as no result and
        // yields null.
        SoapObject soapResult = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
        Log.i(TAG, "soapResult: " + soapResult);

        if (soapResult != null) {
            String result = null;
            try {
                // Any failure to read the GetMalfunctionListVJResult property is logged and turned
                // into a null result, which is then handed to onPostExecute like any other
                // response.
                result = soapResult.getPropertyAsString("GetMalfunctionListVJ" + "Result");
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }
        return null;
    }

    /**
     * Expects at least seven strings in this order: server time, page, type, processing status,
     * position type, user id, user token. Fewer makes the serializer throw
     * ArrayIndexOutOfBoundsException in the background thread. Fixed fields come from
     * MalfunctionModule and the search filters from the query condition.
     */
    private String[] getParams(String[] params) {
        JsonSerializer<String[]> serializer = new JsonSerializer<String[]>() {
            @Override
            public JsonElement serialize(String[] src, Type typeOfSrc, JsonSerializationContext
                    context) {
                JsonObject result = new JsonObject();
                result.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                result.addProperty("Version", "1.0.1");
                result.addProperty("ClientType", MalfunctionModule.ClientType);
                result.addProperty("Language", MalfunctionModule.getLanguageId4server());
                result.addProperty("UserId", src[5]);
                result.addProperty("UserToken", src[6]);
                result.addProperty("CurrentServerTime", src[0]);

                // Stored in a field as a side effect of serialization so onPostExecute can check
                // which page was requested.
                mPage = src[1];
                result.addProperty("page", mPage);
                result.addProperty("type", src[2]);
                result.addProperty("processingStatus", src[3]);
                result.addProperty("positionType", src[4]);

                result.addProperty("MalfunctionNo", mGetMalfunctionMultiListArg.getMalfunctionNoStr());
                result.addProperty("RoomNo", mGetMalfunctionMultiListArg.getRoomNoStr());
                result.addProperty("SearchDate", mGetMalfunctionMultiListArg.getSearchDateStr());
                result.addProperty("SearchBeforeDate", mGetMalfunctionMultiListArg.getSearchBeforeDateStr() );
                result.addProperty("SearchStartDate", mGetMalfunctionMultiListArg.getSearchStartDateStr());
                result.addProperty("SearchEndDate", mGetMalfunctionMultiListArg.getSearchEndDateStr());
                result.addProperty("mType", mGetMalfunctionMultiListArg.getType());
                result.addProperty("mCategory", mGetMalfunctionMultiListArg.getCategory());
                result.addProperty("OrderType", mGetMalfunctionMultiListArg.getOrderType());
                return result;
            }
        };
        // The custom serializer is registered for String[], so toJson writes one object instead of
        // a JSON array. serializeNulls keeps unset filters as explicit nulls, and
        // disableHtmlEscaping leaves characters such as < and & unescaped.
        String _result = new GsonBuilder()
                .registerTypeAdapter(String[].class, serializer)
                .disableHtmlEscaping()
                .serializeNulls().create().toJson(params);
        return new String[]{_result};
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        final ServerResultParser parser = new ServerResultParser(data);

        // A valid result carries either a success status, which passes the data to dealResult, or
        // a list of failure statuses of which only the first is examined.
        if (parser.isResultValid()) {
            final RequestStatus requestStatus = parser.getSuccRequestStatus();
            final String response = parser.getResultData();

            if (requestStatus != null) {
                dealResult(response);
            } else {
                ArrayList<RequestStatus> statuses = parser.getFailRequestStatuses();

                if (statuses.size() > 0) {
                    switch (statuses.get(0).getStateCode()) {

                        // Code 1006 runs the kick-out UI on the activity held in
                        // PostOrderContentActivity.mContext, which must be a
                        // MalfunctionBaseActivity or the cast throws.
                        case 1006:

                            ((MalfunctionBaseActivity) PostOrderContentActivity.mContext).showKickOutUiAction("");
                            break;

                        // Code 2003 means no records. For page 1 the list is reported empty; for
                        // later pages a no-more-data toast is shown and a return-page broadcast is
                        // sent.
                        case 2003:
                            if ("1".equals(mPage)) {
                                // 第一页就沒有数据
                                Intent intent1 = new Intent("ACTION_EmptyPage");
                                context.sendBroadcast(intent1);
                            } else {
                                // 不是第一页但沒有更多数据
                                Toast.Short(context, context.getString(R.string.malfunction_no_more_data));
                                Intent intent = new Intent("cic_cr.malfunction_return_page");
                                context.sendBroadcast(intent);
                            }
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            break;

                        default:
                            Toast.Short(context, R.string.no_result_respond);
                            break;
                    }
                } else {
                    Toast.Short(context, R.string.no_result_respond);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        } else {
            Toast.Short(context, R.string.no_result_respond);
        }

        // Final guard so the spinner is hidden on every path, including an invalid result. The
        // isRefreshing check makes the repeated hides harmless.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Expects data to be a JSON array of record objects. Each fully parsed entry becomes one
     * adapter row with keys post_date, post_unit, post_code, post_type and post_class, plus one
     * entry in malFunctionIds.
     */
    private void dealResult(String data) {
        //刷新下拉，则清空数据
        if (isRefresh) {
            officerAdapter.clear();
            malFunctionIds.clear();
        }
        //解析data，增加数据item，存储malfunctionid
        try {
            JSONArray msgs = new JSONArray(data);
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject malfunction = msgs.getJSONObject(i);
                String code = malfunction.getString("MalfunctionNo");
                String room = malfunction.getString("RoomNo");
                // Every "T" in AddTime is replaced by a space, so an ISO-style timestamp shows its
                // date and time apart.
                String date = malfunction.getString("AddTime").replace("T", " ");
                String types = "";
                String classes = malfunction.getString("MClassifyChiName");

                //根据语言选择显示type
                String typeTemp = "";
                int localIndex = MalfunctionModule.getLanguageId4Local();
                // Index 0, 1 or 2 picks the matching MType and MCategory name keys and joins them
                // with a bar. For example, type Leak and category Pipe give "Leak|Pipe". Any other
                // index leaves types empty.
                switch (localIndex) {
                    case 0:
                        typeTemp = "MTypeSimChiName";
                        types = malfunction.getString(typeTemp) + "|" + malfunction.getString("MCategorySimChiName");
                        break;
                    case 1:
                        typeTemp = "MTypeChiName";
                        types = malfunction.getString(typeTemp) + "|" + malfunction.getString("MCategoryChiName");
                        break;
                    case 2:
                        typeTemp = "MTypeEngName";
                        types = malfunction.getString(typeTemp) + "|" + malfunction.getString("MCategoryEngName");
                        break;
                    default:
                        break;
                }

                //item添加数据
                Map<String, String> mapData = new HashMap<String, String>();
                mapData.put("post_date", date);
                mapData.put("post_unit", room);
                mapData.put("post_code", code);
                mapData.put("post_type", types);
                mapData.put("post_class", classes);
                officerAdapter.add(mapData);

                //存储malfunctionid
                String malfunctionId = malfunction.getString("MalfunctionId");
                malFunctionIds.add(malfunctionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //刷新item
        officerAdapter.notifyDataSetChanged();

        //广播通知
        Intent emptyPageIntent = new Intent("ACTION_NormalPage");
        // ACTION_NormalPage is broadcast even when the array was empty or parsing stopped early.
        context.sendBroadcast(emptyPageIntent);

        //刷新完成，进度条隐藏
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
