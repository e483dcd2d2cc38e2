/*
 * Shows a personal-center detail page: it inflates its layout, binds views and asks a
 * UserDetailPresenter to load the user's details once the view exists. The detail callbacks it
 * implements do nothing with the result. Its Builder places a coach user id in the fragment's
 * arguments and can be written to and restored from a Parcel.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.presenter.UserDetailPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserDetailView;

/**
 * A simple {@link UserBaseFragment} subclass.
 * Use the {@link UserPersonalCenterDetailFragment.Builder} factory method to
 * create an instance of this fragment.
 */
public class UserPersonalCenterDetailFragment extends UserBaseFragment<UserDetailView, UserDetailPresenter> implements UserDetailView {

    /**
     * Bundle key under which Builder.create stores the coach user id.
     */
    public static final String ARG_CoachUserId = "ARG_QrCodeType";
    public static final String PAGE_TAG =UserPersonalCenterDetailFragment.class.getSimpleName();

    public UserPersonalCenterDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.user_activity_main, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public UserDetailPresenter createPresenter() {
        return new UserDetailPresenter();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        dataAction();
    }

    void dataAction() {
        initArgs();

    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before the load starts, so the detail callbacks run against a ready
        // layout.
        uiAction();
        presenter.updateUserDetail();
    }


    void uiAction() {
        findViews(getView());
        initUI();
    }


    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {

    }


    private void setOnInteractListener() {

    }

    /**个人信息加载
     *
     */
    @Override
    public void showLoadingUserDetailUi() {

    }


    /**个人信息加载完成
     *
     */
    @Override
    public void showUserDetailUi() {

    }

    /**个人信息加载错误
     *
     */
    @Override
    public void showFailUserDetailUi() {

    }

    /**个人信息加载为空
     *
     */
    @Override
    public void showEmptyUserDetailUi() {

    }





    /**
     * The Builder for {@link UserPersonalCenterDetailFragment} class.
     */
    public static class Builder extends UserFragmentBuilder<UserPersonalCenterDetailFragment> implements Parcelable {

        /**
         * Coach user id handed to the fragment. It may be null, which both Bundle.putString and
         * Parcel.writeString accept.
         */
        private String mCoachUserId;

        public Builder(Context context, String coachUserId) {
            super(context);
            mCoachUserId = coachUserId;
        }

        @Override
        public UserPersonalCenterDetailFragment create() {
            UserPersonalCenterDetailFragment fragment = new UserPersonalCenterDetailFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CoachUserId, mCoachUserId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /*-------------------------- -- Parcel - Start- --------------------------*/
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel values must be read back in the order written; this single string is read by
            // the Parcel constructor below.
            dest.writeString(mCoachUserId);
        }

        protected Builder(Parcel in) {
            // Restores the id written by writeToParcel.
            mCoachUserId = in.readString();
        }
        /*-------------------------- -- Parcel -  End -- --------------------------*/
    }
}
