/*
 * Fetches one repair event's details from a SOAP web service on a background thread, then writes
 * them into the caller's views and sends them out as broadcasts within the app. A constructor
 * chooses which widgets the task fills: text views, a rating bar, audio buttons, an image-banner
 * callback or action buttons. The constructor also sets the screen mode through positionType and
 * the other flags. execute must receive the user id, malfunction id and token at indexes 1 to 3.
 * getParams packs these into one JSON argument, doInBackground returns the raw reply,
 * onPostExecute checks the server status, and dealResult either fills views field by field or
 * broadcasts a parsed data object, depending on the static mode flag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalFunctionDetailData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.PostContentButton;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 访问网络获取维修事件具体信息
 */
public class GetMalfunctionDetail extends AsyncTask<String, Void, String> {


    /**
     * Log tag used for the request name and the raw SOAP body printed in doInBackground.
     */
    private static final String TAG = "GetMalfunctionDetail";
    /**
     * Broadcast action for the new-request mode; its intent carries the parsed detail under
     * MAL_FUNCTION_DETAIL_DATA_LIST.
     */
    public static final String MAL_FUNCTION_DETAIL_DATA = "malFunctionDetailData";
    public static final String MAL_FUNCTION_DETAIL_DATA_LIST = "malFunctionDetailDataList";
    /**
     * Broadcast action sent on every successful legacy parse, carrying the IS_MANAGER_EXTRA and
     * SHOW_BOOK_TIME booleans taken from the reply.
     */
    public static final String IS_MANAGER = "isManager";
    public static final String IS_MANAGER_EXTRA = "isManagerExtra";
    public static final String SHOW_BOOK_TIME = "showBookTime";
    /**
     * The three ASSIGNED_ keys below are extras on the service-remark broadcast, sent only when
     * positionType is 1 and contacts is set.
     */
    public static final String ASSIGNED_BOOKTIME = "assigned_booktime";
    public static final String ASSIGNED_REMARK = "assigned_remark";
    public static final String ASSIGNED_CLASSIFY = "assigned_classify";
    private Context mContext;
    private ProgressDialog mProgressDialog;
    /**
     * Selects the legacy layout in dealResult: 1 and 2 have their own branches, and any other
     * value takes the manager branch.
     */
    private int positionType;
    RatingBar rateBar;
    private TextView[] textview;
    /**
     * play is the audio button used in preference to play_; addComment is only touched when
     * positionType is 2, isDispatch is true and tapoition is 2.
     */
    private PostContentButton play,addComment;
    /**
     * Receives the image URLs split from the reply's ImageList field; when null, images are not
     * read at all.
     */
    private MalfunctionImageShower mMalfunctionImageShower;
    /**
     * Caller-owned list: dealResult appends the room and phone to it and reads indexes 0 and 1 to
     * decide which screen's views to fill.
     */
    private List<String> contacts;
    private String type;
    /**
     * When positionType is 2, true fills the dispatch fields and sends the classify broadcast, and
     * false fills the full detail layout.
     */
    private boolean isDispatch = false;
    private LinearLayout mLinearLayout;
    /**
     * tapoition:点进来的tab对应的下标
     */
    int tapoition;

    /**
     * Only used on the GetOrder screen: 0 shows contacts.get(0) in the last view, and any other
     * value shows the service worker's name there.
     */
    private int mTabPosition = 0;

    /**
     * 判断是否是调用新的请求方法
     */
    private static boolean sIsNewRequestMethod = false;

    /**
     * Callback that lets the hosting screen build its image banner from the ImageList entries, in
     * server order.
     */
    public interface MalfunctionImageShower {
        public void initImageBanner(ArrayList<String> images);
    }

    /**
     * Constructor for the dispatch screen; it is the only constructor that sets addComment,
     * postPerson and workers, which the positionType 2, tab 2 branch needs.
     */
    public GetMalfunctionDetail(Context context, int positionType, boolean isDispatch, int tapoition, PostContentButton addComment, PostContentButton postPerson,
                                PostContentButton workers,TextView... textview) {
        this.mContext = context;
        this.positionType = positionType;
        this.textview = textview;
        this.isDispatch = isDispatch;
        this.tapoition = tapoition;
        this.addComment = addComment;
        this.postPerson = postPerson;
        this.workers = workers;
        // Static field, so this resets the mode for every live instance, not only this one.
        sIsNewRequestMethod = false;
    }

