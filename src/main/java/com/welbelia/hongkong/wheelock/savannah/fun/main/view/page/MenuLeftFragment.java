/*
 * Side menu shown inside MainActivity. On attach it creates a side-menu tracking presenter for the
 * currently selected estate. The views are bound by ButterKnife and wired in initUi: each entry
 * opens its screen and closes the menu through the host, and the cart, order, points and voucher
 * entries send a logged-out user to LoginActivity instead. Logout goes through a confirm dialog to
 * rea2ConfirmLogout. That method clears the login and local caches, re-registers push, restarts
 * MainActivity and finishes the current host.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.fun.ciccoin.impl.CICCoinStartActivity;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.settings.view.base.SettingsActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.userDataTracker.presenter.SidePullGAPresenter;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

import rx.functions.Action1;

public class MenuLeftFragment extends MainBaseFragment {

    private SidePullGAPresenter mSidePullGAPresenter;

    private AlertDialog mLogoutDialog;

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach(activity);
        // The estate code is read once here, so the presenter keeps the estate that was selected
        // when the fragment attached.
        mSidePullGAPresenter = new SidePullGAPresenter(
                AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode4Old());
        mSidePullGAPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the presenter that onAttach attached.
        mSidePullGAPresenter.detachView(false);
    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.main_fragment_left_menu, container, false);
        // Binding here fills the fields before onViewCreated runs initUi, which dereferences them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi must run after binding, because every listener is set on a bound field.
        initView(view);
        initUi();
    }

    private void initView( View view ) {
        ButterKnife.bind(this, view);
    }

    private void initUi() {
        // （新版）订房记录
        mBookingRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = AppPageUrls.ClubBooking.CbRecordList.newAppLocalInstance();
                ( (MainActivity) getActivity() ).getAppPageStarterPresenter().startAppPage(url);
                mActivity.closeLeftMenu();
            }
        });

        // 联系我们
        mContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // 侧拉入口 - 联系我们
                mSidePullGAPresenter.sendSidePullTracker_ContactusSidePullEnter();
                ContactUsActivity.start(getActivity());
                mActivity.closeLeftMenu();
            }
        });
        // 设置
        mSettingsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // 侧拉入口 - 设置
                mSidePullGAPresenter.sendSidePullTracker_SettingSidePullEnter();
                SettingsActivity.start(getActivity());
                mActivity.closeLeftMenu();
            }
        });
        // 注销/登录
        mLogoutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // A logged-in tap opens the confirm dialog and leaves the menu open. A logged-out
                // tap opens login and closes the menu.
                if (AppConfiguration.getInstance().ifIsLogin()) { // 注销/确认
                    showDialog4Logout(getActivity());
                } else { // 登录
                    LoginActivity.start(getActivity());
                    mActivity.closeLeftMenu();
                }
            }
        });

        // 用户登录
        mUserPictureMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Each UserInterface the observable emits opens the personal center home; an error
                // is only printed. The menu closes right away without waiting for an emission.
                showUserLoginUiAction()
                        .subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call( UserInterface userInterface ) {
                                PersonalCenterActivity.startPersonalCenterHome(getActivity());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call( Throwable throwable ) {
                                throwable.printStackTrace();
                            }
                        });
                mActivity.closeLeftMenu();
            }
        });
        // uri 演示页
        mUriRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Opens a bundled asset page in the web view. The entry is hidden at the end of
                // initUi.
                WebViewActivity.start(getActivity(), "file:///android_asset/appPageDemo_WheelockSavannah.html");
            }
        });

        // 二维码
        SysRes.setVisibleOrGone(mQrScanRl, false);  // 留接口，暂时无用
        RxView.clicks(mQrScanRl).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call( Void aVoid ) {
                QrCodeResultActivity.startQrScanner(getActivity());
            }
        });
        // 购物车
        mShoppingCartRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // In both branches the menu is closed once the target screen is started.
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    RouterManger.TakeoutModuleAppPage.OrderMgt.routerNavigation();
                    mActivity.closeLeftMenu();
                } else { // 登录
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });
        // 订单中心
        mOrderCenterRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    // Sets a global default placeholder image before opening the e-commerce order
                    // center; the points and voucher entries below do the same.
                    ImageBuilder.setGlobalDefaultImgRes(R.drawable.ec_loading_bg_cn_1_1);
                    ECommerce.getInstance().displayOrderCenterInActivity(getActivity(), "SidePull");
                } else { // 登录
                    LoginActivity.start(getActivity());
                }

                mActivity.closeLeftMenu();
            }
        });

        // 积分
        mMyIntegralRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    ImageBuilder.setGlobalDefaultImgRes(R.drawable.ec_loading_bg_cn_1_1);
                    CICCoinStartActivity.start(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });

        // 优惠券
        mVoucherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    ImageBuilder.setGlobalDefaultImgRes(R.drawable.ec_loading_bg_cn_1_1);
                    ECommerce.getInstance().dispalyMyVoucherInActivity(getActivity(), "SidePull");
                }else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });
        // 暂时不用的入口
        SysRes.setVisibleOrGone(mUriRl, false);
    }

    private void showDialog4Logout( Context context ) {
        // The dialog is built on the first call with the context passed then, and reused on later
        // calls. The cancel button has a null listener, so it only dismisses the dialog.
        if (mLogoutDialog == null) {
            mLogoutDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.personCenter_Confirm_Logout)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog , int which ) {
                            // Only confirming runs the logout; cancelling changes nothing.
                            rea2ConfirmLogout();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .create();
        }
        mLogoutDialog.show();
    }

    // 由 MenuLeftFragment$$ViewBinder 绑定
    ImageView mUserPictureMenu;
    RelativeLayout mUriRl;
    RelativeLayout mQrScanRl;
    RelativeLayout mShoppingCartRl;
    RelativeLayout mOrderCenterRl;
    RelativeLayout mMyIntegralRl;
    RelativeLayout mVoucherRl;
    RelativeLayout mBookingRecord;
    RelativeLayout mContactUs;
    /**
     * These two TextViews are bound but get no listeners; clicks are handled by mSettingsLl and
     * mLogoutLl.
     */
    TextView mSetting;
    TextView mLogout;
    LinearLayout mSettingsLl;
    LinearLayout mLogoutLl;

    private AppPageStarterPresenter getAppPageStarterPresenter() {
        // Relies on the host being MainActivity, which onAttach enforces.
        return ( (MainActivity) getActivity() ).getAppPageStarterPresenter();
    }

    /**
     * The logout event is sent first. Then the stored login bean is set to null and saved, push is
     * re-registered and the follow-up cache is cleared. Every cached owner-info row is deleted
     * from the LitePal store.
     */
    private void rea2ConfirmLogout() {
        // 侧拉入口 - 注销
        mSidePullGAPresenter.sendSidePullTracker_LogoutSidePullEnter();
        // 注销
        AppConfiguration.getInstance()
                .setUserLoginBean(null)
                .commitSave();
        // 重新注册极光推送
        AppJpushManager.registerJpushManager();
        // 清除跟进事项缓存
        FulDataManager.sCache.clearLocalFulMatter();
        // 清除业主信息缓存
        DataSupport.deleteAll(HoaOwnerInfoCacheBean.class);
        // A fresh MainActivity is started from the same host that mActivity refers to, and that
        // host is then finished, so only the new instance remains.
        MainActivity.start(getActivity());
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields after the view is gone. Listeners set in initUi are not
        // called after this.
        ButterKnife.unbind(this);
    }

}
