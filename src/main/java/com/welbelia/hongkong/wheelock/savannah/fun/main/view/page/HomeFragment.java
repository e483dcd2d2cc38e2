/*
 * Hosts the home page. It has a banner pager that advances on its own, a set of entries that open
 * estate announcements, clubhouse booking, an easy-living web page, shop, flash-sale and service
 * pages, and two entries whose ids belong to the left menu. Four presenters are created and
 * attached in onViewCreated, and then initViews binds the views; onDestroyView releases them.
 * Clicks go through one shared listener that either starts a page directly or calls a presenter,
 * and the results come back through view-interface methods such as showEcommerceHomeUiAction or
 * showGetWebUrlSuccUi. The banner timer is a single RxJava subscription kept in
 * mBannerSubscription; it is stopped on touch and when the view is destroyed.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerDialog;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerView;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.presenter.GetEasyLifeUrlPresenter;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlView;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.GetUserSettingInfoPresenter;
import com.welbelia.hkUtils.setting.view.inter.UserSettingInfoView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.userDataTracker.presenter.GoogleAnalyticsPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The four implemented interfaces are the callback surfaces that the presenters attached in
 * onViewCreated report back through.
 */
public class HomeFragment extends MainBaseFragment implements UserSettingInfoView<UserInterface>,
                                                              EcommerceDisclaimerView,
                                                              GoogleAnalyticsView,
                                                              GetEasyLifeUrlView
{
    /**
     * The simple class name, which Builder.getPageTag returns as this page's tag.
     */
    public static final String PAGE_TAG = HomeFragment.class.getSimpleName();
    /**
     * Factory used with MainFragmentBuilder; create returns a new instance on every call.
     */
    public static class Builder extends MainFragmentBuilder<HomeFragment>
    {
        public Builder(Context context)
        {
            super(context);
        }
        
        @Override
        public HomeFragment create()
        {
            HomeFragment fragment = new HomeFragment();
            // Setting an empty Bundle means getArguments() returns a Bundle rather than null for
            // this fragment.
            fragment.setArguments(new Bundle());
            return fragment;
        }
        
        @Override
        public String getPageTag()
        {
            return PAGE_TAG;
        }
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Runs before any view exists, so the argument step it reaches must not touch bound
        // fields.
        dataAction();
    }
    
    private void dataAction()
    {
        initArgs();
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view itself. The
        // fields are not bound to this view but to the activity's home layout in initViews.
        View rootView = inflater.inflate(R.layout.main_fragment_home, container, false);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Each attachView(this) registers this fragment as the presenter's callback target. All
        // four presenters exist before uiAction, so click handlers and the onResume settings
        // request, which comes after onViewCreated, never meet a null presenter.
        mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
        mEcommerceDisclaimerPresenter.attachView(this);
    
        mGoogleAnalyticsPresenter = new GoogleAnalyticsPresenter<>();
        mGoogleAnalyticsPresenter.attachView(this);
        
        mGetSettingInfoPresenter = new GetUserSettingInfoPresenter<>();
        mGetSettingInfoPresenter.attachView(this);
    
        mGetEasyLifeUrlPresenter = new GetEasyLifeUrlPresenter();
        mGetEasyLifeUrlPresenter.attachView(this);
        
        uiAction();
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The banner timer is stopped before unbind nulls mPrintVp. A tick that was already posted
        // to the main thread is caught by the null check inside the tick handler.
        mEcommerceDisclaimerPresenter.detachView(false);
        mGetSettingInfoPresenter.detachView(false);
        mGoogleAnalyticsPresenter.detachView(false);
        stopSwitchBanner();
        // Runs the generated binder's unbind, which nulls all twenty view fields.
        butterknife.ButterKnife.unbind(this);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // The shop, flash-sale and service clicks switch the global placeholder image to the
        // e-commerce one. Resetting it on every resume restores the home placeholder when the user
        // comes back.
        ImageBuilder.setGlobalDefaultImgRes(R.drawable.loading_bg_cn_1_1);
        
        // Requested again on every resume; the outcome is handled by showSettingUiAction or
        // showFailSettingUiAction.
        mGetSettingInfoPresenter.reqSettingInfo();
        
        // Umeng page tracking: the page name must match the one passed in onPause so that start
        // and end pair up.
        MobclickAgent.onPageStart("\u4e3b\u9875");
        MobclickAgent.onResume(getActivity());
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("\u4e3b\u9875");
        MobclickAgent.onPause(getActivity());
    }
    
    void uiAction()
    {
        initUI();
    }
    
    private void initUI()
    {
        // initViews must run first, because setOnInteractListener dereferences the fields that
        // initViews binds.
        initViews();
        setOnInteractListener();
    }
    
    /**
     * Package-private rather than private so that the generated HomeFragment$$ViewBinder in this
     * package can assign them. They are null before binding and again after onDestroyView.
     */
    TextView mEstatesInfoChiTv;
    TextView mClubhouseBookingChiTv;
    LinearLayout mEasyLivingLl;
    TextView mEasyLivingChiTv;
    LinearLayout mGoShopLl;
    TextView mGoShopChiTv;
    LinearLayout mD1ShopLl;
    TextView mD1ShopChiTv;
    LinearLayout mServiceLl;
    TextView mServiceChiTv;
    
    TextView mHandoverAppointmentTv;
    TextView mFollowUpListTv;
    LinearLayout mMenuLayout;
    
    CardView mHandoverAppointmentCv;
    CardView mFollowUpListCv;
    CardView mClubhouseBookingCv;
    CardView mEstatesInfoCv;
    ImageView mCarLiftIv;
    
    ViewPager mPrintVp;
    CirclePageIndicator mPrintCpi;
    
    /**
     * Holds the running auto-advance timer; null means no timer is running, and startSwitchBanner
     * checks this so it never starts a second one.
     */
    private Subscription mBannerSubscription = null;
    
    private void initViews()
    {
        // Binds against the activity's home layout rather than the view from onCreateView, so
        // every bound id must exist in that layout.
        butterknife.ButterKnife.bind(this, mActivity.getHomeRl());
        
        
        // Final so the click lambda below can capture it; the list holds four local drawable URLs.
        final List<String> lImgUrls = new ArrayList<>();
        lImgUrls.add(ImageModule
                             .getDrawablePathUrl(R.drawable.banner1));
        lImgUrls.add(ImageModule
                             .getDrawablePathUrl(R.drawable.banner2));
        lImgUrls.add(ImageModule
                             .getDrawablePathUrl(R.drawable.banner3));
        lImgUrls.add(ImageModule
                             .getDrawablePathUrl(R.drawable.banner4));
        
        ImageBuilder builder = new ImageBuilder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        
        
        // Tapping a banner page opens the multi-image preview over all four URLs at the tapped
        // position; for example, position 2 opens on the third banner.
        ImagesViewPageAdpater.OnImageClickListener imageClickListener = (view, position) -> ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lImgUrls, position);
        
        ImagesViewPageAdpater adpater = new ImagesViewPageAdpater(getActivity(), lImgUrls, builder, imageClickListener);
        if (mPrintVp != null)
        {
            mPrintVp.setAdapter(adpater);
            // With the four images above, the indicator is shown and auto-advance starts. A single
            // image would hide the indicator and start no timer.
            if (lImgUrls.size() > 1)
            {
                mPrintCpi.setVisibility(View.VISIBLE);
                mPrintCpi.setViewPager(mPrintVp);
                
                startSwitchBanner();
                // pause auto-switching while the user is touching the banner
                mPrintVp.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // Every ACTION_MOVE calls stopSwitchBanner again, which changes nothing
                        // once the timer is gone. Lifting the finger or cancelling starts a fresh
                        // three-second interval.
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                                stopSwitchBanner();
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                startSwitchBanner();
                                break;
                        }
                        // Returning false leaves the event to the ViewPager, so swiping still
                        // works.
                        return false;
                    }
                });
            }
            else
            {
                mPrintCpi.setVisibility(View.GONE);
            }
        }
    }
    
    private void startSwitchBanner()
    {
        // Two guards: no timer may already be running, and the adapter needs at least two pages
        // for switching to mean anything.
        if (mBannerSubscription == null && mPrintVp.getAdapter().getCount() >= 2)
        {
            // interval ticks on RxJava's computation scheduler, so observeOn moves each tick onto
            // the main thread before the pager is touched.
            mBannerSubscription = Observable.interval(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>()
                    {
                        @Override
                        public void call(Long aLong)
                        {
                            // The views may have been unbound after this tick was posted.
                            if (mPrintVp == null) return;
                            int currentItem = mPrintVp.getCurrentItem();
                            // Wraps to the first page after the last one; with four pages the
                            // sequence is 0, 1, 2, 3, 0.
                            if (currentItem == mPrintVp.getAdapter().getCount() - 1)
                            {
                                currentItem = 0;
                            }
                            else
                            {
                                currentItem++;
                            }
                            mPrintVp.setCurrentItem(currentItem);
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            throwable.printStackTrace();
                        }
                    });
        }
    }
    
    private void stopSwitchBanner()
    {
        // Can be called repeatedly and when no timer exists. The field is cleared in every case so
        // that startSwitchBanner can start again.
        if (mBannerSubscription != null)
        {
            if (!mBannerSubscription.isUnsubscribed())
            {
                mBannerSubscription.unsubscribe();
            }
        }
        mBannerSubscription = null;
    }
    
    @Override
    public void sendTracker(String category, String action, String label, int value)
    {
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
    }
    
    @Override
    public boolean onBackPressed()
    {
        return super.onBackPressed();
    }
    
    private void setOnInteractListener()
    {
        // One listener serves every entry and dispatches on the clicked view's id; an id that
        // isn't listed does nothing.
        View.OnClickListener l = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Requires the host activity to be MainActivity; any other host makes this cast
                // throw ClassCastException on the first click.
                AppPageStarterPresenter appPageStarterPresenter = ((MainActivity) getActivity()).getAppPageStarterPresenter();
                
                switch (v.getId())
                {
                    case R.id.estatesInfoCv_main_fragment_home:
                        // Only a non-null UserInterface emitted by showUserLoginUiAction opens the
                        // announcement class list; an error is only printed.
                        showUserLoginUiAction()
                                .subscribe(new Action1<UserInterface>()
                                {
                                    @Override
                                    public void call(UserInterface userInterface)
                                    {
                                        if (userInterface != null)
                                        {
                                            AnnounceActivity.startClassList(getActivity());
                                        }
                                    }
                                }, new Action1<Throwable>()
                                {
                                    @Override
                                    public void call(Throwable throwable)
                                    {
                                        throwable.printStackTrace();
                                    }
                                });
                        break;
                    case R.id.clubhouseBookingCv_main_fragment_home:
                        // A fresh AppPageStarterPresenter only supplies the URI builder, with path
                        // segments clubBooking then cbHome. The page itself is started by the
                        // activity's presenter.
                        appPageStarterPresenter.startAppPage(new AppPageStarterPresenter().getAppUriBuilder().appendPath("clubBooking").appendPath("cbHome").build().toString());
                        break;
                    case R.id.easyLivingLl_main_fragment_home:
                        // The result comes back through the GetEasyLifeUrlView callbacks below,
                        // and only the success callback does anything.
                        mGetEasyLifeUrlPresenter.getWebUrl();
                        break;
                    case R.id.goShopLl_main_fragment_home:
                        // Switches the global placeholder to the e-commerce image; onResume
                        // switches it back.
                        ImageBuilder.setGlobalDefaultImgRes(R.drawable.ec_loading_bg_cn_1_1);
                        // If reading or setting the current estate throws, the exception is
                        // printed and the disclaimer step is skipped, so the click has no visible
                        // effect.
                        try
                        {
                            ECommerce.getConfiguration()
                                    .setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
                            mEcommerceDisclaimerPresenter.enterEcommerceHomeWithDisclaimer();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.d1ShopLl_main_fragment_home:
                        ImageBuilder.setGlobalDefaultImgRes(R.drawable.ec_loading_bg_cn_1_1);
                        try
                        {
                            ECommerce.getConfiguration()
                                    .setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
                            // The same estate setup as the shop entry, but it leads to the
                            // flash-sale path.
                            mEcommerceDisclaimerPresenter.enterFlashSaleWithDisclaimer();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.serviceLl_main_fragment_home:
                        ImageBuilder.setGlobalDefaultImgRes(R.drawable.ec_loading_bg_cn_1_1);
                        // Unlike the two shop entries, this path sets no estate before the
                        // disclaimer.
                        mEcommerceDisclaimerPresenter.enterServerWithDisclaimer();
                        break;
                    case R.id.HandoverAppointmentCv_main_fragment_left_menu:
                        // Both left-menu entries start their pages through static helpers that are
                        // given the activity's page starter.
                        AppBaseActivity.startHandoverHomePage(((MainActivity) getActivity()).getAppPageStarterPresenter());
                        break;
                    case R.id.FollowUpListCv_main_fragment_left_menu:
                        AppBaseActivity.startMalfunctionList(((MainActivity) getActivity()).getAppPageStarterPresenter());
                        break;
                }
            }
        };
        // Listeners go on the card and layout containers. The labels inside only change colour,
        // through the touch listener below.
        mEstatesInfoCv.setOnClickListener(l);
        mEstatesInfoCv.setOnClickListener(l);
        mClubhouseBookingCv.setOnClickListener(l);
        mEasyLivingLl.setOnClickListener(l);
        mGoShopLl.setOnClickListener(l);
        mD1ShopLl.setOnClickListener(l);
        mServiceLl.setOnClickListener(l);
    
        mHandoverAppointmentCv.setOnClickListener(l);
        mFollowUpListCv.setOnClickListener(l);
        // highlight the entry's label while it is pressed
        View.OnTouchListener touchListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Maps each container to the label inside it; an unlisted id leaves tv null, so
                // the colour is left unchanged.
                TextView tv = null;
                switch (v.getId())
                {
                    case R.id.HandoverAppointmentCv_main_fragment_left_menu:
                        tv = mHandoverAppointmentTv;
                        break;
                    case R.id.FollowUpListCv_main_fragment_left_menu:
                        tv = mFollowUpListTv;
                        break;
                    
                    case R.id.estatesInfoCv_main_fragment_home:
                        tv = mEstatesInfoChiTv;
                        break;
                    case R.id.clubhouseBookingCv_main_fragment_home:
                        tv = mClubhouseBookingChiTv;
                        break;
                    case R.id.easyLivingLl_main_fragment_home:
                        tv = mEasyLivingChiTv;
                        break;
                    case R.id.goShopLl_main_fragment_home:
                        tv = mGoShopChiTv;
                        break;
                    case R.id.d1ShopLl_main_fragment_home:
                        tv = mD1ShopChiTv;
                        break;
                    case R.id.serviceLl_main_fragment_home:
                        tv = mServiceChiTv;
                        break;
                }
                
                // The first colour is applied on press and the second on release or cancel.
                // ACTION_MOVE isn't handled, so a finger sliding off keeps the pressed colour
                // until UP or CANCEL arrives.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if (tv != null)
                        {
                            tv.setTextColor(Color.parseColor("#fc5051"));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (tv != null)
                        {
                            tv.setTextColor(Color.parseColor("#176F94"));
                        }
                        break;
                }
                // Returning false lets the same gesture still reach the click listener.
                return false;
            }
        };
        mEstatesInfoCv.setOnTouchListener(touchListener);
        mClubhouseBookingCv.setOnTouchListener(touchListener);
        mEasyLivingLl.setOnTouchListener(touchListener);
        mGoShopLl.setOnTouchListener(touchListener);
        mD1ShopLl.setOnTouchListener(touchListener);
        mServiceLl.setOnTouchListener(touchListener);
        mHandoverAppointmentCv.setOnTouchListener(touchListener);
        mFollowUpListCv.setOnTouchListener(touchListener);

        
        // Picks one of the three icon resources according to the app's language mode.
        int carliftId = AppConfiguration.chooseObj8LanguageMode(R.mipmap.home_ic_car_lift_sim_chi,
                                                                R.mipmap.home_ic_car_lift_chi,
                                                                R.mipmap.home_ic_car_lift_en);
        mCarLiftIv.setImageResource(carliftId);
        // false is passed here and again in showSettingUiAction, so the icon ends in the same
        // visibility state whichever call runs last.
        SysRes.setVisibleOrGone(mCarLiftIv, false);
        
            mCarLiftIv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The car-lift entry only shows the coming-soon message.
                    showInfo(getString(R.string.utils_Coming_Soon));
                }
            });
    }
    
    
    @Override
    public void showSettingUiAction(SettingInfo settingInfo)
    {
        // 显示Logo
        ImageBuilder imageBuilder = new ImageBuilder()
                .setDefaultImageRes(android.R.color.transparent);
        // The logo URL comes from the settings response, and the builder's default image is
        // transparent.
        imageBuilder.display(null, settingInfo.getAndroidAppLogo());
        SysRes.setVisibleOrGone(mCarLiftIv, false);
        // A switch on a String throws NullPointerException if the estate code is null, so this
        // callback needs a selected estate that has a code. The two HighPark codes skip the
        // default branch; every other code repeats the call above with false.
        String currentSelectedEstateCode = AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode4Old();
        switch (currentSelectedEstateCode)
        {
            case "HighParkGrand":
            case "HighPark":
                break;
            default:
                SysRes.setVisibleOrGone(mCarLiftIv, false);
        }
    }
    
    @Override
    public void showFailSettingUiAction()
    {
    
    }
    
    @Override
    public void showServerUiAction()
    {
        // Opens the merchant list through the activity's page starter; a fresh
        // AppPageStarterPresenter is used only for its URI builder.
        String startUrl = new AppPageStarterPresenter().getAppUriBuilder()
                .appendPath("hkOldMerchant")
                .appendPath("merchantList")
                .build().toString();
        getAppPageStarterPresenter().startAppPage(startUrl);
    }
    
    @Override
    public void showEcommerceHomeUiAction()
    {
        // newAppLocalInstance builds the page URL that is handed to the activity's starter; the
        // flash-sale callback below does the same with a different page.
        String newECommerceHomePageInstance = AppPageUrls.GoShopEcommerce.EcHome.newAppLocalInstance();
        getAppPageStarterPresenter().startAppPage(newECommerceHomePageInstance);
    }
    
    @Override
    public void showFlashSaleUiAction()
    {
        String newECommerceHomePageInstance = AppPageUrls.GoShopEcommerce.EcFlashSale.newAppLocalInstance();
        getAppPageStarterPresenter().startAppPage(newECommerceHomePageInstance);
    }
    
    @Override
    public void showFullDisclaimerUiAction()
    {
        // The activity owns the full disclaimer; this method only forwards to it.
        mActivity.showDisclaimer();
    }
    
    @Override
    public void showEcommerceDisclaimerUi(EcommerceDisclaimerView.ViewLister viewLister, int type)
    {
        // The listener supplied by the caller is handed to the dialog unchanged.
        EcommerceDisclaimerDialog dialog = new EcommerceDisclaimerDialog(mActivity, viewLister);
        // type selects the content text; for example, 2 sets the Go Shop text, and any other value
        // shows the dialog without setting content.
        switch (type)
        {
            case 1:
                /*服务类别免责声明*/
                dialog.setContentTv(getResourceString(R.string.ec_disclaimer_content_Service));
                break;
            case 2:
                /*电子商务免责声明*/
                dialog.setContentTv(getResourceString(R.string.ec_disclaimer_content_Go_Shop));
                break;
            case 3:
                /*一店免责声明*/
                dialog.setContentTv(getResourceString(R.string.ec_disclaimer_content_One_shop));
                break;
        }
        dialog.show();
    }
    
    private AppPageStarterPresenter getAppPageStarterPresenter()
    {
        // The same cast as in the click listener; it works only while the fragment is attached to
        // a MainActivity.
        return ((MainActivity) getActivity()).getAppPageStarterPresenter();
    }
    
    /**
     * Created in onViewCreated, so these stay null until the view exists.
     */
    private GetUserSettingInfoPresenter<UserInterface> mGetSettingInfoPresenter;
    private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;
    private GoogleAnalyticsPresenter<GoogleAnalyticsView> mGoogleAnalyticsPresenter;
    private GetEasyLifeUrlPresenter mGetEasyLifeUrlPresenter;
    
    @Override
    public void showEmptyGetWebUrlUi()
    {
    
    }
    
    @Override
    public void showFailGetWebUrlUi()
    {
    
    }
    
    @Override
    public void showLoadingGetWebUrlUi()
    {
    
    }
    
    @Override
    public void showGetWebUrlSuccUi()
    {
        // The URL is read back from the presenter's stored result rather than from a callback
        // argument; a null bean means nothing opens.
        EasyLifeUrlBean webUrlStr = mGetEasyLifeUrlPresenter.getWebUrlString();
        if (webUrlStr != null)
        {
            WebViewActivity.start(this.getActivity(), webUrlStr.getWebUrl());
        }
    }
    
    private void initArgs()
    {
    }
}
