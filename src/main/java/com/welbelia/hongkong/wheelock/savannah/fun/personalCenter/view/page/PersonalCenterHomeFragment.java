/*
 * Shows the logged-in user's detail, which UserDetailPresenter loads on each view creation. The
 * ViewAnimator switches between the detail, loading and failure children as the presenter calls
 * the show methods. The entries open the e-card and reset-password pages in the same container,
 * and the device account list. When the account list closes, the detail is loaded again. Logout
 * clears and saves the stored user, runs the push registration again and closes the activity.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.page;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.presenter.UserDetailPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserDetailView;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.CicMemberDetailFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.UserActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.utils.imageUtils.ImageBuilder;

import rx.functions.Action1;
import rx_activity_result.Result;

/**
 * Personal-centre home: the user's detail from the server, and the entries to the member e-card,
 * the accounts of this device, the password reset and the logout.
 */
public class PersonalCenterHomeFragment extends PersonalCenterBaseFragment<UserDetailView, UserDetailPresenter>
        implements UserDetailView {
    /**
     * The simple class name; the Builder returns it as the page tag, and
     * PersonalCenterActivity.startPersonalCenterHome puts it in the intent.
     */
    public static final String PAGE_TAG = PersonalCenterHomeFragment.class.getSimpleName();

    /**
     * Children used by the show methods: 0 the detail, 1 loading, 2 failure or empty.
     */
    ViewAnimator mViewAnimator;
    ImageView mAvatarIv;
    TextView mNameTv;
    TextView mUserTypeTv;
    TextView mEmailTv;
    TextView mMobileTv;

    @Override
    public UserDetailPresenter createPresenter() {
        return new UserDetailPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_center_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Super first, so the toolbar is reset before this page's title is set.
        super.onViewCreated(view, savedInstanceState);
        getTitleBarManager().setTitle(R.string.personal_center_title);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_personal_center_fragment_home);
        mAvatarIv = (ImageView) view.findViewById(R.id.avatarIv_personal_center_fragment_home);
        mNameTv = (TextView) view.findViewById(R.id.nameTv_personal_center_fragment_home);
        mUserTypeTv = (TextView) view.findViewById(R.id.userTypeTv_personal_center_fragment_home);
        mEmailTv = (TextView) view.findViewById(R.id.emailTv_personal_center_fragment_home);
        mMobileTv = (TextView) view.findViewById(R.id.mobileTv_personal_center_fragment_home);
        // The e-card page is displayed through its builder with the activity as context.
        view.findViewById(R.id.eCardTv_personal_center_fragment_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CicMemberDetailFragment.Builder(getActivity()).display();
            }
        });
        // The account list is started for a result that refers back to this fragment.
        view.findViewById(R.id.accountTv_personal_center_fragment_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list may switch or add the account: the details are asked for again with
                // the account logged in when it closes.
                UserActivity.startUserLocalAccountList(getActivity(), PersonalCenterHomeFragment.this)
                        .subscribe(new Action1<Result<PersonalCenterHomeFragment>>() {
                            @Override
                            public void call(Result<PersonalCenterHomeFragment> result) {
                                // targetUI is the fragment the result is delivered to, which is
                                // reached instead of the instance captured when the click
                                // happened. Its presenter loads the detail for whichever account
                                // is now logged in.
                                result.targetUI().presenter.updateUserDetail();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed result is only printed; the page keeps what it showed.
                                throwable.printStackTrace();
                            }
                        });
            }
        });
        // The reset-password page goes into the same container as this page.
        view.findViewById(R.id.resetPasswordTv_personal_center_fragment_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ResetPasswordFragment.Builder(getActivity()).display();
            }
        });
        view.findViewById(R.id.logoutTv_personal_center_fragment_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout happens only after confirmation; the cancel button has no listener, so it
                // just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.personCenter_Confirm_Logout)
                        .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .setNegativeButton(R.string.util_text_cancel, null)
                        .show();
            }
        });
        // Loads on every view creation, so coming back to this page with a new view also fetches
        // the detail again.
        presenter.updateUserDetail();
    }

    /**
     * Passing null and then calling commitSave removes the stored user and gives the modules a
     * null user. The push registration then runs again and the activity closes, without opening
     * the login page.
     */
    private void logout() {
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        getActivity().finish();
    }

    @Override
    public void showLoadingUserDetailUi() {
        // Loading child; the detail and failure children stay hidden until the presenter reports
        // again.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showUserDetailUi() {
        // The presenter calls this only after it holds the bean, so the fields below read it
        // directly.
        UserLoginBean userBean = presenter.getUserBean();
        mNameTv.setText(userBean.getUserName());
        // Any user who is not an owner is labelled a tenant.
        mUserTypeTv.setText(userBean.isOwner() ? R.string.user_Owner : R.string.user_Tenant);
        mEmailTv.setText(userBean.getEmail());
        mMobileTv.setText(userBean.getMobilePhone());
        // The avatar is drawn as a circle from the bean's avatar value.
        new ImageBuilder().setRoundedCircle().display(mAvatarIv, userBean.getAvatar());
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showFailUserDetailUi() {
        // Failure and an empty result share child 2, so the user sees the same view for both.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showEmptyUserDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * Builds and displays this page through the personal-centre container.
     */
    public static class Builder extends PersonalCenterFragmentBuilder<PersonalCenterHomeFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public PersonalCenterHomeFragment create() {
            PersonalCenterHomeFragment fragment = new PersonalCenterHomeFragment();
            // An empty bundle, so getArguments never returns null for this page even though it
            // takes no arguments.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
