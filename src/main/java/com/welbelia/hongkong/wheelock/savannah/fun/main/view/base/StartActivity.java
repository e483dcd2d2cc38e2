/*
 * Splash screen. It shows a layout and schedules the switch to MainActivity after 2000 ms.
 * Meanwhile it starts an inbox refresh and a user-info refresh and stores the screen resolution in
 * a static field. The refreshed user info comes back through doAfterGetUserInfo, which saves it.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.base;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welbelia.InboxModule.presenter.InboxFunction;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

public class StartActivity extends AppBaseActivity implements UpdateUserInfoView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.main_activity_start);
        // The Handler is created on the main thread, so the runnable runs there. Finishing after
        // starting MainActivity removes the splash from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.start(StartActivity.this);
                StartActivity.this.finish();
            }
        }, 2000);

        // 更新收件箱
        updateInboxAll();
        // 更新用户权益信息
        UpdateUserInfoPresenter updateUserInfoPresenter = new UpdateUserInfoPresenter();
        // This activity implements UpdateUserInfoView, so attaching it before the request lets the
        // presenter deliver the result to doAfterGetUserInfo.
        updateUserInfoPresenter.attachView(this);
        updateUserInfoPresenter.updateCurrentUserInfo();

        getScreenResolution();
    }

    @Override
    public void doAfterGetUserInfo( String userInfo ) {
        // 以服务器的用户信息替换已存的登录用户
        AppConfiguration.getInstance().setUserLoginBeanStr(userInfo).commitSave();
    }

    private void getScreenResolution() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored as width, "X", height; a 1080 by 1920 display gives "1080X1920".
        AppApplication.mResolution = displayMetrics.widthPixels + "X" + displayMetrics.heightPixels;
    }

    private void updateInboxAll() {
        new InboxFunction().updateInboxAll();
    }
}
