/*
 * Second page of a repair-report form. It collects building, room, contact and, for some staff,
 * appointment details, then submits them with the type, class, comment, picture paths and voice
 * path from the first page, taken from fragment arguments or from the static fields set by
 * setDataFromPostForm1. The user's position type decides which inputs show and which checks
 * commitPostForm applies; sendFunction turns the checked input into an UploadMalfunctionArg for
 * MalfunctionEditorPresenter. When sendFilesOf hands back the new report id, the main-thread
 * Handler either closes the activity or starts UploadThread. That thread posts each picture and
 * the voice file to a SOAP service and reports one result code back through the same Handler. Room
 * suggestions flow from a text watcher into an RxJava chain built in initInteratiy, and
 * classification lists arrive through a broadcast receiver registered between onResume and
 * onPause.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.ContactUsInterfaceList;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.PostFormDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetItemClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.HouseIdData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.UserHouseIdData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalfunctionEditorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionEditorView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as the MalfunctionEditorView given to MalfunctionEditorPresenter.attachView in
 * onViewCreated and to detachView in onDestroyView; the presenter's callbacks such as sendFilesOf
 * and closePage land here.
 */
public class PostForm2Fragment extends MalfunctionBaseFragment implements View.OnClickListener, MalfunctionEditorView {
    private static final String TAG = "PostForm2Fragment";
    public static final String TYPE = "type";
    public static final String CLASSES = "classes";
    public static final String COMMENT = "comment";
    public static final String PICTURES = "pictures";
    public static final String VOICE = "voice";
    /**
     * Static copies of the first page's data, shared by every instance; setDataFromPostForm1
     * writes them, and sendFunction overwrites them from the arguments while sIsNewCreated is
     * true.
     */
    private static String sTypeId;
    private static String sClassesId;
    private Handler handler;
    private static String sComment;
    private static ArrayList<String> sPicFileNames = new ArrayList<>();
    private static String sVoiceFile;
    private MalfunctionEditorPresenter mMalfunctionEditorPresenter;
    private ProgressDialog progress;
    private AutoCompleteTextView mRoomNoEditTx;
    private Subscriber<? super String> mRoomNoStringSubscriber;
    private Subscription mRoomNoInputActionSubscription;
    private EditText mContactNameEt, mContactNumEt;
    private TextView mBuildingsTv, mPostClassifyTv;

    //日期時間
    private TextView mChooseDateTv, mChooseTimeTv;
    /**
     * Starts at the current moment; each picker replaces only its half (date or time), but
     * submission reads the two text views rather than this value.
     */
    private DateTime mChosenDateTime = DateTime.now();

    private TextView bookDate;
    private TextView bookTime;

    private int malFunctionId;
    private ArrayList<String> picFileNames;
    private String voiceFileName;
    private UploadThread uploadThread;
    private int uploadCount;

    private LinkedHashMap<String, String> postClassifies;//key-類型ID， value - 類型名

    private String mHouseId;
    private List<HouseIdData> mHouseIdDataList;
    private ArrayList<HouseIdData> mHouseIdData;//搜索框內容列表
    private HouseIdData mSelectedHouseIdData1;//下拉内容中的选中项
    private BroadcastReceiver mReceiver;
    private TextView mChooseUserRoomNoTv;
    private List<UserHouseIdData> mUserHouseIdDataList;

    public static final int TIMEOUT = 5000;//请求超时

    ///////////////////////////////////////////////////////////////////////////
    // LocalVariables
    ///////////////////////////////////////////////////////////////////////////
    public static final int CLERK_SERVICER = 1;
    public static final int NOT_CLERK_ID = 0;//非 clerk
    public static boolean sIsNewCreated = true;
    String mBuildingStr; //Building text

    //User 專用
    String mUserRoomNoStr;

    //以下是自己輸入 末拉下選項 clerk 專用
    String mClerkRoomNoStr; //Room No text
    String mContactNameStr;
    String mContactNumStr;
    String mPostClassifyNameStr;
    String mTimeStr;
    String mDateStr;

    ///////////////////////////////////////////////////////////////////////////
    // Params
    ///////////////////////////////////////////////////////////////////////////
    String postClassifyId;
    String typeId;
    String mRoomNoStr; //Room No text
    private int num = -1;
    private boolean isItemClick = false;
    String mSelectedUserRoomId;

    public PostForm2Fragment() {
        // Each new instance sets the shared flag, so onCreateView and sendFunction then read the
        // fragment arguments instead of the static fields.
        sIsNewCreated = true;
    }