    public GetMalfunctionDetail(Context context, int positionType, boolean isDispatch, RatingBar rateBar, TextView... textview){
        this.mContext = context;
        this.positionType = positionType;
        this.isDispatch = isDispatch;
        this.rateBar = rateBar;
        this.textview = textview;
        sIsNewRequestMethod = false;
    }

    public GetMalfunctionDetail(Context context, int positionType, boolean isDispatch, TextView... textview) {
        this.mContext = context;
        this.positionType = positionType;
        this.textview = textview;
        this.isDispatch = isDispatch;
        sIsNewRequestMethod = false;
    }

    public GetMalfunctionDetail(Context context, int positionType, TextView... textview) {
        this.mContext = context;
        this.positionType = positionType;
        this.textview = textview;
        sIsNewRequestMethod = false;
    }

    public GetMalfunctionDetail(Context context, RatingBar rateBar, int positionType, TextView... textview) {
        this.mContext = context;
        this.positionType = positionType;
        this.rateBar = rateBar;
        this.textview = textview;
        sIsNewRequestMethod = false;
    }

    /**
     * Constructor for the feedback screen: only postPeople and contactType are filled, and
     * textview stays null.
     */
    public GetMalfunctionDetail(Context context, List<String> contacts, int positionType, TextView postPeople, TextView contactType) {
        this.mContext = context;
        this.positionType = positionType;
        this.contacts = contacts;
        this.postPeople = postPeople;
        this.contactType = contactType;
        sIsNewRequestMethod = false;
    }

    /**
     * Variant that fills the plain Button play_ instead of a PostContentButton; play_ is used only
     * when play is null.
     */
    public GetMalfunctionDetail(Context context, List<String> contacts, int positionType, MalfunctionImageShower imageShower, Button play, TextView... textview) {
        this.mContext = context;
        this.contacts = contacts;
        this.positionType = positionType;
        this.mMalfunctionImageShower = imageShower;
        this.play_ = play;
        this.textview = textview;
        sIsNewRequestMethod = false;
    }

    TextView postPeople;
    TextView contactType;

    Button play_;
    private PostContentButton workers,postPerson;

    /**
     * Variant that uses a PostContentButton for audio, plus the tab position that picks the last
     * value shown on the GetOrder screen.
     */
    public GetMalfunctionDetail(Context context, List<String> contacts, int positionType, MalfunctionImageShower imageShower,
                                PostContentButton play, int tabPosition, TextView... textview) {
        this.mContext = context;
        this.textview = textview;
        this.contacts = contacts;
        this.play = play;
        this.mMalfunctionImageShower = imageShower;
        this.positionType = positionType;
        sIsNewRequestMethod = false;
        this.mTabPosition = tabPosition;
    }


    /**
     * Shown or hidden according to the reply's IsSystemScore flag, only in the positionType 1
     * branch when contacts is null.
     */
    TextView autoGrade;
    public GetMalfunctionDetail(TextView autoGrade, Context context, RatingBar rateBar, int positionType, TextView... textview){
        this.mContext = context;
        this.positionType = positionType;
        this.rateBar = rateBar;
        this.textview = textview;
        this.autoGrade = autoGrade;
        sIsNewRequestMethod = false;
    }

