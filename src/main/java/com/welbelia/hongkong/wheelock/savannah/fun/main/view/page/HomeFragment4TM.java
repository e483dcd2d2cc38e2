/*
 * Home page fragment that shows a 2:1 auto-rotating banner of four bundled images, a paged menu of
 * shortcut tiles and a weather view. It routes tile taps to a web page, login-gated screens, an
 * info dialog or shop entries that pass through a disclaimer presenter. Views are bound in
 * onCreateView and bound again against the activity's home container in findViews. initUI must run
 * findViews, then initViews (which sets mLayoutInflater), then initMenuPagerUI, whose adapter
 * inflates its pages with that inflater. Five presenters are created and attached in onViewCreated
 * and report back through the view-interface callbacks implemented here. Each onResume refreshes
 * user info, settings, analytics and weather, and onDestroyView stops the banner timer and unbinds
 * the views.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerDialog;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerView;
import com.welbelia.fun.weather.view.page.WeatherWrapperCv;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.presenter.GetEasyLifeUrlPresenter;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlView;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.GetUserSettingInfoPresenter;
import com.welbelia.hkUtils.setting.view.inter.UserSettingInfoView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.userDataTracker.presenter.GoogleAnalyticsPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 主页
 */
public class HomeFragment4TM extends MainBaseFragment
        implements UserSettingInfoView<UserInterface>,
                   EcommerceDisclaimerView, GoogleAnalyticsView,
                   GetEasyLifeUrlView, UpdateUserInfoView {
    /**
     * Simple class name used as the fragment's tag; the Builder returns it from getPageTag.
     */
    public static final String PAGE_TAG = HomeFragment4TM.class.getSimpleName();

    /**
     * These fields are package-private so the generated HomeFragment4TM$$ViewBinder can assign and
     * clear them directly. They are null before binding and after onDestroyView.
     */
    ViewPager mPagerVp;
    CirclePageIndicator mCirclePageIndicator;
    ViewPager mPrintVp ;
    CirclePageIndicator mPrintCpi ;
    /**
     * Non-null only while a banner timer exists. startSwitchBanner treats null as "not running",
     * and stopSwitchBanner always resets it to null.
     */
    private Subscription mBannerSubscription = null;
    WeatherWrapperCv mWeatherWrapperCv;
    RelativeLayout VpRL;

    /**
     * Set in initViews and read by MenuItemViewAdapter's field initializer. initViews must
     * therefore run before initMenuPagerUI constructs the adapter.
     */
    private LayoutInflater mLayoutInflater = null;

    // presenter
    private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;
    private GoogleAnalyticsPresenter<GoogleAnalyticsView> mGoogleAnalyticsPresenter;
    private GetUserSettingInfoPresenter<UserInterface>
    mGetSettingInfoPresenter ;
    private GetEasyLifeUrlPresenter mGetEasyLifeUrlPresenter = null;
    private UpdateUserInfoPresenter mUpdateUserInfoPresenter;
 @Override
    public void doAfterGetUserInfo(String resultString) {
        // Parses the returned JSON into a UserLoginBean and stores it as the current login with
        // commitSave. Malformed JSON makes Gson throw before anything is saved.
        UserLoginBean userInfo = new Gson().fromJson(resultString,  new TypeToken<UserLoginBean>(){}.getType());
        AppConfiguration appConfiguration = AppConfiguration.getInstance();
        appConfiguration.setUserLoginBean(userInfo).commitSave();
    }

    /**
     * 密碼修改後登出app 返回到登陸頁面
     * */
    public void doPasswordChanged() {
        showInfo(R.string.password_changed);
        AppConfiguration appConfiguration = AppConfiguration.getInstance();
        // The saved login is cleared first, before any push, cache or navigation step runs.
        appConfiguration.setUserLoginBean(null).commitSave();
        // 客戶登出時刪除 推送相關數據
        AppJpushManager.registerJpushManager();
         // 清除 可變的 缓存数据
        FulDataManager.sCache.clearLocalFulMatter();
        // MainActivity is started, the host activity is finished, and LoginActivity is started
        // last, so the login screen is the most recent launch.
        MainActivity.start(getActivity());
        getActivity().finish();
        LoginActivity.start(getActivity());
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Runs from onAttach, before onCreateView, so nothing reached from here can touch views.
        dataAction();
    }

    /** 数据行为 */
    private void dataAction() {
        // 設置參數
        initArgs();
    }

    private void initArgs() {

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the home layout and binds the six view fields to views inside it; findViews
        // later binds them again against another root.
        View rootView = inflater.inflate(R.layout.main_fragment_home_4_tm, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init presenter
        mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
        mEcommerceDisclaimerPresenter.attachView(this);
        mGoogleAnalyticsPresenter = new GoogleAnalyticsPresenter<>();
        mGoogleAnalyticsPresenter.attachView(this);
        mGetSettingInfoPresenter = new GetUserSettingInfoPresenter<>();
        mGetSettingInfoPresenter.attachView(this);
        mGetEasyLifeUrlPresenter = new GetEasyLifeUrlPresenter();
        mGetEasyLifeUrlPresenter.attachView(this);
        mUpdateUserInfoPresenter = new UpdateUserInfoPresenter();
        mUpdateUserInfoPresenter.attachView(this);
        // ui行为
        uiAction();

    }

    /** ui行为 */
    void uiAction() {
        initUI();
    }

    private void initUI() {
        // Order matters here. findViews supplies VpRL, mPrintVp and mPagerVp for the next two
        // calls, and initViews sets mLayoutInflater, which the adapter in initMenuPagerUI uses at
        // construction. Swapping these calls would throw a NullPointerException.
        findViews(mActivity.getHomeRl());
        initViews();
        initMenuPagerUI();
        setOnInteractListener();
    }

    private void initViews() {
        mLayoutInflater = LayoutInflater.from(getActivity());
        final ArrayList<String> lImgUrls = new ArrayList<>();

        lImgUrls.add(ImageModule.getDrawablePathUrl(R.drawable.banner1));
        lImgUrls.add(ImageModule.getDrawablePathUrl(R.drawable.banner2));
        lImgUrls.add(ImageModule.getDrawablePathUrl(R.drawable.banner3));
        lImgUrls.add(ImageModule.getDrawablePathUrl(R.drawable.banner4));
        // The banner height is half the screen width, giving a 2:1 area; on a 1080-pixel-wide
        // screen VpRL gets 1080/2 = 540 pixels at full width.
        int bannerHeight =  this.getResources().getDisplayMetrics().widthPixels/2;
        VpRL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        ImageBuilder builder = new ImageBuilder().setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        ImagesViewPageAdpater.OnImageClickListener o = new ImagesViewPageAdpater.OnImageClickListener() {
            @Override
            public void onItemClick(ImageView imageView, int position) {
                // Opens the multi-image preview over all four banner URLs, starting at the tapped
                // position.
                ImageModule.getInstance().showMultiImagePreviewPage(HomeFragment4TM.this.getActivity(),lImgUrls,position);
            }
        };
        ImagesViewPageAdpater adpater = new ImagesViewPageAdpater(getActivity(),lImgUrls,builder,o);
        if (mPrintVp != null) {
            mPrintVp.setAdapter(adpater);
            // With the four fixed URLs the size is 4, so this branch runs; the else branch only
            // applies if the list holds one entry.
            if (lImgUrls.size()>1) {//輪播圖片大於一張就開始輪播
                mPrintCpi.setVisibility(View.VISIBLE);
                mPrintCpi.setViewPager(mPrintVp);
                startSwitchBanner();
                // Pauses rotation while a finger is down or moving, and restarts it on release or
                // cancel. Returning false leaves the event to the ViewPager, so manual swiping
                // still works.
                mPrintVp.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                                stopSwitchBanner();
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                startSwitchBanner();
                                break;
                        }
                        return false;
                    }
                });
            }else {
                mPrintCpi.setVisibility(View.GONE);
            }
        }
    }
    private void startSwitchBanner() {
        // The null check keeps a single timer, so a repeated ACTION_UP while one runs does
        // nothing. A pager with fewer than two pages never rotates. The adapter must already be
        // set, which initViews does just before.
        if (mBannerSubscription == null && mPrintVp.getAdapter().getCount() >= 2) {
            // Ticks every 3 seconds; observeOn moves each tick to the main thread, where the
            // ViewPager may be changed.
            mBannerSubscription = Observable.interval(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Ticks can still arrive after the views are cleared, so a null pager
                            // just ends that tick.
                            if (mPrintVp == null){
                                return;
                            }
                            int current = mPrintVp.getCurrentItem();

                            // Wraps from the last page back to the first. With four pages, index 3
                            // goes to 0, while index 1 goes to 2.
                            if (current == mPrintVp.getAdapter().getCount() - 1) {
                                current = 0;

                            } else {
                                current++;

                            }
                            mPrintVp.setCurrentItem(current);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only printed. The subscription ends, but
                            // mBannerSubscription stays non-null, so startSwitchBanner will not
                            // create a new timer until stopSwitchBanner resets it.
                            throwable.printStackTrace();

                        }
                    });
        }
    }
    private void stopSwitchBanner() {
        // Can be called when no timer runs. In every case the field ends as null, so the next
        // start builds a fresh timer.
        if (mBannerSubscription != null && !mBannerSubscription.isUnsubscribed()) {
            mBannerSubscription.unsubscribe();
        }
        mBannerSubscription = null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer before the views are unbound, so no later tick moves the pager.
        // ButterKnife.unbind then nulls the six bound fields.
        stopSwitchBanner();
        mEcommerceDisclaimerPresenter.detachView(false);
        mGetSettingInfoPresenter.detachView(false);
        mGoogleAnalyticsPresenter.detachView(false);
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新会员信息  主页开启：检查会员是否过期或被强制退出登录
        mUpdateUserInfoPresenter.updateCurrentUserInfoV3();
        // 请求配置
        ImageBuilder.setGlobalDefaultImgRes(R.drawable.loading_bg_cn_1_1);
        // Setting results come back through showSettingUiAction or showFailSettingUiAction.
        mGetSettingInfoPresenter.reqSettingInfo();

        // 友盟 进入屏幕统计
        MobclickAgent.onPageStart("主页"); //统计页面
        MobclickAgent.onResume(getActivity()); //统计时长

        setOnInteractListener();
        // Refreshes the weather each time the page resumes; mWeatherWrapperCv gets its views set
        // up in findViews.
        mWeatherWrapperCv.updateWeatherDetail();

    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟 离开屏幕统计
        MobclickAgent.onPageEnd("主页");
        MobclickAgent.onPause(getActivity());
    }

    private void setOnInteractListener() {

    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {

    }


    @Override
    public void showEmptyGetWebUrlUi() {

    }

    @Override
    public void showLoadingGetWebUrlUi() {

    }

    @Override
    public void showFailGetWebUrlUi() {

    }

    @Override
    public void showGetWebUrlSuccUi() {
        // Reached after mGetEasyLifeUrlPresenter.getWebUrl is triggered by the enquiry or
        // easy-living tile. It opens the returned URL in WebViewActivity, and does nothing if the
        // presenter holds no bean.
        EasyLifeUrlBean webBean = mGetEasyLifeUrlPresenter.getWebUrlString();
        if (webBean != null) {
            WebViewActivity.start(getActivity(), webBean.getWebUrl());
        }
    }

    private void findViews(View rootView) {
        // Binds against the activity's home container rather than the fragment's inflated root.
        // findRequiredView throws if any of the six IDs is missing there.
        ButterKnife.bind(this, rootView);
        mWeatherWrapperCv.initWeatherIconListViews();
    }

    /** 获取应用页 启动器Presenter */
    private AppPageStarterPresenter getAppPageStarterPresenter() {
        // Casts the host to MainActivity, so any other host activity throws ClassCastException
        // here.
        return ((MainActivity)getActivity()).getAppPageStarterPresenter();
    }
    /**
     * Tile views from the menu pages. They are assigned in calculateImageViews and used there to
     * attach the shared click listener.
     */
    private LinearLayout mEnquiryRl=null;
    private LinearLayout FollowUpListCv=null,HandoverAppointmentCv=null;
    private LinearLayout easyLivingLl=null,  mGoShopLl=null,
            mD1ShopLl = null,mServiceLl = null;
    private LinearLayout  mEstatesInfoLl=null,  mClubhouseBookingLl=null;
    /** 获取菜单 Item的点击事件 */
    private View.OnClickListener getMenuItemOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppPageStarterPresenter();
                // Routes by tile ID. Two IDs request the easy-life URL, two show a fixed info
                // dialog, two need a logged-in user, and three go through
                // mEcommerceDisclaimerPresenter.
                switch (v.getId()) {
                    case R.id.EnquiryRl_main_fragment_home_4_the_icon:
                    case R.id.easyLivingLl_main_fragment_menu_item_list:
                        mGetEasyLifeUrlPresenter.getWebUrl();
                        break;
                    case R.id.FollowUpListCv_main_fragment_left_menu:
                    case R.id.HandoverAppointmentCv_main_fragment_left_menu:
                        // The dialog has an empty title and the customer-service message, and its
                        // confirm button only dismisses it.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("").setMessage(R.string.Customer_Service_Centre)
                                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;

                    case R.id.clubhouseBookingLl_main_fragment_menu_item_list:
                        // showUserLoginUiAction emits a UserInterface; the booking screen opens
                        // only for a non-null value. Errors are printed and the user stays on this
                        // page.
                        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                if (userInterface != null) {
                                    ClubHouseBookingActivity.startHomePage(getActivity());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        break;
                    case R.id.estatesInfoLl_main_fragment_menu_item_list:
                        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                if (userInterface != null) {
                                    AnnounceActivity.startClassList(getActivity());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        break;
                    case R.id.goShopLl_main_fragment_menu_item_list:
                        // Switches the global placeholder to the shop one, and onResume sets the
                        // home one back. The current estate is then copied into the ECommerce
                        // configuration. Any exception is printed, and the tap goes no further.
                        ImageBuilder.setGlobalDefaultImgRes(R.drawable.ec_loading_bg_cn_1_1);
                        try {
                            ECommerce.getConfiguration().setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
                            mEcommerceDisclaimerPresenter.enterEcommerceHomeWithDisclaimer();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case R.id.serviceLl_main_fragment_menu_item_list:
                        // Unlike the two shop tiles, this path neither changes the placeholder nor
                        // sets the estate.
                        mEcommerceDisclaimerPresenter.enterServerWithDisclaimer();
                        break;

                    case R.id.d1ShopLl_main_fragment_menu_item_list:
                        ImageBuilder.setGlobalDefaultImgRes(R.drawable.ec_loading_bg_cn_1_1);
                        try {
                            ECommerce.getConfiguration().setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
                            mEcommerceDisclaimerPresenter.enterFlashSaleWithDisclaimer();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;


                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void showServerUiAction() {
        // Appends the path segments hkOldMerchant and merchantList to the presenter's app URI
        // builder, then starts that page through MainActivity's starter presenter.
        String resultUrl = new AppPageStarterPresenter().getAppUriBuilder()
                .appendPath("hkOldMerchant")
                .appendPath("merchantList").build().toString();
        getAppPageStarterPresenter().startAppPage(resultUrl);
    }

    /**
     * This callback and showFlashSaleUiAction each build a local app-page URL from AppPageUrls and
     * start it through MainActivity's starter presenter.
     */
    @Override
    public void showEcommerceHomeUiAction() {
        // 进入 商城首页
            String resultUrl = AppPageUrls.GoShopEcommerce.EcHome.newAppLocalInstance();
        getAppPageStarterPresenter().startAppPage(resultUrl);
    }

    @Override
    public void showFlashSaleUiAction() {
        // 进入 1d1元
            String resultUrl = AppPageUrls.GoShopEcommerce.EcFlashSale.newAppLocalInstance();
        getAppPageStarterPresenter().startAppPage(resultUrl);
    }

    @Override
    public void showFullDisclaimerUiAction() {
        // 进入 电子商务 的免责声明
          mActivity.showDisclaimer();
    }

    @Override
    public void showEcommerceDisclaimerUi(EcommerceDisclaimerView.ViewLister lister, int type) {
        // The dialog content depends on type: 3 uses the one-shop text, 2 the go-shop text and 1
        // the service text. Any other value shows the dialog with no content set. The lister goes
        // to the dialog unchanged.
        EcommerceDisclaimerDialog dialog = new EcommerceDisclaimerDialog(mActivity, lister);
        switch (type) {
            case 3:
                dialog.setContentTv(getResourceString(R.string.ec_disclaimer_content_One_shop));
                break;
            case 2:
                dialog.setContentTv(getResourceString(R.string.ec_disclaimer_content_Go_Shop));
                break;
            case 1:
                dialog.setContentTv(getResourceString(R.string.ec_disclaimer_content_Service));
                break;
        }
        dialog.show();
    }

    @Override
    public void showSettingUiAction(SettingInfo settingInfo) {
        //设置主页顶部icon
        new ImageBuilder().setDefaultImageRes(android.R.color.transparent)
                .display(null, settingInfo.getAndroidAppLogo());
    }

    @Override
    public void showFailSettingUiAction() {

    }

    private void initMenuPagerUI() {
        // Constructing the adapter inflates both menu layouts and wires every tile listener right
        // away.
        MenuItemViewAdapter adapter = new MenuItemViewAdapter();
        mPagerVp.setAdapter(adapter);
        // getCount returns 1, so this takes the else branch and hides the indicator.
        if (adapter.getCount() > 1) {
            mCirclePageIndicator.setViewPager(mPagerVp);
        } else {
            mCirclePageIndicator.setVisibility(View.GONE);
        }
        mPagerVp.setCurrentItem(0);

        // Forwards every paging event to the indicator.
        mPagerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCirclePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCirclePageIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mCirclePageIndicator.onPageScrollStateChanged(state);
            }
        });
        // Runs whatever the count check above decided. The dot colours follow: half-transparent
        // white for the page dots and a solid fill for the current one.
        mCirclePageIndicator.setViewPager(mPagerVp);
        mCirclePageIndicator.setPageColor(Color.parseColor("#7Fffffff"));
        mCirclePageIndicator.setFillColor(Color.parseColor("#2A2945"));
    }

    /**
     * 菜单页适配器
     */
    public class MenuItemViewAdapter extends PagerAdapter {
        /**
         * Built in the field initializer, so the outer mLayoutInflater must already be set when
         * the adapter is created.
         */
        private ArrayList<View> mViewList = calculateImageViews();

        /**
         * Inflates two page layouts with no parent and stores their tiles in the outer fields. All
         * eight tiles get the same click listener.
         */
        private ArrayList<View> calculateImageViews() {
            ArrayList<View> viewList = new ArrayList<>();
            // 第一页
            View view1 = mLayoutInflater.inflate(R.layout.main_fragment_menu_item_list1, null, false);
            mEstatesInfoLl = (LinearLayout) view1.findViewById(R.id.estatesInfoLl_main_fragment_menu_item_list);
            mClubhouseBookingLl = (LinearLayout) view1.findViewById(R.id.clubhouseBookingLl_main_fragment_menu_item_list);
            HandoverAppointmentCv=(LinearLayout)view1.findViewById(R.id.HandoverAppointmentCv_main_fragment_left_menu);
            FollowUpListCv=(LinearLayout)view1.findViewById(R.id.FollowUpListCv_main_fragment_left_menu);
            viewList.add(view1);
            // 第二页
            View view2 = mLayoutInflater.inflate(R.layout.main_fragment_menu_item_list2, null, false);
            mD1ShopLl = (LinearLayout) view2.findViewById(R.id.d1ShopLl_main_fragment_menu_item_list);
            mGoShopLl = (LinearLayout) view2.findViewById(R.id.goShopLl_main_fragment_menu_item_list);
            mServiceLl = (LinearLayout) view2.findViewById(R.id.serviceLl_main_fragment_menu_item_list);
            easyLivingLl = (LinearLayout) view2.findViewById(R.id.easyLivingLl_main_fragment_menu_item_list);
            viewList.add(view2);

            View.OnClickListener MenuItemOnClickListener = getMenuItemOnClickListener();
            //click
            mEstatesInfoLl.setOnClickListener(MenuItemOnClickListener);
            mClubhouseBookingLl.setOnClickListener(MenuItemOnClickListener);
            HandoverAppointmentCv.setOnClickListener(MenuItemOnClickListener);
            FollowUpListCv.setOnClickListener(MenuItemOnClickListener);
            easyLivingLl.setOnClickListener(MenuItemOnClickListener);
            mGoShopLl.setOnClickListener(MenuItemOnClickListener);//EC
            mD1ShopLl.setOnClickListener(MenuItemOnClickListener);//D1
            mServiceLl.setOnClickListener(MenuItemOnClickListener);
            // 即将推出页面的监听器, 未设置到任何按钮上
            new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    WebViewActivity.start(getContext(), "http://pages.example/comingsoon/index_hk.html");
                }
            };

            return viewList;
        }


        @Override
        public int getCount() {
            // Reports one page, so the ViewPager only asks for position 0 and shows the first
            // layout's four tiles.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity comparison is enough, because instantiateItem returns the page view
            // itself as its key.
            return view == object;
        }

        /**
         * Removes the stored view for that position. mViewList keeps it, so the same view is added
         * again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view instead of inflating one, so a position always shows the same
            // view instance.
            View view = mViewList.get(position);
            container.addView(view);
            return view;
        }
    }


    /**
     * create makes a new HomeFragment4TM with an empty arguments bundle, and getPageTag returns
     * PAGE_TAG.
     */
    public static class Builder extends MainFragmentBuilder<HomeFragment4TM> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public HomeFragment4TM create() {
            HomeFragment4TM fragment = new HomeFragment4TM();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
