/*
 * Shows the logged-in member's card page: a QR code and member number from the user detail
 * presenter, a card image, and a title-bar button that opens the card rules. Three presenters feed
 * it. The base-class UserDetailPresenter drives a four-state ViewAnimator, ECardInfoPresenter is
 * created and starts loading inside createPresenter, and ECardImagePresenter is created in
 * onCreateView and starts loading in onViewCreated. While the page is resumed the window is forced
 * to full brightness and kept on. onDestroyView restores the default brightness, detaches the info
 * presenter, unbinds the views and cancels the QR refresh timer.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.ecard.presenter.ECardImagePresenter;
import com.welbelia.fun.ecard.presenter.ECardInfoPresenter;
import com.welbelia.fun.ecard.view.inter.ECardImageView;
import com.welbelia.fun.ecard.view.inter.ECardInfoView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.presenter.UserDetailPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserDetailView;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.mainland.publibs.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CicMemberDetailFragment extends PersonalCenterBaseFragment<UserDetailView, UserDetailPresenter>
        implements UserDetailView, ECardInfoView, ECardImageView {

    /**
     * Creates the fragment. As a Parcelable it writes no data, so a Builder rebuilt from a Parcel
     * carries no state.
     */
    public static class Builder extends PersonalCenterFragmentBuilder<CicMemberDetailFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CicMemberDetailFragment create() {
            // Setting an empty Bundle means getArguments() returns a bundle rather than null, even
            // though no arguments are passed.
            CicMemberDetailFragment fragment = new CicMemberDetailFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * Evaluates to "CicMemberDetailFragment" and is returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = CicMemberDetailFragment.class.getSimpleName();

    TextView mNoTv;

    ImageView mQrCodeIv;

    TextView mEmptyTv;

    TextView mFailTv;

    /**
     * Children by index: 0 is the details, 1 loading, 2 empty and 3 failure, as selected by the
     * showXxxUserDetailUi methods.
     */
    ViewAnimator mViewAnimator;
    ImageView eCardIv;

    private ECardInfoPresenter mECardInfoPresenter;

    private ECardImagePresenter mECardImagePresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.personal_center_fragment_cic_member_info, container, false);
        ButterKnife.bind(this, rootView);
        // Must be created here because onViewCreated, which runs after onCreateView, calls
        // updateECardImage on it.
        mECardImagePresenter = new ECardImagePresenter("37");
        mECardImagePresenter.attachView(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // -1 is WindowManager's BRIGHTNESS_OVERRIDE_NONE, which hands brightness back to the user
        // setting after onResume forced it to 1 (full).
        setWindowBrightness(-1);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // mECardInfoPresenter is assigned only in createPresenter, so createPresenter must have
        // run before the view is destroyed.
        mECardInfoPresenter.detachView(false);
        ButterKnife.unbind(this);
        // Null until showUserDetailUi first runs, for example when the detail load failed or is
        // still pending.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void showECardInfoUi() {
        getTitleBarManager().showMembershipCardImg(true);
        getTitleBarManager().clickMembershipCardImg(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String url = mECardInfoPresenter.getContentStr();
                getContainerView().openHtmlContent(url, getString(R.string.resident_card_rule));
            }
        });
    }

    @Override
    public void showECardImageUi() {
        String url = mECardImagePresenter.getECardImage();
        // Uses the member_ic_card drawable as the default image for eCardIv.
        new ImageBuilder().setDefaultImageRes(R.drawable.member_ic_card).display(eCardIv, url);
    }

    /**
     * The empty, failure and loading callbacks for the e-card change no view; only the loaded
     * states update the page.
     */
    @Override
    public void showEmptyECardImageUi() {
    }

    @Override
    public void showEmptyECardInfoUi() {
    }

    @Override
    public void showFailECardImageUi() {
    }

    @Override
    public void showFailECardInfoUi() {
    }

    @Override
    public void showLoadingECardImageUi() {
    }

    @Override
    public void showLoadingECardInfoUi() {
    }

    @Override
    public UserDetailPresenter createPresenter() {
        // Attaches the info presenter and starts its load here, alongside creating the user detail
        // presenter that this method returns.
        mECardInfoPresenter = new ECardInfoPresenter("37");
        mECardInfoPresenter.attachView(this);
        mECardInfoPresenter.updateECardInfo();
        return new UserDetailPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction only calls initArgs, which reads nothing from the empty arguments bundle.
        dataAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        setWindowBrightness(1);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private Subscription mSubscription;

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Starts the user detail load and the card image load once the views are bound.
        presenter.updateUserDetail();//查询个人信息
        mECardImagePresenter.updateECardImage();

    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initArgs() {
    }

    private void initViews() {
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showUserDetailUi() {
        UserLoginBean userBean = presenter.getUserBean();

        // If no bitmap is produced, the QR view keeps whatever image it already had.
        Bitmap bitmap = QrHelper.createQrBitmap(userBean.getCICMemberQRCode());
        if (bitmap != null) {
            mQrCodeIv.setImageBitmap(bitmap);
        }

        getTitleBarManager().setTitle(getString(R.string.user_ecard));
        String text = "No.:" + userBean.getUserName();
        mNoTv.setText(text);
        // Schedules one refresh. Observable.timer fires once after the QR code's effective
        // duration (for example 60 seconds), and observeOn moves the callback to the main thread
        // before updateUserDetail is called. Each call replaces mSubscription, so onDestroyView
        // cancels only the most recent timer.
        mSubscription = Observable.timer(userBean.getQRCodeEffectiveDuration(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long timeout) {
                        presenter.updateUserDetail();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // Switches to child 0, the details view, after its contents are filled.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingUserDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyUserDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailUserDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }


    /**
     * Sets the window's screenBrightness override. A value from 0 to 1 is a fixed level, and a
     * negative value means no override.
     */
    private void setWindowBrightness(float brightness) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }
}