    /**
     * @param context 上下文对象
     * @param isNew 判断是否是调用新的方法
     */
    public GetMalfunctionDetail(Context context, boolean isNew) {
        // Leaves every view field null, so this instance must use isNew true; only the broadcast
        // path of dealResult avoids touching views.
        mContext = context;
        // The flag is static, so the value set by the most recently constructed task is the one
        // that onPreExecute and dealResult read.
        sIsNewRequestMethod = isNew;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The new-request mode runs with no loading dialog; the legacy mode shows a cancelable
        // dialog that touches outside it cannot dismiss.
        if (!sIsNewRequestMethod) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.malfunction_loading_malfunction_detail));
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // The server method name is also used to build the result property name,
        // GetMalfunctionDetailVJResult, read below.
        String methodName = "GetMalfunctionDetailVJ";
        // Sends a single SOAP argument named JsonData whose value is the one-element array built
        // by getParams.
        SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest(methodName, new String[] {
                "JsonData"
        }, getParams(params));
        Log.d(TAG, "------" + methodName + "------");
        String soapResult = null;
        // bodyIn holds a SoapObject only on a normal reply; any other type, such as a fault,
        // leaves object null and the task returns null.
        SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
        Log.i(TAG, "soapResult: " + object);
        if (object != null) {
            try {
                // A missing or null result property ends up as a null return, and onPostExecute
                // then reports it through ServerResultParser's validity check.
                soapResult = object.getPropertyAsString(methodName + "Result");
                if (soapResult == null) {
                    soapResult = null;
                }
            } catch (NullPointerException e) {
                soapResult = null;
            }
        }

        return soapResult;
    }

    /**
     * Uses a custom serializer so the whole String[] becomes one JSON object instead of a JSON
     * array. params needs at least four entries, since indexes 1 to 3 are read and index 0 is
     * ignored. For example, execute("x", "42", "1001", "tok") yields UserId "42", UserToken "tok"
     * and MalfunctionId "1001", after the module-wide secret, version, client type and language
     * id.
     */
    private String[] getParams(final String[] params) {
        String[] par = params;
        JsonSerializer<String[]> jsSer = new JsonSerializer<String[]>() {
            @Override
            public JsonElement serialize(String[] arg0, Type arg1,
                                         JsonSerializationContext arg2) {
                JsonObject localJsonObject = new JsonObject();
                localJsonObject.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                localJsonObject.addProperty("Version", MalfunctionModule.Version);
                localJsonObject.addProperty("ClientType", MalfunctionModule.ClientType);
                localJsonObject
                        .addProperty("Language", MalfunctionModule.getLanguageId4server());
                localJsonObject.addProperty("UserId", params[1]);
                localJsonObject.addProperty("UserToken", params[3]);
                localJsonObject.addProperty("MalfunctionId", params[2]);

                return localJsonObject;
            }
        };

        // disableHtmlEscaping keeps characters such as < and = unescaped in the sent text, and
        // serializeNulls writes null parameters as JSON null instead of dropping the key.
        Gson gson = new GsonBuilder().registerTypeAdapter(String[].class, jsSer)
                .disableHtmlEscaping().serializeNulls().create();

        // Wrapped in a one-element array to match the single JsonData parameter name passed to
        // webserviceRequest.
        return new String[]{
                gson.toJson(par)
        };
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The dialog is dismissed before the result is parsed, so every outcome below, success or
        // error toast, runs with it closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        ServerResultParser parser = new ServerResultParser(result);
        // An invalid or null reply, a success status, and a failure status each lead to a
        // different outcome; only the first failure status's code is examined.
        if (parser.isResultValid()) {
            RequestStatus succRequestStatus = parser.getSuccRequestStatus();
            String resultData = parser.getResultData();
            if (succRequestStatus != null) {
                dealResult(resultData);
            } else {
                ArrayList<RequestStatus> failRequestStatuses = parser.getFailRequestStatuses();
                if (failRequestStatuses.size() > 0) {
                    int stateCode = failRequestStatuses.get(0).getStateCode();
                    // Code 2003 means no more data: after the toast, a broadcast asks the page to
                    // go back. It is sent through sendAppBroadcast, so only this app receives it.
                    if (stateCode == 2003) {
                        Toast.Short(mContext, mContext.getString(R.string.malfunction_no_more_data));
                        Intent intent = new Intent("cic_cr.malfunction_return_page");
                        sendAppBroadcast(intent);
                    } else if (stateCode == 1006){ // 登录过期
                        ((MalfunctionBaseActivity)mContext).showKickOutUiAction("");
                    }
                    else {
                        Toast.Short(mContext, R.string.no_result_respond);
                    }
                } else {
                    Toast.Short(mContext, R.string.no_result_respond);
                }
            }
        } else {
            Toast.Short(mContext, R.string.no_result_respond);
        }
    }

    /**
     * The dialog check repeats onPostExecute's, so calling this directly still closes a dialog
     * that is showing.
     */
    private void dealResult(String result) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // A literal empty JSON array counts as no data and gets the no-response toast, like a null
        // result.
        if (result != null && !result.equals("[]")) {
            if (!sIsNewRequestMethod) {
                int languageId = MalfunctionModule.getLanguageId4Local();
                JSONObject obj = null;
                try {
                    // Each getString, getInt or getBoolean below throws JSONException on a missing
                    // key. The catch then skips every later step, so views and broadcasts set
                    // before the missing key stay updated.
                    obj = new JSONObject(result);


                    // The score is only applied to a visible rating bar, and the bar is disabled
                    // so the user cannot change a loaded rating.
                    if(rateBar != null && rateBar.getVisibility() == View.VISIBLE) {
                        int score = obj.getInt("Score");
                        rateBar.setRating(score);
                        rateBar.setEnabled(false);
                    }

                    if (mMalfunctionImageShower != null) {
                        ArrayList<String> images = new ArrayList<String>();
                        String imageListString = obj.getString("ImageList");
                        // Splitting on commas keeps server order. For example, "a.jpg,b.jpg" gives
                        // two images, and an empty string gives one empty entry.
                        String[] data_ = imageListString.split(",");
                        for (String string : data_) {
                            images.add(string);
                        }
                        mMalfunctionImageShower.initImageBanner(images);
                    }

                    String audioList = obj.getString("AudioList");
                    if (play != null) {
                        // org.json's getString returns the text "null" for a JSON null value, so
                        // this literal comparison detects a missing recording. Otherwise the audio
                        // list string is stored as the button's tag for later playback.
                        if (audioList.equals("null")) {
                            play.setEnabled(false);
                            play.setAfterClick(true,mContext.getResources().getString(R.string.malfunction_no_record2),R.drawable.post_no_audio,"");
                        } else {
                            play.setTag(audioList);
                        }
                    } else if (play_ != null) {
                        if (audioList.equals("null")) {
                            play_.setEnabled(false);
                        } else {
                            play_.setTag(audioList);
                        }
                    }
                    //实际报修号
                    String malfunctionNo = obj.getString("MalfunctionNo");
                    boolean bookTimeVisibility = obj.getBoolean("ShowBookTime");
                    // Server timestamps use the ISO T separator; replacing it turns
                    // yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss for display.
                    String bookTime = obj.getString("BookTime").replace("T", " ");
                    //报修者姓名
                    String contactName = obj.getString("ContactName");
                    // Defaults to empty so that a language id outside 0 to 2, which matches no
                    // case below, shows blank names instead of failing.
                    String mallfunctionTypeName = "";
                    String mallfunctionCategoryName = "";
                    String mallfunctionClassifyName = "";
                    String serviceName = "";
                    String managerName = "";
                    String clerkName   = "";
                    String RbugName = "";
                    // 0:简体中文, 1:繁体中文, 2:英文
                    switch (languageId) {
                        case 0:
                            //维修类型
                            mallfunctionTypeName = obj.getString("MTypeSimChiName");
                            //维修事件种类
                            mallfunctionCategoryName = obj.getString("MCategorySimChiName");
                            //事件分类
                            mallfunctionClassifyName = obj.getString("MClassifySimChiName");
                            //维修人员姓名
                            serviceName = obj.getString("ServiceUserSimChiName");
                            //管理人员
                            managerName = obj.getString("DirectorUserSimChiName");
                            //工作申报人员
                            clerkName   = obj.getString("ClerkUserSimChiName");
                            RbugName   = obj.getString("UserSimChiName");


                            break;
                        case 1:
                            mallfunctionTypeName = obj.getString("MTypeChiName");
                            mallfunctionCategoryName = obj.getString("MCategoryChiName");
                            mallfunctionClassifyName = obj.getString("MClassifyChiName");
                            serviceName = obj.getString("ServiceUserChiName");
                            managerName = obj.getString("DirectorUserChiName");
                            clerkName   = obj.getString("ClerkUserChiName");
                            RbugName   = obj.getString("UserChiName");
                            break;
                        case 2:
                            mallfunctionTypeName = obj.getString("MTypeEngName");
                            mallfunctionCategoryName = obj.getString("MCategoryEngName");
                            mallfunctionClassifyName = obj.getString("MClassifyEngName");
                            serviceName = obj.getString("ServiceUserEngName");
                            managerName = obj.getString("DirectorUserEngName");
                            clerkName   = obj.getString("ClerkUserEngName");
                            RbugName   = obj.getString("UserEngName");
                            break;
                    }

                    String rbugClassify = obj.getString("URemark");
                    //报修备注
                    String malfunction_remark = obj.getString("SRemark");
                    String mallfunction_manager_remark = obj.getString("DRemark");
                    //报修时间
                    String repair_time = obj.getString("AddTime").replace('T', ' ');
                    //服务时间
                    String serviceToTime=obj.getString("ServiceToTime").replace('T', ' ');
                    //事件分类
                    String mallfunctionClassifyId = obj.getString("MClassify");
                    //房间号
                    String room = obj.getString("RoomNo");
                    //电话号
                    String phone = obj.getString("Contact");
                    obj.getString("Price");
                    String laborCost = obj.getString("LaborCost");
                    String materialCost = obj.getString("MaterialCost");
                    //是否已设置自动评分
                    boolean isAutoGrade = obj.getBoolean("IsSystemScore");

                    //发送是否是管理员广播
                    boolean isManager = obj.getBoolean("IsManager");

                    // Sent before the branch on positionType, so listeners learn the manager and
                    // booking-time flags even if a later key is missing.
                    Intent intent_isManager = new Intent(IS_MANAGER);
                    intent_isManager.putExtra(IS_MANAGER_EXTRA, isManager);
                    intent_isManager.putExtra(SHOW_BOOK_TIME, bookTimeVisibility);
                    sendAppBroadcast(intent_isManager);

                    if(positionType == 1) {
                        if(contacts != null) {

                            // Room and phone go after the caller's own entries, so contacts.get(1)
                            // is a caller-supplied screen name only when the list already held at
                            // least two entries.
                            contacts.add(room);
                            contacts.add(phone);
                            if (contacts.get(1).equals("PostContentServiceFeedBackFragment")) {
                                Log.i("contacts", contacts.get(1) + "0000000000");
                                postPeople.setText(RbugName);
                                contactType.setText(phone);
                            } else if (contacts.get(1).equals("OriginalPostActivity")){
                                Log.i("contacts", contacts.get(1) + "1111111111");
                                // Fills textview in order with these eight values; the caller's
                                // views must be listed in the same order.
                                loadingContent(textview, malfunctionNo, repair_time,
                                        mallfunctionTypeName, mallfunctionCategoryName,
                                        rbugClassify, room, contactName, phone);
                            }  else if (contacts.get(1).equals("PostContentServiceGetOrderFragment")){
                                Log.i("contacts", contacts.get(1) + "2222222222");

                                if (mTabPosition == 0) {

                                    // Tab 0 shows contacts.get(0), the caller's first entry, in
                                    // the ninth view; other tabs show the service worker's
                                    // localized name there.
                                    loadingContent(textview, malfunctionNo, repair_time,
                                            mallfunctionTypeName, mallfunctionCategoryName,
                                            rbugClassify, room, contactName, phone,contacts.get(0));
                                }else {

                                    loadingContent(textview, malfunctionNo, repair_time,
                                            mallfunctionTypeName, mallfunctionCategoryName,
                                            rbugClassify, room, contactName, phone,serviceName);

                                }
                            }

                            // The type id and the remark, booking-time and classify values go to
                            // listeners through broadcasts, not into views.
                            String mallfunctionType = obj.getString("MType");

                            Intent type = new Intent("cradapp.project.cic_cr.action.get_type_id");

                            type.putExtra("typeid",mallfunctionType);

                            sendAppBroadcast(type);
                            Intent intent_remark = new Intent("cradapp.project.cic_cr.action.get_service_remark");
                            intent_remark.putExtra(ASSIGNED_REMARK, malfunction_remark);
                            intent_remark.putExtra(SHOW_BOOK_TIME,bookTimeVisibility);
                            intent_remark.putExtra(ASSIGNED_BOOKTIME, bookTime);
                            intent_remark.putExtra(ASSIGNED_CLASSIFY, mallfunctionClassifyName);
                            sendAppBroadcast(intent_remark);
                        } else {
                            Log.d("我是客服","客服待回访");
                            Log.d("客服",serviceName + malfunctionNo + mallfunctionClassifyName + bookTime);

                            // The auto-grade label is only changed when it was supplied, so
                            // callers without one skip this step.
                            if (isAutoGrade && autoGrade != null) {
                                autoGrade.setVisibility(View.VISIBLE);
                            } else if (!isAutoGrade && autoGrade != null) {
                                autoGrade.setVisibility(View.GONE);
                            }
                            // Labels each name with a localized role prefix. For example,
                            // serviceName "Chan" becomes the servicer label followed by "(Chan)".
                            String serviceName_s = mContext.getResources().getString(R.string.malfunction_servicer_name)+"("+serviceName+")";
                            String clerkName_s = mContext.getResources().getString(R.string.malfunction_manager_name)+"("+managerName+")";
                            // Twelve values go in the same order as the manager branch, so the
                            // views must be laid out identically in both.
                            loadingContent(textview,
                                    contactName, room, bookTime, phone, serviceName_s, malfunction_remark,
                                    clerkName_s, malfunctionNo, mallfunction_manager_remark,
                                    rbugClassify,laborCost,materialCost);
                        }

                        // Sent on every positionType 1 path, whether or not contacts is set, so a
                        // call action can use the phone number.
                        Intent intentCall = new Intent("phone");
                        intentCall.putExtra("phone", phone);
                        sendAppBroadcast(intentCall);
                    } else if(positionType == 2) {
                        //客服
                        if(isDispatch) {
                            obj.getString("ServiceToTime").replace('T', ' ');
                            // Six values: number, booking time, service-to time, classify name,
                            // servicer and remark, matched to textview by index.
                            loadingContent(textview, malfunctionNo, bookTime, serviceToTime,
                                    mallfunctionClassifyName, serviceName,
                                    malfunction_remark);

                            // Passes the raw classify id rather than the localized name, so
                            // listeners can match it against their own list.
                            Intent classifyIntent = new Intent("classify");
                            classifyIntent.putExtra("classifyId", mallfunctionClassifyId);
                            sendAppBroadcast(classifyIntent);

                            // Tab 2 turns the three action buttons into read-only displays,
                            // disabling the manager and clerk buttons, and broadcasts the
                            // manager's remark.
                            if(tapoition == 2) {

                                addComment.setAfterClick(true, mContext.getResources().getString(R.string.malfunction_check),
                                        R.drawable.post_content_click, "fan");
                                postPerson.setAfterClick(true, managerName,
                                        R.drawable.post_content_click, "fan");
                                postPerson.setEnabled(false);
                                workers.setAfterClick(true, clerkName, R.drawable.post_content_click,
                                        "fan");
                                workers.setEnabled(false);

                                Intent managerRemark = new Intent("managerRemark");
                                managerRemark.putExtra("managerRemark", mallfunction_manager_remark);
                                sendAppBroadcast(managerRemark);
                            }
                        } else {
                            // Overwrites serviceName with the labeled form, which then fills the
                            // fifth view of the detail layout.
                            serviceName        = mContext.getResources().getString(R.string.malfunction_servicer_name)+"("+serviceName+")";
                            String clerkName_s = mContext.getResources().getString(R.string.malfunction_manager_name)+"("+managerName+")";
                            loadingContent(textview,
                                    contactName, room, bookTime, phone, serviceName, malfunction_remark,
                                    clerkName_s, malfunctionNo, mallfunction_manager_remark,
                                    rbugClassify,laborCost,materialCost);

                        }

                    }else {
                        // Every positionType other than 1 or 2 uses the manager layout. Both names
                        // get role labels before being written to the views.
                        serviceName   = mContext.getResources().getString(R.string.malfunction_servicer_name)+"("+serviceName+")";
                        clerkName   = mContext.getResources().getString(R.string.malfunction_manager_name)+"("+managerName+")";
                        //管理员
                        loadingContent(textview,
                                contactName, room, bookTime, phone, serviceName, malfunction_remark,
                                clerkName, malfunctionNo, mallfunction_manager_remark,
                                rbugClassify,laborCost,materialCost);

                        Intent intentCall = new Intent("phone");
                        intentCall.putExtra("phone", phone);
                        sendAppBroadcast(intentCall);
                    }
                    //更新工单项目列表
                    String workList = obj.getString("WorkingList");
                    Intent intent_work_list = new Intent("cradapp.project.cic_cr.action.get_work_list");
                    intent_work_list.putExtra("workList", workList);
                    sendAppBroadcast(intent_work_list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // 新的请求方式,直接广播解析后的数据
                MalFunctionDetailData data = new Gson().fromJson(result, MalFunctionDetailData.class);
                Intent intent = new Intent(MAL_FUNCTION_DETAIL_DATA);
                ArrayList<MalFunctionDetailData> list = new ArrayList<MalFunctionDetailData>();
                list.add(data);
                intent.putExtra(MAL_FUNCTION_DETAIL_DATA_LIST, list);
                sendAppBroadcast(intent);
            }
        } else {
            // Both null and "[]" results end here, showing the same no-response message as a
            // failed request.
            Toast.Short(mContext, R.string.no_result_respond);
        }

    }

    /**
     * 加载文本内容
     * @param textview
     * @param t 文本数据
     */
    private void loadingContent(TextView[] textview, String... t) {
        // Loops over the views, not the values: t must have at least textview.length entries, and
        // any extra values are ignored. textview must not be null.
        for (int i = 0; i < textview.length; i++) {
            textview[i].setText(t[i]);
        }
    }

    private void sendAppBroadcast(Intent intent) {
        // Setting the package limits delivery to receivers in this app, so other apps cannot
        // receive the phone number or the detail data.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
