/*
 * Shows one necessity item: an image pager, a list of the item's entries, a favourite toggle, and
 * web, map, phone and share actions. AfterInject reads the shared configuration, records the
 * current locale, and builds a UI factory, list adapter and optional callback from the item and
 * class arguments. onCreateView inflates the layout that this factory names, and AfterViews then
 * wires the views, first rerunning AfterInject if the locale has changed. Web and phone strings
 * are split into entries; when more than one results, the user picks from a single-choice dialog.
 * Builder displays the fragment directly when given an item, or first fetches the item by id from
 * the server.
 */
package com.welbelia.NecessityModule.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.welbelia.Module.HkProject.serverRequestUtils.HkLifeNecessitiesRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.welbelia.NecessityModule.bean.NecessityList;
import com.welbelia.NecessityModule.gui.NecessityDetailCallBack;
import com.welbelia.NecessityModule.gui.NecessityDetailUiFactory;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.NecessityModule.view.base.NecessityBaseFragment;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class NecessityDetailFragment extends NecessityBaseFragment implements OnLifeModuleShellListener {

    /**
     * Built in AfterInject and needed by onCreateView for the layout id, so AfterInject must have
     * run before the view is created.
     */
    private NecessityDetailUiFactory mUiFactory;

    private OnModuleFragmentListener mListener;

    /**
     * mNecessityItem must be non-null because AfterInject dereferences it. mNecessityClass is only
     * passed on, and it is null when Builder fetched the item by id.
     */
    @FragmentArg
    NecessityClass mNecessityClass;
    @FragmentArg
    NecessityItem mNecessityItem;
    private ArrayAdapter<NecessityList> mAdapter;
    /**
     * Host-supplied hooks that may be null. Every use checks for null, so shell setup, the
     * favourite check, favourite saving and share then do nothing.
     */
    private NecessityDetailCallBack mCallBack;
    /**
     * Locale captured the last time AfterInject ran. checkLanguageChange compares it with the
     * configuration's current locale.
     */
    private Locale mCurrentLanguageMode;

    private static final String PAGE_TAG = NecessityDetailFragment.class.getSimpleName();

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses a fixed page name, paired with the matching onPageEnd in onPause.
        MobclickAgent.onPageStart("生活必备详情页");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("生活必备详情页");
        MobclickAgent.onPause(getContext());
    }

    /**
     * Runs after argument injection, and again from checkLanguageChange and reAttach. Each run
     * rebuilds the factory, adapter and callback from scratch and sends the enter tracker event
     * again.
     */
    @AfterInject
    void AfterInject() {
        NecessityConfiguration config = NecessityConfiguration.getInstance();

        mCurrentLanguageMode = config.getCurrentLanguageMode();

        String necessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
        long necessityId = mNecessityItem.getNecessityId();
        getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemEnter(String.valueOf(necessityId), necessityName);

        NecessityUiFactory uiFactory = config.getUiFactory();

        mListener = config.getOnModuleFragmentListener();

        mUiFactory = uiFactory.CreateNecessityDetailUIfactory(getActivity(), config, mNecessityClass, mNecessityItem);

        mAdapter = mUiFactory.CreateNecessityObjListAdapter(getActivity());
        // The adapter is filled once with the item's entries. A rerun replaces it with a new
        // adapter rather than refilling this one.
        mAdapter.addAll(mNecessityItem.getNecessityList());

        mCallBack = mUiFactory.createCallBack();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout comes from the factory built in AfterInject, so different factories can
        // supply different screens.
        return inflater.inflate(mUiFactory.createContentLayoutId(), container, false);
    }

    @ViewById
    ViewPager mViewPager;
    @ViewById
    CirclePageIndicator mCirclePageIndicator;

    @ViewById
    ListView mListView;
    @ViewById
    ToggleButton mFavouriteToggleButton;


    /**
     * StepTwo:建立UI
     */
    @AfterViews
    void AfterViews() {

        // Must come before initUi, so that after a locale change the rebuilt adapter and callback
        // are the ones bound to the views.
        checkLanguageChange();

        initUi();

    }


    // 检查LanguageMode是否已修改
    private boolean checkLanguageChange() {
        Locale configuredCurrentLanguageMode = NecessityConfiguration.getInstance().getCurrentLanguageMode();
        // Example: the fragment is created under one locale and the configuration later switches
        // to another. The locales differ, AfterInject reruns, and mCurrentLanguageMode and every
        // localized name follow the new locale.
        if (!mCurrentLanguageMode.equals(configuredCurrentLanguageMode)) {

            // 若Language Mode已修改, 重新初始化
            AfterInject();
            return false;

        } else return true;
    }


    /**
     * Order: size the pager, set the shell title from the localized item name, let the callback
     * set up the shell, set the favourite toggle, bind the list, then fill the image pager.
     * Without a callback the toggle keeps its layout default.
     */
    private void initUi() {
        initViewPager();

        if (mListener != null) {
            String necessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);

            mListener.setShellUi(getActivity(), necessityName);
        }

        if (mCallBack != null) {
            mCallBack.initShellUi(getActivity(), mNecessityClass, mNecessityItem);
        }

        checkView();

        if (mCallBack != null) {
            boolean checkIsInFavourite = mCallBack.checkIsInFavourite(getActivity(), mNecessityItem);

            mFavouriteToggleButton.setChecked(checkIsInFavourite);
        }

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        initUiImagePager();
    }

    private void initViewPager() {
        // 初始化ViewPager Size
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Keeps the pager at 2:1 against the screen width; for example, 1080 px wide gives 540 px
        // high.
        int height = width / 2;

        // The WRAP_CONTENT values are placeholders that the next two lines replace with exact
        // pixel sizes.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = height;
        params.width = width;

        mViewPager.setLayoutParams(params);
    }

    private void initUiImagePager() {
        ArrayList<String> imageList = mNecessityItem.getImageList();

        ImageBuilder imageBuilder = new ImageBuilder()
                .setDefaultImageRes(R.drawable.loading_bg_cn_2_1)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        ImagesViewPageAdpater adpater = new ImagesViewPageAdpater(getActivity(),
                imageList, imageBuilder, new ImagesViewPageAdpater.OnImageClickListener() {
            @Override
            public void onItemClick(ImageView imageView, int position) {
                // The preview opens at the tapped position within the item's full image list.
                ImageModule.getInstance()
                        .showMultiImagePreviewPage(getActivity(), mNecessityItem.getImageList(), position);
            }
        });
        mViewPager.setAdapter(adpater);

        // With zero or one image the indicator is hidden and no automatic switching starts. With
        // two or more, the indicator follows the pager and switching starts with an interval
        // argument of 3000.
        if (imageList.size() < 2) {
            mCirclePageIndicator.setVisibility(View.INVISIBLE);
        } else {
            mCirclePageIndicator.setVisibility(View.VISIBLE);
            mCirclePageIndicator.setViewPager(mViewPager);
            SysRes.startSwitchViewPager(mViewPager, 3000);
        }
    }


    /**
     * Sends the web-click tracker event, then hands the item's raw website string to dialogWeb for
     * parsing.
     */
    void web() {
        String necessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
        long necessityId = mNecessityItem.getNecessityId();
        getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemClickWeb(String.valueOf(necessityId), necessityName);

        String webSite = mNecessityItem.getWebSite();

        dialogWeb(getActivity(), webSite, mCurrentLanguageMode);
    }

    public static void goWeb(Context context, String webSite) {
        // An empty string or the literal eight-zero value counts as having no website and only
        // shows a toast. Any other value opens a zoomable web page.
        if (TextUtils.isEmpty(webSite) || "00000000".equals(webSite)) {
            Toast.Short(context, context.getString(R.string.util_toast_web_not_available));

        } else {
            new PubWebFragment.Builder(context, webSite).setIfZoomable(true).display();
        }
    }

    /**
     * Entries are separated by '|' or '~'. Each entry is either a bare address or four
     * comma-separated fields: three names and an address. Example: "A,B,C,url1|url2" becomes
     * "A,B,C,url1~url2", which gives one named item and one bare item. Entries with two or three
     * fields are dropped.
     */
    public void dialogWeb(final Context context, String webSites, Locale currentLanguageMode) {
        // 网址数据添加到lPhoneItems中
        final ArrayList<PhoneItem> lPhoneItems = new ArrayList<>();

        try {
            // A null webSites throws NullPointerException here, which is caught below and reported
            // with the not-available toast.
            webSites = webSites.replace("|", "~");
            String[] webs = webSites.split("~");
            for (String web : webs) {
                String[] strings = web.split(",");
                if (strings.length <= 0) continue;

                if (strings.length == 4) {
                    lPhoneItems.add(new PhoneItem(strings[0], strings[1], strings[2], strings[3]));

                } else if (strings.length == 1) {
                    lPhoneItems.add(new PhoneItem(strings[0]));
                }
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            L.v("号码格式错误");
            Toast.Short(context, context.getString(R.string.util_toast_web_not_available));
            return;
        }

        final int size = lPhoneItems.size();
        // Zero entries show a toast, one entry opens directly, and more than one opens a chooser.
        if (size == 0) {
            Toast.Short(context, context.getString(R.string.util_toast_web_not_available));
        } else if (size != 1) {

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface selectDialog, int which) {// 列表项被选择时

                    PhoneItem phoneItem = lPhoneItems.get(which);
                    String lnum = phoneItem.getPhoneNum();
                    goWeb(context, lnum);

                    // Picking an entry opens its address, and a non-empty localized name becomes
                    // the shell title.
                    if (!TextUtils.isEmpty(phoneItem.getName(mCurrentLanguageMode)) && mListener != null) {
                        mListener.setShellUi(getActivity(), phoneItem.getName(mCurrentLanguageMode));
                    }

                    selectDialog.dismiss();
                }
            };


            // 如果有多个网址， 就先进行单选然后再决定打开哪个
            String[] array = new String[lPhoneItems.size()];

            for (int i = 0; i < lPhoneItems.size(); i++)
                array[i] = lPhoneItems.get(i).getLabel(currentLanguageMode);

            // Item 0 is preselected, but nothing opens until an item is tapped; cancel only closes
            // the dialog.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.util_toast_select_web)
                    .setSingleChoiceItems(array, 0, listener)
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .show();

        } else {
            PhoneItem phoneItem = lPhoneItems.get(0);
            String lnum = phoneItem.getPhoneNum();
            goWeb(context, lnum);

            if (!TextUtils.isEmpty(phoneItem.getName(mCurrentLanguageMode))) {
                if (mListener != null) {
                    mListener.setShellUi(getActivity(), phoneItem.getName(mCurrentLanguageMode));
                }
            }
        }
    }

    void map() {
        String necessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
        long necessityId = mNecessityItem.getNecessityId();
        getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemClickMap(String.valueOf(necessityId), necessityName);

        // The callback takes priority. With neither a callback nor a position, only the tracker
        // event is sent.
        if (mCallBack != null) {
            mCallBack.onMapBtnClick(getActivity(), mNecessityItem);
        } else if (mNecessityItem.getLatLng() != null) {
            // Without a host callback the module's own map page shows the item's "lat,lng".
            new MapFragment.Builder(getActivity(), new ArrayList<>(Collections.singletonList(mNecessityItem.getLatLng())))
                    .setTitles(new ArrayList<>(Collections.singletonList(necessityName))).display();
        }
    }

    void favourite() {
        // Read after the toggle has already flipped. If the callback reports failure, the toggle
        // is flipped back. The collection tracker event is still sent whenever the value read here
        // was checked.
        boolean checked = mFavouriteToggleButton.isChecked();

        if (mCallBack != null) {
            boolean success = mCallBack.afterFavouriteStateChange(getActivity(), mNecessityItem, checked);

            if (!success) mFavouriteToggleButton.setChecked(!checked);
        }

        if (checked) {
            String necessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
            long necessityId = mNecessityItem.getNecessityId();
            getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemClickCollection(String.valueOf(necessityId), necessityName);
        }
    }

    void phone() {
        String necessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
        long necessityId = mNecessityItem.getNecessityId();
        getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemClickCall(String.valueOf(necessityId), necessityName);

        // The raw phone string goes through the same entry parsing as websites, via dialPhone.
        String necessityPhone = mNecessityItem.getNecessityPhone();
        dialPhone(getActivity(), necessityPhone);
    }

    public void dialPhone(Context context, String phones) {
        // An empty string gets a no-phone-data toast. Anything else goes to the static overload
        // with the dial-or-not title.
        if (TextUtils.isEmpty(phones)) {
            Toast.Short(context, context.getString(R.string.no_phone_data));
            return;
        }

        dialPhone(context, phones, context.getString(R.string.util_toast_dialornot), mCurrentLanguageMode);
    }

    void share() {
        // Nothing happens without an item or a callback; the host performs the actual share.
        if (mNecessityItem == null) {
            return;
        }

        if (mCallBack != null) {
            mCallBack.onShare(getActivity(), mNecessityItem);
        }
    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {
        share();
    }

    @Override
    public void reAttach() {
        // Rebuilds the injected state, then detaches and reattaches the fragment so its view is
        // recreated and AfterViews binds the new adapter and callback.
        AfterInject();

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

    private void checkView() {
    }


    /**
     * Two entry points. Passing an item and class displays the fragment at once. Passing only an
     * id leaves both null and defers display until the item has been fetched.
     */
    public static class Builder extends NecessityFragmentBuilder<NecessityDetailFragment> {
        private NecessityClass mNecessityClass;
        private NecessityItem mNecessityItem;

        private long mNecessityId;

        public Builder(Context context, NecessityClass necessityClass, NecessityItem necessityItem) {
            super(context);

            mNecessityClass = necessityClass;
            mNecessityItem = necessityItem;
        }

        public Builder(Context context, long necessityId) {
            this(context, null, null);
            // Both references stay null here, which is what routes display through the server
            // request.
            mNecessityId = necessityId;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public NecessityDetailFragment create() {
            return NecessityDetailFragment_.builder()
                    .mNecessityClass(mNecessityClass)
                    .mNecessityItem(mNecessityItem)
                    .build();
        }

        @Override
        public void display() {
            // A present item means no fetch is needed. Otherwise display waits for the
            // asynchronous request.
            if (mNecessityItem != null) {
                super.display();
            } else {
                req2GetNecessityByNecessityId(getContext(), mNecessityId);
            }
        }


        private void req2GetNecessityByNecessityId(final Context context, long necessityId) {
            HkLifeNecessitiesRequesterList.GetNecessityByNecessityId requester = new HkLifeNecessitiesRequesterList.GetNecessityByNecessityId(necessityId);

            ServerOption sso = NecessityConfiguration.getInstance().getServerOption();

            // The request uses the module's configured server option, and only a successful result
            // reaches afterGetNecessityClassList.
            ServerRequest.getInstance().createBuilder(context, requester)
                    .setServerOption(sso)
                    .setDebugMode()
                    .setTranProgressDialogSerReqListener(null)
                    .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(context) {
                        @Override
                        public void OnReceiveSuccHttpResult(String code, String data) {
                            afterGetNecessityClassList(data);
                        }
                    }).start();
        }


        private void afterGetNecessityClassList(String data) {
            // The response body is parsed as NecessityItem JSON before display. mNecessityClass
            // stays null, so the fragment receives a null class.
            mNecessityItem = new Gson().fromJson(data, NecessityItem.class);
            super.display();
        }

    }


    /**
     * One parsed entry from a phone or web string: up to three localized names plus the number or
     * address. Bare entries leave all three names null.
     */
    public static class PhoneItem {
        private String chiName;
        private String simChiName;
        private String engName;
        private String phoneNum;

        public PhoneItem(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public PhoneItem(String chiName, String simChiName, String engName, String phoneNum) {
            this.chiName = chiName;
            this.simChiName = simChiName;
            this.engName = engName;

            this.phoneNum = phoneNum;
        }

        public String getName(Locale languageMode) {
            // SysRes chooses among the three names according to the locale.
            return SysRes.getObjByLocale(languageMode, chiName, simChiName, engName);
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        /** The name for the given locale, or the number or address itself for a bare entry. */
        public String getLabel(Locale languageMode) {
            String name = getName(languageMode);
            // Example: a bare entry with address url1 has no name, so its chooser label is url1.
            return TextUtils.isEmpty(name) ? phoneNum : name;
        }

    }

    public static void dialPhone(final Context context, String phones, CharSequence title, Locale currentLanguageMode) {
        // Empty input or the literal eight-zero value shows the phone-not-available toast before
        // any parsing.
        if (TextUtils.isEmpty(phones) || "00000000".equals(phones)) {
            Toast.Short(context, context.getString(R.string.util_toast_phone_not_available));
            return;
        }

        // 电话数据添加到lPhoneItems中
        final ArrayList<PhoneItem> lPhoneItems = new ArrayList<>();

        // The empty check above rules out null, so only an index failure is handled here.
        try {
            // Entries are separated by '|' or '-', each either a bare number or four comma fields.
            // Example: "N1,N2,N3,num1|num2" gives one named item and one bare item. Entries with
            // two or three fields are dropped.
            phones = phones.replace("|", "-");
            String[] strings = phones.split("-");

            for (String phone : strings) {
                String[] str = phone.split(",");
                if (str.length <= 0) continue;

                if (str.length == 4) {
                    lPhoneItems.add(new PhoneItem(str[0], str[1], str[2], str[3]));

                } else if (str.length == 1) {
                    lPhoneItems.add(new PhoneItem(str[0]));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            L.v("号码格式错误");
            Toast.Short(context, context.getString(R.string.util_toast_phone_not_available));
            return;
        }

        final int size = lPhoneItems.size();
        // Zero entries show a toast, one entry goes straight to confirmation, and more than one
        // opens a chooser first.
        if (size == 0) {
            Toast.Short(context, context.getString(R.string.util_toast_phone_not_available));
        } else if (size != 1) {

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                // Choosing an entry opens a confirmation. Only Yes places the call and closes the
                // chooser; No leaves the chooser open for another pick.
                public void onClick(final DialogInterface selectDialog, int which) {// 列表项被选择时

                    final PhoneItem phoneItem = lPhoneItems.get(which);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle(R.string.util_toast_dialornot);
                    builder.setMessage(phoneItem.getPhoneNum());

                    builder.setPositiveButton(R.string.nec_text_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("tel:" + phoneItem.getPhoneNum());
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // and the app needs the CALL_PHONE permission for it.
                            Intent i = new Intent(Intent.ACTION_CALL, uri);
                            context.startActivity(i);
                            selectDialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(R.string.nec_text_no, null);

                    builder.create().show();
                }
            };


            // 如果有多个电话号码， 就先进行单选然后再决定拨打给谁
            String[] array = new String[lPhoneItems.size()];

            for (int i = 0; i < lPhoneItems.size(); i++)
                array[i] = lPhoneItems.get(i).getLabel(currentLanguageMode);

            new AlertDialog.Builder(context)
                    .setTitle(R.string.util_toast_select_phone)
                    .setSingleChoiceItems(array, 0, listener)
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .show();

        } else {
            // A single entry skips the chooser, and its confirmation uses the title supplied by
            // the caller.
            final PhoneItem lPhoneItem = lPhoneItems.get(0);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(lPhoneItem.getPhoneNum());
            builder.setPositiveButton(R.string.nec_text_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("tel:" + lPhoneItem.getPhoneNum());
                    Intent i = new Intent(Intent.ACTION_CALL, uri);
                    context.startActivity(i);
                }
            });
            builder.setNegativeButton(R.string.nec_text_no, null);
            builder.create().show();
        }


    }

}
