/*
 * Runs the first step of a repair-report form. The user picks a type and then a category from
 * popup lists, and adds a text note, up to six photos and an optional voice clip. Type options go
 * into postType when the fragment is created. Category options go into postClasses after a type is
 * chosen, and they are shown when an ACTION_GET_CLASSES broadcast reaches the receiver. Photo
 * paths are kept in two parallel lists, picFileNames and the grid adapter, so an index means the
 * same photo in both. On Next the inputs are checked and handed to the second-step fragment,
 * either as creation arguments or through the host activity's OnNextBtClickListener.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetItemClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.PictureUtils;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.GirdViewItemAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.DeleteButton;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.PlayButton;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.RecordButton;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.resource.SysRes;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 维修报事第一页：选择类型、类别并填写报事内容
 */

public class PostForm1Fragment extends MalfunctionBaseFragment
        implements View.OnClickListener, RecordButton.SetPlayFile, GirdViewItemAdapter.OnImageOpsListener {

    private static final String TAG = "PostForm1Fragment";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String RETAIN_COMMENT = "cradapp.project.cic_cr.postform1fragment.comment";
    private static final String RETAIN_TYPE = "cradapp.project.cic_cr.postform1fragment.type";
    private static final String RETAIN_CLASSES = "cradapp.project.cic_cr.postform1fragment.classes";
    private static final String RETAIN_TYPE_ID = "cradapp.project.cic_cr.postform1fragment.type_id";
    private static final String RETAIN_CLASSES_ID = "cradapp.project.cic_cr.postform1fragment.classes_id";
    private static final String RETAIN_PICFILENAME_ARRAY = "cradapp.project.cic_cr.postform1fragment.picfilename_array";
    /**
     * Holds fileUri as a string, and is saved only when fileUri is non-null.
     */
    private static final String RETAIN_IMAGEVIEW = "imageview";

    /**
     * The only media type for which getOutputMediaFile returns a file.
     */
    private final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request codes that onActivityResult matches to choose between the gallery branch and the
     * camera branch.
     */
    private final int PICK_IMAGE_REQUEST_CODE = 0;
    /**
     * The broadcast action the receiver waits for before it opens the category popup.
     */
    public static final String ACTION_GET_CLASSES = "cradapp.project.cic_cr.action.get_classes";
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 200;

    /**
     * Category id to label; insertion order keeps popup positions matched to ids.
     */
    private LinkedHashMap<String, String> postClasses;
    /**
     * Type id to label, read by the type popup at click time.
     */
    private LinkedHashMap<String, String> postType;
    private RecordButton record;
    private PlayButton play;
    private DeleteButton delete;
    private GridView gridView;
    /**
     * Image paths in display order; index i must match the adapter's index i, since deletion and
     * image-mark results address both by position.
     */
    private ArrayList<String> picFileNames;
    /**
     * Set from the play button only when Next is tapped, and pushed back into play and delete when
     * the view is rebuilt.
     */
    private String voiceFileName;
    private EditText mCommentEt;
    private GirdViewItemAdapter adapter;
    /**
     * The last file created by getOutputMediaFile; the camera branch of onActivityResult
     * compresses it.
     */
    private File mMediaFile;

    /**
     * typeId and classesId change only through popup selection, while type and classes are also
     * re-read from the labels on Next.
     */
    private String typeId;//类型 id
    TextView postTypeText;
    private String type = "";//类型
    private String classesId;//类别 id
    TextView postClassesText;
    private String classes = "";//类别
    private String commentString = "";//备注

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver;

    /**
     * 拍照压缩后的图片
     */
    private Uri fileUri;
    /**
     * 保存下来的图片 uri 字符串
     */
    private String fileUriString;
    /**
     * Tapping it starts CheckPostListActivity.
     */
    ImageView mHistoryImg;

    /**
     * The host activity must implement OnNextBtClickListener, otherwise attaching fails at once
     * with a ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallBack = (OnNextBtClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnNextBtClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the callback keeps a detached fragment from holding the old activity.
        mCallBack = null;
    }

    public static PostForm1Fragment newInstance() {
        return new PostForm1Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the selections, comment and picture list saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString(RETAIN_TYPE);
            classes = savedInstanceState.getString(RETAIN_CLASSES);
            typeId = savedInstanceState.getString(RETAIN_TYPE_ID);
            classesId = savedInstanceState.getString(RETAIN_CLASSES_ID);
            fileUriString = savedInstanceState.getString(RETAIN_IMAGEVIEW);
            // fileUri is rebuilt only if a string was saved for it.
            if (fileUriString != null)
                fileUri = Uri.parse(fileUriString);
            picFileNames = savedInstanceState.getStringArrayList(RETAIN_PICFILENAME_ARRAY);
            commentString = savedInstanceState.getString(RETAIN_COMMENT);
            Log.d(TAG, "type: " + type + " classes: " + classes + " fileUriString: " + fileUriString + "commentString: "+commentString);
        } else {
            // On a fresh start the picture list begins empty.
            picFileNames = new ArrayList<>();
        }
        // The instance survives configuration changes, so fields that are never put in the Bundle,
        // such as voiceFileName, are still set when the view is rebuilt.
        setRetainInstance(true);
        // Both maps start empty; postType is handed to GetItemClass, and the type popup shows
        // whatever entries it holds when tapped.
        postType = new LinkedHashMap<>();
        postClasses = new LinkedHashMap<>();
        new GetItemClass(getActivity(), postType).execute("0", "0", "2");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.malfunction_fragment_post_form_1, container, false);

        Button nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        Button postPicture = (Button) view.findViewById(R.id.post_picture);
        Button postVoice = (Button) view.findViewById(R.id.post_voice);

        postPicture.setOnClickListener(this);
        postVoice.setOnClickListener(this);

        Log.i("返回后ArrayList", "fileList: " + picFileNames);
        Log.i("返回后ArrayList", "voiceFile: " + voiceFileName);

        // The adapter is created anew with each view, so restored paths are pushed into it to keep
        // it aligned with picFileNames.
        adapter = new GirdViewItemAdapter(getActivity());
        adapter.setOnImageOpsListener(this);
        gridView = (GridView) view.findViewById(R.id.picture_area);
        gridView.setAdapter(adapter);
        if (picFileNames.size() > 0) {
            adapter.addUris(picFileNames);
            adapter.notifyDataSetChanged();
        }

        mCommentEt = (EditText) view.findViewById(R.id.post_comment);
        mCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 删除刚输入的 emoji 字符
                int index = mCommentEt.getSelectionStart() - 1;
                // Only the character just before the cursor is checked, so a single change removes
                // at most one character.
                if (index >= 0 && MalfunctionUtilsClass.isEmojiCharacter(s.charAt(index))) {
                    // Editing the Editable here calls afterTextChanged again, which then checks
                    // the new character before the cursor.
                    mCommentEt.getText().delete(index, index + 1);
                }
            }
        });
        // Puts back the comment restored in onCreate.
        if (commentString != null)
            mCommentEt.setText(commentString);

        //spinner
        postTypeText = (TextView) view.findViewById(R.id.post_type);
        postClassesText = (TextView) view.findViewById(R.id.post_class);
        // Labels show the restored selections; empty strings on a fresh start.
        postTypeText.setText(type);
        postClassesText.setText(classes);
        postTypeText.setOnClickListener(this);
        postClassesText.setOnClickListener(this);

        record = (RecordButton) view.findViewById(R.id.record);
        record.setBackgroundResource(R.drawable.reporting_ic_voice);

        // Record reports a new file through onSetFile, delete is told about play and record, and
        // record is told about delete, so the three buttons update each other.
        record.setPlayFileListener(this);
        play = (PlayButton) view.findViewById(R.id.play);
        // A voice file kept from an earlier view is given back to play and delete.
        if (voiceFileName != null)
            play.setFileName(voiceFileName);
        delete = (DeleteButton) view.findViewById(R.id.delete);
        if (voiceFileName != null)
            delete.setFileName(voiceFileName);

        delete.setPlayFile(play);
        delete.setRecordVisibility(record);
        record.setDeleteFile(delete);

        TextView voiceTextView = (TextView) view.findViewById(R.id.voice_textview);
        record.setView(voiceTextView);
        record.setContext(getActivity());

        // A new receiver is built with each view; onResume registers it and onPause unregisters
        // it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_GET_CLASSES)) {
                    List<String> keys = new ArrayList<>();
                    List<String> values = new ArrayList<>();
                    // Keys and values are taken from postClasses when the broadcast arrives, so
                    // the popup shows the categories loaded by then.
                    transformMapToList(postClasses, keys, values);
                    dropDownSpinner(getActivity(), keys, values, postClassesText);
                }
            }
        };

        mHistoryImg = (ImageView) view.findViewById(R.id.post_from_1_history_img);
        mHistoryImg.setOnClickListener(this);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (fileUri != null)
            outState.putString(RETAIN_IMAGEVIEW, fileUri.toString());
        outState.putStringArrayList(RETAIN_PICFILENAME_ARRAY, picFileNames);
        outState.putString(RETAIN_TYPE, type);
        outState.putString(RETAIN_CLASSES, classes);
        outState.putString(RETAIN_TYPE_ID, typeId);
        outState.putString(RETAIN_CLASSES_ID, classesId);
        // The comment comes from the EditText, not commentString, so unsaved typing is kept.
        outState.putString(RETAIN_COMMENT, mCommentEt.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before handling any click.
        SysRes.showSoftInputOrNot(mCommentEt, false);
        int id = v.getId();

        if (id == R.id.post_from_1_history_img) {
            CheckPostListActivity.start(getActivity());

        } else if (id == R.id.next) {

            // type and classes are taken from the labels, so a cleared category label blocks Next
            // even if classesId is still set.
            type = postTypeText.getText().toString().trim();
            classes = postClassesText.getText().toString().trim();
            voiceFileName = play.getFileName();
            String comment = mCommentEt.getText().toString().trim();

            if (TextUtils.isEmpty(type)) {
                showInfo(R.string.malfunction_please_choose_post_type);
                return;
            } else if (TextUtils.isEmpty(classes)) {
                showInfo(R.string.malfunction_please_choose_post_category);
                return;
            } else if (TextUtils.isEmpty(comment) && TextUtils.isEmpty(voiceFileName) && picFileNames.size() == 0) {
                showInfo(R.string.malfunction_please_input_reporting_info);
                return;
            }

            // The tags must match those used when the fragments were added; an existing second
            // fragment gets the new data through the activity callback instead of arguments.
            Fragment preFragment = getActivity().getSupportFragmentManager().findFragmentByTag("postFormOneFragment");
            Fragment nextFragment = getActivity().getSupportFragmentManager().findFragmentByTag("postFormTwoFragment");

            if (nextFragment == null) {
                nextFragment = PostForm2Fragment.newInstance(this.typeId, classesId, comment, picFileNames, voiceFileName);
            } else {
                mCallBack.onNextBtClick(this.typeId, classesId, comment, picFileNames, voiceFileName);
            }
            MalfunctionEditorActivity.switchFragment(getActivity().getSupportFragmentManager(), preFragment, nextFragment, "postFormTwoFragment");

        } else if (id == R.id.post_picture) {

            // Shows the photo grid and hides the voice panel; the voice branch does the reverse.
            getView().findViewById(R.id.voice_area).setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            ImageModule.SingleImgPicker singleImgPicker = new ImageModule.SingleImgPicker() {
                @Override
                public void onSingleImgPickSucc(Uri uri) {
                    // The picked image's path is added to both adapter and picFileNames, then the
                    // image marker opens for it at its new index.
                    String stringUri = uri.getPath();
                    adapter.addUri(stringUri);
                    picFileNames.add(stringUri);
                    adapter.notifyDataSetChanged();
                    int index = picFileNames.size() - 1;
                    startImageMark(index, stringUri);
                }
            };
            // Caps photos at six; with 4 already added remainCount is 2, and with 6 the pick is
            // refused.
            int maxCount = 6;
            int curCount = picFileNames.size();
            int remainCount = maxCount - curCount;
            if (remainCount <= 0) {
                showInfo(R.string.malfunction_only_6_photos);
                return;
            }
            ImageModule.getInstance()
                    .createSingleImgPickerBuilder(getActivity(), singleImgPicker)
                    .setSelectCount(maxCount)
                    .setSelectCount(remainCount)
                    .startPick();

        } else if (id == R.id.post_voice) {
            // RxPermissions emits true only if every requested permission is granted; otherwise
            // the missing-permission dialog is shown.
            RxPermissions.getInstance(getActivity())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.RECORD_AUDIO")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                getView().findViewById(R.id.voice_area).setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            } else {
                                PermissionHelper.showMissingPermissionDialog(getActivity());
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Errors from the permission request are ignored.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });

        } else if (id == R.id.post_type) {
            // The category label is cleared because categories depend on the chosen type.
            postClassesText.setText("");
            List<String> keys = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
            transformMapToList(this.postType, keys, values);
            dropDownSpinner(getActivity(), keys, values, v);

        } else if (id == R.id.post_class) {
            // A type must be chosen before categories can be loaded.
            type = postTypeText.getText().toString().trim();
            if (TextUtils.isEmpty(type)) {
                showInfo(R.string.malfunction_fill_in_complete_information);
                return;
            }
            // Old categories are removed so entries from another type do not mix in.
            if (this.postClasses.size() != 0) {
                postClasses.clear();
            }
            // Loads categories for the selected typeId into postClasses; no popup opens here,
            // since the receiver opens it.
            new GetItemClass(getActivity(), postClasses).execute("1", this.typeId, "1");
        }
    }

    /**
     * 将从相册选取的图片uri转换成file
     *
     * @param uri uri
     * @return file
     */
    private File uri2File(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Activity activity = getActivity();

        @SuppressWarnings("deprecation") Cursor cursor = activity.managedQuery(uri, proj, null, null, null);

        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();

        String img_path = cursor.getString(actual_image_column_index);
        return new File(img_path);
    }

    /**
     * 压缩图片
     *
     * @param sourceFile   原图片
     * @param toReplaceSrc 是否删除原图片并返回压缩后的图片
     * @return 图片 uri
     * @throws Throwable
     */
    private Uri compressJpeg(@NonNull File sourceFile, boolean toReplaceSrc) throws Throwable {
        File destFile;

        InputStream input = new FileInputStream(sourceFile);

        try {
            // The decoded bitmap is rotated by the degree read from the source file before it is
            // saved.
            Bitmap source = PictureUtils.rotateBitmap(BitmapFactory.decodeStream(input),
                    PictureUtils.readPictureDegree(sourceFile.getAbsolutePath()));

            destFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);

            try {
                OutputStream output = new FileOutputStream(destFile);
                try {
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    // Writes JPEG at quality 10 of 100 and fails if the bitmap cannot be
                    // compressed.
                    if (!source.compress(format, 10, output))
                        throw new Exception("Failed to save the image as a " + format);
                    // With toReplaceSrc true the original is deleted and the locals swap, so the
                    // returned Uri points at the compressed file.
                    if (toReplaceSrc) {
                        //noinspection ResultOfMethodCallIgnored
                        sourceFile.delete();
                        File toReplaceSrcFile = sourceFile;
                        sourceFile = destFile;
                        destFile = toReplaceSrcFile;
                    }
                } finally {
                    output.close();
                }
            } catch (Throwable cause) {
                // If writing fails, the file held in destFile is deleted before the error is
                // rethrown.
                if (destFile != null)
                    destFile.delete();
                throw cause;
            }
        } finally {
            // The input stream is closed on both success and failure.
            input.close();
        }
        return Uri.fromFile(sourceFile);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK)
            return;
        ContentResolver resolver = getActivity().getContentResolver();
        // Gallery result: the file path is read from the DATA column and added to both lists only
        // if the cursor has a row.
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {

            //获取图片URI
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (cursor.moveToFirst()) {
                String imgPath = cursor.getString(columnIndex);
                adapter.addUri(imgPath);
                picFileNames.add(imgPath);
                adapter.notifyDataSetChanged();
            }

        } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Camera result with no extras: mMediaFile is compressed, replacing the original, and
            // the compressed path is added to both lists.
            if (data == null || data.getExtras() == null) {
                try {
                    fileUri = compressJpeg(mMediaFile, true);
                    Log.d(TAG, "compressed fileUri: " + fileUri.toString());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                String sdFileName = fileUri.getPath();
                adapter.addUri(sdFileName);
                picFileNames.add(sdFileName);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means category broadcasts are handled only
        // while the fragment is resumed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GET_CLASSES);
        getActivity().registerReceiver(receiver, intentFilter);
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("维修报事第一页");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the recorder and player so neither keeps running while the fragment is paused.
        record.releaseRecord();
        play.releasePlayer();
        getActivity().unregisterReceiver(receiver);
        MobclickAgent.onPageEnd("维修报事第一页");
        MobclickAgent.onPause(getContext());
    }

    /**
     * 回调接口
     */
    OnNextBtClickListener mCallBack;

    /**
     * onClick calls it with typeId as type and classesId as dvalue.
     */
    public interface OnNextBtClickListener {
        void onNextBtClick(String type, String dvalue, String comment, ArrayList<String> fileList, String voiceFile);
    }

    /**
     * 一个dropDown spinner
     *
     * @param context 上下文
     * @param keys    id 列表
     * @param values  数据列表
     * @param view    与其绑定的视图
     */
    private void dropDownSpinner(Context context, final List<String> keys, final List<String> values, final View view) {
        // keys and values are parallel lists, so a clicked position gives both the id and the
        // label of one entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, values);

        final ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setModal(true);
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setAdapter(adapter);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The anchor view decides which pair of fields the choice fills; for keys [a, b]
                // and values [x, y], tapping position 1 on the type label sets typeId b and type
                // y.
                if(view.getId() == R.id.post_type) {
                    typeId = keys.get(position);
                    type = values.get(position);
                } else {
                    classesId = keys.get(position);
                    classes = values.get(position);
                }

                // The anchor is always a TextView label, which then shows the chosen value.
                TextView t = (TextView) view;
                t.setText(values.get(position));
                if (listPopupWindow.isShowing())
                    listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * create a file Uri for saving an image
     *
     * @param type 媒体类型
     * @return Uri
     */
    private Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * create a File for saving an image.
     *
     * @param type 媒体类型
     * @return File
     */
    private File getOutputMediaFile(int type) {
        // Images go into a CR folder under the public Pictures directory, which is created if
        // absent; null is returned if it cannot be made.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CR");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Take Picture", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names follow IMG_yyyyMMdd_HHmmss.jpg and are stored in mMediaFile as well as returned;
        // other types give null.
        if (type == MEDIA_TYPE_IMAGE) {
            return mMediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
    }

    /**
     * Appends entries in map order without clearing the lists, so callers pass fresh empty lists.
     */
    private void transformMapToList(Map<String, String> map, List<String> keys, List<String> values) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
    }

    /**
     * 记录遗留文件名
     *
     * @param fileName
     */
    @Override
    public void onSetFile(String fileName) {
        // Hands the newly recorded file to the play button.
        this.play.setFileName(fileName);
    }

    @Override
    public void onImageFileDelete(int position) {
        // Positions outside the list are ignored; only picFileNames changes here, not the adapter.
        if (picFileNames == null || picFileNames.size() == 0 || picFileNames.size() <= position)
            return;
        picFileNames.remove(position);
    }

    @Override
    public void onImageClick(final int position, ArrayList<String> mUris, String clickUri, boolean isDeleteEnable) {
        // Opens the image marker for the tapped photo; the other arguments are not used.
        startImageMark(position, clickUri);
    }

    private void startImageMark(final int position, String clickUri) {
        // Starts the marker for a result; targetUI() gives the fragment that is current when the
        // result returns, not one held by this closure.
        ImageMarkActivity.start4Result(getActivity(), this, clickUri)
                .subscribe(new Action1<Result<PostForm1Fragment>>() {
                    @Override
                    public void call(Result<PostForm1Fragment> result) {
                        if(result.resultCode()== Activity.RESULT_OK){
                            String newImagePath = result.data().getStringExtra("ARG_NewImagePath");
                            result.data().getStringExtra("ARG_OldImagePath");
                            // Only an OK result replaces the image, using the new path.
                            result.targetUI().dealImageMarkResult(position, newImagePath);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Replaces the same position in adapter and picFileNames so both lists stay aligned.
     */
    private void dealImageMarkResult(int position, String newImagePath){
        adapter.setUri(position, newImagePath);
        picFileNames.set(position, newImagePath);
        adapter.notifyDataSetChanged();
    }
}
