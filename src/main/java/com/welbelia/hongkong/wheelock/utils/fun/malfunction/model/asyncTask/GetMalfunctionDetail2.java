/*
 * Loads one malfunction's detail from the GetMalfunctionDetailVJ web service and fills a detail
 * screen with it. The steps follow AsyncTask order. onPreExecute shows a progress dialog.
 * doInBackground packs the execute() arguments into one JSON string through getParams and makes
 * the SOAP call. onPostExecute hands the raw reply to ServerResultParser, and on success
 * dealResult reads the first record into the picture adapter, play button, status icon and the
 * TextViews given to the constructor. It also broadcasts POST_STATUS and
 * SHOW_BOOK_TIME_OF_CONTACT_US intents to other receivers, and each branch of onPostExecute
 * dismisses the dialog, the success branch inside dealResult.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostItemPictureAdapter;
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
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class GetMalfunctionDetail2 extends AsyncTask<String, Void, String> {
    /**
     * These are broadcast actions and the extra keys used on them. POST_STATUS and
     * SHOW_BOOK_TIME_OF_CONTACT_US are action strings, and the *_EXTRA names key the values
     * attached. POST_STATUS and POST_STATUS_EXTRA hold the same text, used once as the action and
     * once as the key.
     */
    public static final String IS_MANAGER_POST_EXTRA = "isManagerPostExtra";
    public static final String POSITION_TYPE_EXTRA = "positionTypeExtra";
    public static final String POST_STATUS = "postStatus";
    public static final String POST_STATUS_EXTRA = "postStatus";
    public static final String SHOW_BOOK_TIME_OF_CONTACT_US = "showBookTimeOfContactUs";
    public static final String SHOW_BOOK_TIME_OF_CONTACT_US_EXTRA = "showBookTimeOfContactUsExtra";
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    /**
     * This may be null. When set, it is hidden if the record has no audio; otherwise the AudioList
     * string is stored as its tag.
     */
    private Button play;
    Button backout;
    private ProgressDialog progress;
    /**
     * This may be null, in which case the picture list is neither read nor shown.
     */
    private PostItemPictureAdapter adapter;
    /**
     * loadingContent fills these positionally; see that method for the slot order.
     */
    private TextView[] textview;
    private ImageView state_iv;
    GridView pictures;

    /**
     * The constructor only keeps references; nothing is touched until the task runs. play and
     * adapter may be null. state_iv and every TextView are used without a null check, and so is
     * pictures when adapter is set. In the 1006 failure case the context is cast to
     * MalfunctionBaseActivity.
     */
    public GetMalfunctionDetail2(Context context, Button play, Button backout, ImageView state_iv, PostItemPictureAdapter adapter, GridView pictures, TextView... textviews) {
        this.backout = backout;
        this.mContext = context;
        this.play = play;
        this.adapter = adapter;
        this.textview = textviews;
        this.state_iv = state_iv;
        this.pictures = pictures;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created here on the UI thread just before the request starts.
        progress = new ProgressDialog(mContext);
        progress.setMessage(mContext.getString(R.string.malfunction_loading_malfunction_detail));
        // The back key may cancel the dialog but a touch outside it may not. No cancel listener is
        // set, so cancelling only hides the dialog and the request carries on.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... params) {

        // This is a blocking call on the background thread, with the single JsonData argument
        // built by getParams.
        SoapSerializationEnvelope mainResponse = MalfunctionUtilsClass.webserviceRequest("GetMalfunctionDetailVJ", new String[]{"JsonData"}, getParams(params));
        Log.d(TAG, "------" + "GetMalfunctionDetailVJ" + "------");
        // A body that is not a SoapObject, such as a SOAP fault, is treated as no result.
        SoapObject webserviceResult = mainResponse.bodyIn instanceof SoapObject ? (SoapObject) mainResponse.bodyIn : null;
        Log.i(TAG, "soapResult: " + webserviceResult);
        if (webserviceResult != null) {
            // The reply text is read from a property named after the method plus "Result". Both a
            // null property and a non-SoapObject body pass null on to onPostExecute.
            String soapResult = webserviceResult.getPropertyAsString("GetMalfunctionDetailVJ" + "Result");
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
     * A custom String[] serializer turns the execute() arguments into one JSON object. It reads
     * index 1 as user id, 2 as malfunction id and 3 as token, and never reads index 0. Fewer than
     * four strings make serialize throw ArrayIndexOutOfBoundsException. The module-wide secret,
     * version, client type and server language id are added to every request.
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
                jo.addProperty("UserId", element[1]);
                jo.addProperty("UserToken", element[3]);
                jo.addProperty("MalfunctionId", element[2]);
                return jo;
            }
        };
        // serializeNulls writes a null argument as an explicit JSON null rather than dropping the
        // key. disableHtmlEscaping leaves characters such as < and = unescaped.
        Gson gson = new GsonBuilder().registerTypeAdapter(String[].class, argsJsonSerializer).disableHtmlEscaping().serializeNulls().create();

        jsonInfo = gson.toJson(params);
        return new String[]{jsonInfo};
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        ServerResultParser serverResultParser = new ServerResultParser(s);
        // If the parser rejects the reply, only the generic no-result toast is shown.
        if (serverResultParser.isResultValid()) {
            RequestStatus succRequestStatus = serverResultParser.getSuccRequestStatus();
            String result = serverResultParser.getResultData();
            // A success status hands the data to dealResult, which dismisses the dialog itself.
            if (succRequestStatus != null) {
                dealResult(result);
            } else {
                // Only the first failure status decides the reaction. An empty failure list falls
                // back to the generic toast.
                ArrayList<RequestStatus> failRequestStatuses = serverResultParser.getFailRequestStatuses();
                if (failRequestStatuses.size() > 0) {
                    RequestStatus requestStatus = failRequestStatuses.get(0);
                    int statueCode = requestStatus.getStateCode();
                    // Code 2003 shows the no-more-data toast and broadcasts the
                    // cic_cr.malfunction_return_page action. Code 1006 calls showKickOutUiAction,
                    // so mContext must be a MalfunctionBaseActivity or the cast throws. Any other
                    // code shows the generic toast.
                    switch (statueCode) {
                        case 2003:
                            Toast.Short(mContext, mContext.getString(R.string.malfunction_no_more_data));
                            Intent intent_return = new Intent("cic_cr.malfunction_return_page");
                            mContext.sendBroadcast(intent_return);
                            break;
                        case 1006:
                            ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
                            break;
                        default:
                            Toast.Short(mContext, R.string.no_result_respond);
                            break;
                    }
                } else {
                    Toast.Short(mContext, R.string.no_result_respond);
                }
                progress.dismiss();
            }
        } else {
            Toast.Short(mContext, R.string.no_result_respond);
            progress.dismiss();
        }
    }

    /**
     * The screen is filled from the first element of the result array; later elements are ignored.
     * A null result or the literal "[]" only shows a toast. A JSONException, such as a missing
     * key, stops filling at that point, leaves the later views untouched and is only logged. The
     * dialog is dismissed afterwards either way.
     */
    private void dealResult(String result) {
        Log.d(TAG, "result: " + result);
        if (result == null || result.equals("[]")) {
            Toast.Short(mContext, R.string.no_result_respond);
        } else {
            // The local language id selects which name fields are read below. 0, 1 or 2 pick the
            // SimChi, Chi or Eng variants. Any other id leaves type and category empty, so the
            // view shows just "|".
            int local = MalfunctionModule.getLanguageId4Local();
            try {
                JSONArray jsonArray;
                jsonArray = new JSONArray(result);
                JSONObject jo = jsonArray.getJSONObject(0);
                if (adapter != null) {
                    // On Android, getString returns the text "null" for a JSON null, which is why
                    // these checks compare against that string.
                    String picture = jo.getString("ImageList");
                    Log.d(TAG, "图片数组：" + picture);
                    if (!picture.equals("null")) {
                        // A comma-separated value such as "a.jpg,b.jpg" becomes two adapter items.
                        // A value without a comma is added as one item. The grid is hidden only
                        // when the list is null.
                        if (picture.indexOf(',') != -1) {
                            String[] str_array = picture.split(",");
                            adapter.addAll(Arrays.asList(str_array));
                        } else {
                            adapter.addUri(picture);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        pictures.setVisibility(View.GONE);
                    }
                }

                String voice = jo.getString("AudioList");
                if (play != null) {
                    // With no audio the button is hidden. Otherwise the raw AudioList text is kept
                    // as the button's tag.
                    if (voice.equals("null")) {
                        play.setVisibility(View.GONE);
                    } else {
                        play.setTag(voice);
                    }
                }

                // Every 'T' is replaced by a space so the server's date-time separator displays as
                // a space.
                String book_time = jo.getString("BookTime").replace("T", " ");
                boolean show_book_time = jo.getBoolean("ShowBookTime");
                // ShowBookTime is broadcast whatever the status. The book time text itself is
                // blanked below for statuses 0 and 1.
                Intent open_book_time = new Intent(SHOW_BOOK_TIME_OF_CONTACT_US);
                open_book_time.putExtra(SHOW_BOOK_TIME_OF_CONTACT_US_EXTRA, show_book_time);
                mContext.sendBroadcast(open_book_time);

                String type = "";
                String category = "";
                switch (local) {
                    case 0:
                        type = jo.getString("MTypeSimChiName");
                        category = jo.getString("MCategorySimChiName");
                        break;
                    case 1:
                        type = jo.getString("MTypeChiName");
                        category = jo.getString("MCategoryChiName");
                        break;
                    case 2:
                        type = jo.getString("MTypeEngName");
                        category = jo.getString("MCategoryEngName");
                        break;
                }

                String remark = jo.getString("URemark");
                String time = jo.getString("AddTime").replace("T", " ");
                String people = jo.getString("UserChiName");
                String location = jo.getString("RoomNo");
                String contact = jo.getString("Contact");
                int status = jo.getInt("Type");
                int managerLevel = jo.getInt("PositionType");
                boolean isManager = jo.getBoolean("IsManager");
                // Status, position type and manager flag go out together in one broadcast before
                // the views are filled.
                Intent intent_status = new Intent(POST_STATUS);
                intent_status.putExtra(POST_STATUS_EXTRA, status);
                intent_status.putExtra(POSITION_TYPE_EXTRA, managerLevel);
                intent_status.putExtra(IS_MANAGER_POST_EXTRA, isManager);
                mContext.sendBroadcast(intent_status);

                String status_string = "";
                // Only 8 and 9 have their own text and icon. 0, 1 and any other value show the
                // dealing text with the clock icon, and 0 or 1 also blank the book time.
                switch (status) {
                    case 0:
                    case 1:
                        status_string = mContext.getString(R.string.malfunction_dealing);
                        state_iv.setBackgroundResource(R.drawable.contact_us_detail_bg_clock);
                        book_time = "";
                        break;
                    case 8:
                        status_string = mContext.getString(R.string.malfunction_Waiting_for_Rating);
                        state_iv.setBackgroundResource(R.drawable.star_icon);
                        break;
                    case 9:
                        status_string = mContext.getString(R.string.malfunction_Closed);
                        state_iv.setBackgroundResource(R.drawable.close_icon);
                        break;
                    default:
                        status_string = mContext.getString(R.string.malfunction_dealing);
                        state_iv.setBackgroundResource(R.drawable.contact_us_detail_bg_clock);
                        break;
                }

                // The order of these arguments must match the order of the constructor's
                // TextViews: time, type|category, status text, remark, room, contact, book time,
                // user name.
                loadingContent(textview, time, type + "|" + category, status_string, remark,
                        location, contact, book_time, people);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        progress.dismiss();
    }

    /**
     * Each textViews[i] gets strings[i]. With fewer than eight views the extra strings are
     * dropped. With more than eight, the loop throws ArrayIndexOutOfBoundsException.
     */
    private void loadingContent(TextView[] textViews, String... strings) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText(strings[i]);
        }
    }
}