    private void initBroadCastReceiver() {
        // Built once in onCreate; onResume registers it for the get_classify action and onPause
        // unregisters it, so a classification list can appear only while the fragment is resumed.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("cradapp.project.cic_cr.action.get_classify")) {
                    ArrayList<String> data1 = new ArrayList<>();
                    ArrayList<String> data2 = new ArrayList<>();
                    // Splits postClassifies, the map handed to GetItemClass in onClick, into
                    // parallel id and name lists in insertion order, so one drop-down position
                    // indexes both.
                    transformMapToList(postClassifies, data1,data2);
                    dropDownSpinnerClassify(getActivity(),
                            data1,data2,mPostClassifyTv);
                }
            }
        };
    }

    private String getSelectedItemId() {
        // Gives the empty string, not null, when no suggestion has been picked; commitPostForm
        // compares against "" to make staff pick a suggested room rather than just type one.
        return null == mSelectedHouseIdData1 ?
                "" : mSelectedHouseIdData1.getHouseId();
    }

    private void initView() {
    }

    //測試需要 HouseId
    private void requestService_getHouseID() {
        UserInterface user = MalfunctionModule.getInstance().getUser();
        String userId = user.getUserId();
        String userToken = user.getUserToken();
        ContactUsInterfaceList.GetNCHouseList interfaceList = ContactUsInterfaceList.GetNCHouseList.getInstance(userId, userToken);
        ServerRequest.getInstance().createBuilder(getActivity(), interfaceList).setDebugMode().setTimeout(PostForm2Fragment.TIMEOUT).setOnReceiveHttpResultListener(getHouseIdListener()).start();
    }

    private ServerRequest.OnReceiveHttpResultListener getHouseIdListener() {
        return new OnReceiveHttpSuccResultListener(getActivity()) {
            @Override
            public void OnReceiveSuccHttpResult(String tag, String resposne) {
                try {
                    mHouseIdDataList = new Gson().fromJson(resposne, new TypeToken<ArrayList<HouseIdData>>() {
                    }.getType());
                } catch (Exception e) {
                    showInfo(R.string.malfunction_network_erro);
                }
            }
        };
    }

    private void requestService_getUserHouseID() {
        UserInterface user = MalfunctionModule.getInstance().getUser();
        String userId = user.getUserId();
        String userToken = user.getUserToken();
        ContactUsInterfaceList.GetUserNCHouseList interfaceList = ContactUsInterfaceList.GetUserNCHouseList.getInstance(getUserName(), userToken);
        ServerRequest.getInstance().createBuilder(getActivity(), interfaceList).setDebugMode().setTimeout(PostForm2Fragment.TIMEOUT).setOnReceiveHttpResultListener(getUserHouseIdListener()).start();
    }

    private ServerRequest.OnReceiveHttpResultListener getUserHouseIdListener() {
        return new OnReceiveHttpSuccResultListener(getActivity()) {
            @Override
            public void OnReceiveSuccHttpResult(String tag, String resposne) {
                try {
                    // Gson builds the list of UserHouseIdData from the JSON array; on a parse
                    // failure the previous list, empty from onCreate, stays in place and the
                    // network error text is shown.
                    mUserHouseIdDataList = new Gson().fromJson(resposne, new TypeToken<ArrayList<UserHouseIdData>>() {
                    }.getType());
                } catch (Exception e) {
                    showInfo(R.string.malfunction_network_erro);
                }
                // Gson yields null for an empty body, so only a parsed list is passed on.
                if (null != mUserHouseIdDataList) {
                    setUserHouseIdData();
                }
            }
        };
    }

    private void setUserHouseIdData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so that each resume is balanced by one
        // pause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cradapp.project.cic_cr.action.get_classify");
        getActivity().registerReceiver(mReceiver, intentFilter);

        // Page-level analytics; the same page name goes to onPageEnd in onPause so start and end
        // match.
        MobclickAgent.onPageStart("维修报事第二页");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);

        MobclickAgent.onPageEnd("维修报事第二页");
        MobclickAgent.onPause(getContext());
    }

    private String getUserName() {
        MalfunctionModule module = MalfunctionModule.getInstance();
        MalfunctionClerk user = module.getUser();
        // Name in the module's current language mode; onCreateView uses it to prefill and lock the
        // contact name for staff.
        String userName = user.getUserName8LanguageMode(module.getLanguageMode());
        return userName;
    }

    public static void setDataFromPostForm1(String typeId, String classifyId, String comment,
                                            ArrayList<String> picFileNames, String voiceFile) {
        // Feeds the static fields that onCreateView reads when sIsNewCreated is false; the list
        // reference is stored as given, so later changes to that list are seen here.
        sTypeId = typeId;
        sClassesId = classifyId;
        sComment = comment;
        sPicFileNames = picFileNames;
        sVoiceFile = voiceFile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists start empty so code reading them before a reply arrives gets an empty list rather
        // than null; ordinary users (position type 0) then fetch their own rooms by user name.
        mHouseIdDataList = new ArrayList<>();
        mUserHouseIdDataList = new ArrayList<>();
        initBroadCastReceiver();
        //普通用戶需先取得自己的房號列表
        if (MalfunctionModule.getInstance().getUser().getPositionType() == NOT_CLERK_ID) {
            requestService_getUserHouseID();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // View lifecycle
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =
                inflater.inflate(R.layout.malfunction_fragment_post_form_2, container, false);

        // A newly constructed fragment reads what newInstance put in its arguments; otherwise it
        // falls back to the static fields from setDataFromPostForm1.
        if (sIsNewCreated) {
            Bundle b = getArguments();
            picFileNames = b.getStringArrayList(PICTURES);
            voiceFileName = b.getString(VOICE);
            typeId = b.getString(TYPE);
        } else {
            picFileNames = sPicFileNames;
            voiceFileName = sVoiceFile;
            typeId = sTypeId;
        }
        Button previousBtn = (Button) v.findViewById(R.id.previous);
        Button commitBtn = (Button) v.findViewById(R.id.commit);
        previousBtn.setOnClickListener(this);

        //提交按钮
        RxView.clicks(commitBtn)
                .throttleFirst(1600, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Because of throttleFirst, only the first tap in each 1600 ms window gets
                        // here, so a double tap does not submit the form twice.
                        commitPostForm();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mRoomNoEditTx = (AutoCompleteTextView) v.findViewById(R.id.room_no_auto_text);

        mChooseUserRoomNoTv = (TextView) v.findViewById(R.id.choose_user_room_no_tv);
        mChooseUserRoomNoTv.setOnClickListener(this);

        //選擇 Buildings 名稱
        mBuildingsTv = (TextView) v.findViewById(R.id.post_unit_building);
        mBuildingsTv.setOnClickListener(this);
        mPostClassifyTv = (TextView) v.findViewById(R.id.post_classify_in_form2);
        mPostClassifyTv.setOnClickListener(this);
        postClassifies = new LinkedHashMap<>();

        mContactNameEt = (EditText) v.findViewById(R.id.post_contact_name);
        mContactNumEt = (EditText) v.findViewById(R.id.post_contact_num);

        mChooseDateTv = (TextView) v.findViewById(R.id.choose_appoint_date);
        mChooseTimeTv = (TextView) v.findViewById(R.id.choose_appoint_time);
        mChooseDateTv.setOnClickListener(this);
        mChooseTimeTv.setOnClickListener(this);
        final Context context = this.getActivity();

        // Created on the main thread, so messages sent from UploadThread or through sendFilesOf
        // are handled on the UI thread, where the dialog and activity can be touched. Codes: 0
        // carries the report id, 1 starts the file upload, 2 carries the upload result, 3 shows a
        // cancel notice, 4 shows the kick-out UI.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Stores the id that UploadThread puts in file names and requests, then
                        // continues with step 1 through a new message.
                        malFunctionId = (int) msg.obj;
                        handler.sendEmptyMessage(1);
                        break;
                    case 1:// 上传
                        Log.d("报事文本上传完毕", "图片：" + String.valueOf(picFileNames));
                        Log.d("报事文本上传完毕", "录音：" + voiceFileName);
                        // With no pictures and no voice file there is nothing to upload, so the
                        // page closes right after the text part; picFileNames must not be null at
                        // this point.
                        if (picFileNames.size() <= 0 && voiceFileName == null) {
                            ((Activity) context).finish();
                        } else {
                            Log.d("报事文本上传完毕", "报事单Id：" + malFunctionId);
                            // The dialog cannot be cancelled by the user, so it stays up until
                            // case 2 dismisses it.
                            progress.show();

                            uploadThread = new UploadThread(picFileNames, voiceFileName);
                            uploadThread.start();
                        }
                        break;
                    case 2:
                        // Zero means every upload succeeded; a non-zero value comes from the first
                        // failed upload, with -1 when the reply held no readable result.
                        int result = (int) msg.obj;
                        progress.dismiss();
                        Log.d("上传结果", "result: " + result);
                        if (result == 0) {
                            showInfo(R.string.malfunction_upload_success);
                        } else {
                            showInfo(R.string.malfunction_upload_fail);
                        }
                        ((Activity) context).finish();

                        break;
                    case 3:
                        showInfo("取消上传");
                        break;
                    case 4:
                        ((MalfunctionBaseActivity) getActivity()).showKickOutUiAction("");
                        break;
                    default:
                        break;
                }
            }
        };

        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        String name = getUserName();
        int postType = user.getPositionType();
        // Type 1 (servicer) gets a locked contact name, the room autocomplete, the classification
        // picker and appointment date and time. Type 0 picks from its own rooms and types a
        // contact name. Any other type behaves like 1 but without date and time.
        switch (postType) {
            case CLERK_SERVICER:
                mContactNameEt.setText(name);
                mContactNameEt.setFocusable(false);

                mChooseUserRoomNoTv.setVisibility(View.GONE);
                mPostClassifyTv.setVisibility(View.VISIBLE);
                mRoomNoEditTx.setVisibility(View.VISIBLE);

                //日期時間
                mChooseDateTv.setVisibility(View.VISIBLE);
                mChooseTimeTv.setVisibility(View.VISIBLE);
                break;
            case NOT_CLERK_ID:
                mChooseUserRoomNoTv.setVisibility(View.VISIBLE);
                mPostClassifyTv.setVisibility(View.GONE);
                mRoomNoEditTx.setVisibility(View.GONE);

                //日期時間
                mChooseDateTv.setVisibility(View.GONE);
                mChooseTimeTv.setVisibility(View.GONE);
                break;
            default:
                mContactNameEt.setText(name);
                mContactNameEt.setFocusable(false);

                mChooseUserRoomNoTv.setVisibility(View.GONE);
                mPostClassifyTv.setVisibility(View.VISIBLE);
                mRoomNoEditTx.setVisibility(View.VISIBLE);

                //日期時間
                mChooseDateTv.setVisibility(View.GONE);
                mChooseTimeTv.setVisibility(View.GONE);
                break;
        }//end of switch

        // Shown while files upload; both cancel options are off, so only the handler's case 2
        // closes it.
        progress = new ProgressDialog(context);
        progress.setMessage(context.getString(R.string.malfunction_loading_malfunction_detail));
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);

        mRoomNoEditTx.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String mRoomNo = mRoomNoEditTx.getText().toString();
                // A change caused by a suggestion (isItemClick set by InputOnItemSelectedListener)
                // or an emptied field starts no search and clears the flag. Other edits push the
                // text into the chain from initInteratiy, which must already have subscribed so
                // that mRoomNoStringSubscriber is set.
                if (isItemClick || TextUtils.isEmpty(mRoomNo)) {
                    isItemClick = false;
                } else {
                    // Removes the selection listener and hides the old list until results for the
                    // new text arrive; the chain's subscriber adds the listener back with the new
                    // adapter.
                    mRoomNoEditTx.setOnItemSelectedListener(null);
                    mRoomNoEditTx.dismissDropDown();
                    mRoomNoStringSubscriber.onNext(mRoomNo);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMalfunctionEditorPresenter = new MalfunctionEditorPresenter();
        mMalfunctionEditorPresenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views that initInteratiy touches already exist.
        initView();
        initInteratiy();
    }

    private void initInteratiy() {
        // Observable.create only captures the subscriber, so each onNext from the text watcher
        // becomes one room search. flatMap turns the typed text into the house-list request from
        // PostFormDataManager, and map turns the reply into display labels.
        mRoomNoInputActionSubscription =
                //生成订阅源
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Runs when subscribe is called below, during onActivityCreated; the text
                        // watcher then uses the captured subscriber as its entry point.
                        mRoomNoStringSubscriber = subscriber;
                    }
                    //根据输入的房间号搜索房间列表id
                }).flatMap(new Func1<String, Observable<ArrayList<HouseIdData>>>() {
                    @Override
                    public Observable<ArrayList<HouseIdData>> call(String roomNo) {

                        return PostFormDataManager.getNCHouseListObservable(getActivity(), roomNo);
                    }
                    //将房间id集合转换为房间string集合
                }).map(new Func1<ArrayList<HouseIdData>, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(ArrayList<HouseIdData> houseData) {
                        // Kept so that the adapter position of a tapped label maps back to the
                        // same HouseIdData; the labels are built in the same order.
                        mHouseIdData = houseData;
                        ArrayList<String> stringData = new ArrayList<String>();
                        if (null != houseData) {
                            for (int i = 0; i < houseData.size(); i++) {
                                HouseIdData data = houseData.get(i);
                                // The label is house number and company name joined by a space;
                                // for example, houseNum "12A" and company "X" give "12A X".
                                stringData.add(data.getHouseNum() + " " + data.getCompanyName());
                            }
                        }
                        return stringData;
                    }
                    //在UI线程发射通知
                }).subscribeOn(AndroidSchedulers.mainThread())
                //订阅源
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> stringREsult) {
                        // Each result replaces the adapter and adds back the selection listener
                        // that onTextChanged removed.
                        mRoomNoEditTx.setOnItemSelectedListener(new InputOnItemSelectedListener());
                        //设置房间列表适配器
                        ArrayAdapter<String> mRoadAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_dropdown_item_1line, stringREsult);
                        mRoomNoEditTx.setAdapter(mRoadAdapter);
                        mRoomNoEditTx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes mHouseIdData because the labels follow its
                                // order; this selection is what getSelectedItemId and the staff
                                // check in commitPostForm read.
                                mSelectedHouseIdData1 = mHouseIdData.get(position);
                            }
                        });
                        mRoomNoEditTx.showDropDown();
                    }
                    //处理订阅源执行过程中抛出的异常
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the room-search chain so it no longer drives the destroyed text view; detachView
        // then releases this view from the presenter, matching attachView in onViewCreated.
        if (null != mRoomNoInputActionSubscription && !mRoomNoInputActionSubscription.isUnsubscribed()) {
            mRoomNoInputActionSubscription.unsubscribe();
        }
        mMalfunctionEditorPresenter.detachView(false);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for the three text inputs before any picker or page switch opens.
        SysRes.showSoftInputOrNot(mRoomNoEditTx, false);
        SysRes.showSoftInputOrNot(mContactNameEt, false);
        SysRes.showSoftInputOrNot(mContactNumEt, false);
        int id = v.getId();
        if (id == R.id.previous) {
            // Goes back to page one by fragment tags, which must match the tags used when the
            // pages were added.
            Fragment page2 = getActivity().getSupportFragmentManager().findFragmentByTag("postFormTwoFragment");
            Fragment page1 = getActivity().getSupportFragmentManager().findFragmentByTag("postFormOneFragment");
            MalfunctionEditorActivity.switchFragment(getActivity().getSupportFragmentManager(), page2, page1, "postFormOneFragment");
        } else if (id == R.id.post_unit_building) {
            String[] strings = getActivity().getResources().getStringArray(R.array.malfunction_buildings);
            dropDownSpinner(getActivity(),
                    strings, v);
        } else if (id == R.id.post_classify_in_form2) {
            //取地點 classification
            if (postClassifies.size() != 0) {
                // Empties the map before GetItemClass gets it again, so entries from an earlier
                // tap are not shown again; the task receives "2", the report type id and "0" as
                // its string arguments.
                postClassifies.clear();
            }
            GetItemClass mGetItemClass = new GetItemClass(getActivity(), postClassifies);
            mGetItemClass.execute("2", PostForm2Fragment.this.typeId, "0");
        } else if (id == R.id.choose_user_room_no_tv) {
            // Shows the rooms fetched for an ordinary user in onCreate; nothing opens if that list
            // is null or empty.
            dropDownSpinnerForUser(getActivity(), v, mUserHouseIdDataList);
        } else if (id == R.id.choose_appoint_date) {
            showDatePickerUiAction(mChosenDateTime, null, null)
                    .subscribe(new Action1<DateTime>() {
                        @Override
                        public void call(DateTime pickDate) {
                            // withDate keeps the time already chosen; the text view gets
                            // yyyy-MM-dd, the form that sendFunction joins with the time.
                            mChosenDateTime = mChosenDateTime.withDate(pickDate.toLocalDate());
                            mChooseDateTv.setText(pickDate.toString("yyyy-MM-dd"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else if (id == R.id.choose_appoint_time) {
            showTimePickerUiAction(mChosenDateTime, null, null)
                    .subscribe(new Action1<DateTime>() {
                        @Override
                        public void call(DateTime pickDate) {
                            // withTime keeps the date already chosen; the HH:mm text is what
                            // sendFunction appends ":00" to.
                            mChosenDateTime = mChosenDateTime.withTime(pickDate.toLocalTime());
                            mChooseTimeTv.setText(pickDate.toString("HH:mm"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }


    private void transformMapToList(Map<String, String> postClassifies,
                                    List<String> keyData, List<String> valueData) {
        // Appends rather than replaces, so callers pass new lists; each key lands in keyData and
        // its name in valueData at the same index.
        for (Map.Entry<String, String> entry : postClassifies.entrySet()) {
            keyData.add(entry.getKey());
            valueData.add(entry.getValue());
        }
    }

    public class InputOnItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Marks the next text change as coming from a suggestion, so onTextChanged starts no
            // new search for it.
            num = position;
            isItemClick = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Reads every field, checks it for the current position type and calls sendFunction only when
     * all checks pass; each failed check shows one message and stops. Order: building, staff room
     * text, staff classification, user contact name, contact number, staff selected suggestion,
     * servicer date and time.
     */
    private void commitPostForm() {
        //提交
        mBuildingStr = mBuildingsTv.getText().toString().trim();
        mUserRoomNoStr = mChooseUserRoomNoTv.getText().toString().trim();
        mPostClassifyNameStr = mPostClassifyTv.getText().toString().trim();
        mContactNumStr = mContactNumEt.getText().toString().trim();

        mClerkRoomNoStr = mRoomNoEditTx.getText().toString().trim();
        mContactNameStr = mContactNameEt.getText().toString().trim();

        mDateStr = mChooseDateTv.getText().toString().trim();
        mTimeStr = mChooseTimeTv.getText().toString().trim();

        //判断当前身份
        int positionType = MalfunctionModule.getInstance().getUser().getPositionType();
        // Any position type except 0 counts as staff here, so type 1 and any other type both need
        // a room, a classification and a picked suggestion; only type 1 also needs a valid
        // appointment. Example: type 0 with building, name and number filled passes and sends the
        // room text from the user picker.
        boolean isClerk = positionType != NOT_CLERK_ID;
        boolean chooseApptDateTime = (isClerk) && (positionType == CLERK_SERVICER);

        //未输入框判空
        if (TextUtils.isEmpty(mBuildingStr)) {
            showInfo(R.string.malfunction_please_choose_building);
        } else if (TextUtils.isEmpty(mClerkRoomNoStr) && isClerk) {
            showInfo(R.string.malfunction_please_input_room_no);
        } else if (TextUtils.isEmpty(mPostClassifyNameStr) && isClerk) {
            showInfo(R.string.malfunction_please_choose_classify);
        } else if (TextUtils.isEmpty(mContactNameStr) && !isClerk) {/*User*/
            showInfo(R.string.malfunction_please_input_contact_name);
        } else if (TextUtils.isEmpty(mContactNumStr)) {
            showInfo(R.string.malfunction_please_input_contact_num);
        } else if (getSelectedItemId().equals("") && isClerk) {
            showInfo(R.string.malfunction_please_choose_exist_room_no);
        } else if (chooseApptDateTime && !MalfunctionUtilsClass.isChosenDateTimeValid(mDateStr, mTimeStr)) {
            showInfo(R.string.malfunction_please_choose_valid_date_time);
        } else {
            //无需输入框判空
            if (isClerk) mRoomNoStr = mClerkRoomNoStr;
            else mRoomNoStr = mUserRoomNoStr;
            // postClassifyId is the id chosen in the classification drop-down, not the text shown
            // in mPostClassifyTv.
            sendFunction(mBuildingStr, postClassifyId,
                    mRoomNoStr, mContactNumStr, mContactNameStr);
        }
    }

    /**
     * Gathers the form values, the page-one data and the user credentials into an
     * UploadMalfunctionArg and hands it to the presenter; the new report id comes back later
     * through sendFilesOf.
     */
    private void sendFunction(
            String building, String classifyId, String room,
            String contactNum, String contactName) {
        // For a new instance, reloads the shared page-one data from the arguments so the static
        // fields match this fragment.
        if (sIsNewCreated) {
            Bundle b = getArguments();
            sTypeId = b.getString(TYPE);
            sClassesId = b.getString(CLASSES);
            sComment = b.getString(COMMENT);
            sPicFileNames = b.getStringArrayList(PICTURES);
            sVoiceFile = b.getString(VOICE);
        }
        Log.d(getClass().getSimpleName(), "Pictures: " + sPicFileNames.toString()+", Voice: " + sVoiceFile);
        MalfunctionServerInterface.UploadMalfunctionArg arg;
        String userId = "";
        String userToken = "";
        String ip = SysRes.getIPAddress(true);

        UserInterface user = MalfunctionModule.getInstance().getUser();
        userId = user.getUserId();
        userToken = user.getUserToken();
        String okDay = DateTime.now().toString();
        // If the hosting activity's intent has no such extra, getStringExtra gives null and null
        // is passed on.
        String patrolPointId = getActivity().getIntent().getStringExtra("EXTRA_patrolPointId");
        int positionType = MalfunctionModule.getInstance().getUser().getPositionType();
        String selectedItemId = "";
        long classifyID;
        String dataTime = DateTime.now().toString();
        // Servicers send an appointment built from the text views: if either part is filled they
        // are joined as date + "T" + time + ":00", so "yyyy-MM-dd" and "HH:mm" become
        // "yyyy-MM-ddTHH:mm:00". Other types send the current time.
        if (positionType == CLERK_SERVICER) {
            String date = mChooseDateTv.getText().toString().trim();//yyyy-MM-dd
            String time = mChooseTimeTv.getText().toString().trim();//HH:mm
            if (!TextUtils.isEmpty(date) || !TextUtils.isEmpty(time)) {
                dataTime = date + "T" + time + ":00";
            } else {
                dataTime = DateTime.now().toString();
            }

            selectedItemId = getSelectedItemId();
            // classifyId must be a decimal string, since Long.valueOf throws NumberFormatException
            // otherwise; it comes from the map keys shown in the classification drop-down.
            classifyID = Long.valueOf(classifyId);

        } else if (positionType == NOT_CLERK_ID) {
            // Ordinary users send classification 0 and the house id picked in
            // dropDownSpinnerForUser.
            classifyID = 0;
            selectedItemId = mSelectedUserRoomId;
        } else {
            selectedItemId = getSelectedItemId();
            classifyID = Long.valueOf(classifyId);
        }

        Log.d(TAG,"selectedHouseId: " + selectedItemId);
        // sTypeId and sClassesId must also parse as longs for the same reason.
        arg = new MalfunctionServerInterface.UploadMalfunctionArg(building, room, contactName, contactNum,
                Long.valueOf(sTypeId), Long.valueOf(sClassesId), classifyID, sComment, "",
                selectedItemId, dataTime, patrolPointId, user);
        // Submits the text part only; files follow once sendFilesOf delivers the report id.
        mMalfunctionEditorPresenter.uploadEditedMalfunction1(arg);


    }

    /**
     * Builds parallel lists of house ids and labels, skipping any entry that lacks either value,
     * so one list position indexes both. Example: entries (h1,"101"), (null,"102"), (h3,"103")
     * give ids [h1,h3] and labels ["101","103"]; tapping the second row shows "103" and stores h3.
     */
    private void dropDownSpinnerForUser(Context context, View v, List<UserHouseIdData> data) {
        final List<String> ids = new ArrayList<>();
        final List<String> dataForUser = new ArrayList<>();
        if (null == data || data.size() == 0) return;
        for (UserHouseIdData userHouseIdData : data) {
            String houseId = userHouseIdData.getHouseId();
            String houseNum = userHouseIdData.getHouseNum();
            if (null == houseNum || null == houseId) continue;
            ids.add(houseId);
            dataForUser.add(houseNum);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, dataForUser);

        final ListPopupWindow dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);

        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) v).setText(dataForUser.get(position));
                // This id, not the label, is what sendFunction submits for an ordinary user.
                mSelectedUserRoomId = ids.get(position);
                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                }
            }
        });
        dropDownList.show();
    }

    /**
     * keyData and data are the parallel id and name lists from transformMapToList; tapping a row
     * stores the id in postClassifyId for sendFunction and shows the name.
     */
    private void dropDownSpinnerClassify(Context context, final List<String> keyData, final List<String> data, final View v) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data);

        final ListPopupWindow dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);

        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPostClassifyNameStr=data.get(position);
                postClassifyId = keyData.get(position);
                ((TextView) v).setText(data.get(position));

                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                }
            }
        });
        dropDownList.show();
    }

    /**
     * Used for the building list from the string array resource; only the tapped text is kept, in
     * the anchor view, which commitPostForm later reads.
     */
    private void dropDownSpinner(Context context, final String[] data, final View v) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data);

        final ListPopupWindow dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置需要放入的windows 内容

                ((TextView) v).setText(data[position]);
                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                }
            }
        });
        dropDownList.show();
    }

    @Override
    public void showMalfunctionArgUiAction(MalfunctionServerInterface.UploadMalfunctionArg arg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result is ignored.
        if (resultCode != -1)
            return;

        switch (requestCode) {
            case 2:
                String name = mPostClassifyTv.getText().toString().trim();
                // For request code 2 the trimmed classification text is taken as the classify id,
                // and the values last saved by commitPostForm are submitted again.
                postClassifyId = name;
                sendFunction(mBuildingStr, postClassifyId,
                        mRoomNoStr, mContactNumStr, mContactNameStr);
                break;
            default:
                break;
        }

    }

    /**
     * Packs the page-one data under the TYPE, CLASSES, COMMENT, PICTURES and VOICE keys that
     * onCreateView and sendFunction read back.
     */
    public static Fragment newInstance(String typeId, String classificationID,
                                       String comment, ArrayList<String> picPath, String voicePath) {
        Fragment fragment = new PostForm2Fragment();
        Bundle b = new Bundle();
        b.putString(TYPE, typeId);
        b.putString(CLASSES, classificationID);
        b.putString(COMMENT, comment);
        b.putStringArrayList(PICTURES, picPath);
        b.putString(VOICE, voicePath);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void showBtnEnable() {

    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

    @Override
    public void sendFilesOf(int malfunctionId) {
        // Puts the id into message 0 as an Integer, so the rest of the flow runs on the handler's
        // thread, the main thread.
        handler.obtainMessage(0, malfunctionId).sendToTarget();
    }

    /**
     * Background thread that uploads each picture and then the voice file for the report id in
     * malFunctionId, one SOAP call per file, and posts message 2 with a single result code to the
     * handler.
     */
    private class UploadThread extends Thread {
        private ArrayList<String> files;

        private String file;
        private final String UPLOAD_IMAGE = "0";
        private final String UPLOAD_VOICE = "1";
        private final String DEVICE_TYPE = "2";

        public UploadThread(ArrayList<String> files, String file) {

            this.files = files;
            this.file = file;
            uploadCount = files.size();
            if(file!=null){
                uploadCount++;
            }

        }

        @Override
        public void run() {
            super.run();
            Log.d("上传文件线程开始", "now startMemberCardDetail");
            Message msg = new Message();
            msg.what = 2;
            // result starts at -1 and holds the latest call's code; firstFailure uses 0 to mean
            // none yet, because 0 is the success code.
            int result = -1;
            int firstFailure = 0;
            Log.d("上传文件线程", "开始上传图片");
            if (this.files != null) {

                for (int count = 0; count < this.files.size(); count++) {
                    // Each picture is named from report id, index and "_post.jpg"; for example,
                    // report 57's second picture becomes "57_1_post.jpg".
                    String imgPath = this.files.get(count);
                    String UserID = "";
                    String UserToken = "";
                    UserInterface user = MalfunctionModule.getInstance().getUser();
                    UserID = user.getUserId();
                    UserToken = user.getUserToken();
                    //静态文本上传成功才能上传图片、录音
                    result = this.UploadFileByMalfunctionId(UserID, Integer.toString(malFunctionId), UPLOAD_IMAGE, fileBytes(imgPath), malFunctionId+"_"+count+"_post.jpg", DEVICE_TYPE, UserToken);
                    // A failed picture does not stop the loop; only the first non-zero code is
                    // kept.
                    if (result != 0) {
                        Log.d("上传文件线程", count + 1 + "张图片上传失败");
                        if (firstFailure == 0) firstFailure = result;
                    }
                }
            }
            Log.d("上传文件线程", "开始上传音频");
            if (this.file != null) {
                String UserID = "";
                String UserToken = "";
                UserInterface user = MalfunctionModule.getInstance().getUser();
                UserID = user.getUserId();
                UserToken = user.getUserToken();
                // The voice file is named from the report id alone, such as "57_post.aac", and is
                // sent with type "1" instead of the picture type "0".
                result = this.UploadFileByMalfunctionId(UserID, Integer.toString(malFunctionId), UPLOAD_VOICE, fileBytes(this.file), malFunctionId + "_post.aac", DEVICE_TYPE, UserToken);
                Log.d("上传录音", "result: " + result);
                if (result != 0 && firstFailure == 0) firstFailure = result;
            }
            // Reports the first failure if there was one, otherwise the last call's code. Example:
            // picture codes 0, 3, 0 and voice 0 give 3, while all zeros give 0 and the handler
            // shows success.
            msg.obj = firstFailure != 0 ? firstFailure : result;


            // The handler belongs to the main thread, so this message is processed there rather
            // than on this thread.
            handler.sendMessage(msg);
        }

        /** The file's content as base64, the form in which the service takes currentFileBytes. */
        private String fileBytes(String path) {
            // Reads the whole file into one array sized from its length; on a read failure the
            // error is logged, an empty string comes back, and the upload call still goes ahead
            // with it.
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                byte[] bytes = new byte[(int) file.length()];
                file.readFully(bytes);
                // NO_WRAP leaves out line breaks, so the encoded text is one unbroken string
                // inside the SOAP field.
                return Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (IOException e) {
                Log.e("UploadFileByMalfunctionId", "cannot read " + path, e);
                return "";
            }
        }

        /**
         * The para values map by position onto the seven parameter names below, so callers must
         * pass them in that order. Returns the service's integer code, or -1 when the reply body
         * is not a SoapObject or has no result property.
         */
        private int UploadFileByMalfunctionId(String... para) {
            int result = 0;
            SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest("UploadFileByMalfunctionId",
                    new String[]{"userId", "malfunctionId", "type", "currentFileBytes", "currentFileName", "clientType", "UserToken"}, para);

            Log.d("UploadFileByMalfunctionId", "上传文件结果：" + envelope.bodyIn);
            // Any reply body that is not a SoapObject is handled the same way as a missing result.
            SoapObject detail = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
            String resultStr = null;
            if (detail != null) {
                resultStr = detail.getPropertyAsString("UploadFileByMalfunctionId" + "Result");
            }
            Log.d("UploadFileByMalfunctionId", "上传文件结果：" + resultStr);
            if (resultStr == null)
                return -1;
            // parseInt throws NumberFormatException if the result text is not a whole number.
            return Integer.parseInt(resultStr);
        }
    }

}
