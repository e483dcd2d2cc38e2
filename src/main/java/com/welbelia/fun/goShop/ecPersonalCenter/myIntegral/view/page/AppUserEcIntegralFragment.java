/*
 * Fragment that shows the signed-in user's points balance, a voucher list and a points-scale list,
 * drawn on request by the presenter through the show* callbacks. On attach it records an entry
 * event. Once the view exists it binds the widgets, sets up the title bar, lists and click
 * handlers, and only then asks the presenter to load the balance. Both adapters keep no data of
 * their own and read counts and items by position from the presenter's sub-presenters. The nested
 * Builder makes instances with empty arguments and reports the page tag.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.PointsMallVoucherBean;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMall;
import com.welbelia.ecommerce.function.ecIntegral.model.bean.IntegralScaleBean;
import com.welbelia.ecommerce.function.ecIntegral.presenter.AppUserEcIntegralPresenter;
import com.welbelia.ecommerce.function.ecIntegral.view.inter.AppUserEcIntegralView;
import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralBaseFragment;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralFragmentBuilder;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;
import com.welbelia.mainland.publibs.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

/**
 * 功能：用户电商登陆的积分主页面
 */

public class AppUserEcIntegralFragment extends EcIntegralBaseFragment<AppUserEcIntegralView, AppUserEcIntegralPresenter> implements AppUserEcIntegralView {
    /**
     * The simple class name, returned by Builder.getPageTag as this page's tag.
     */
    public final static String PAGE_TAG = AppUserEcIntegralFragment.class.getSimpleName();

    /**
     * Set in initViews and used by both adapters to inflate rows, so no holder can be created
     * before the view setup has run.
     */
    private LayoutInflater mLayoutInflater;

    TextView mExpandTv;

    TextView mMoreTv;

    TextView integral;

    RecyclerView mVoucherRv;
    private VoucherListAdapter mVoucherListAdapter;

    RecyclerView mIntegralScaleRv;
    private MyIntegralAdapterV2 mMyIntegralAdapterV2;

    /**
     * Each animator swaps between the loading, list, empty and failure children of one list, and
     * the show*ListUi methods pick the child by index.
     */
    ViewAnimator mVoucherListViewAnimator;
    ViewAnimator mIntegralScaleListViewAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ec_integral_fragment_app_user,container,false);
    }

    @Override
    public AppUserEcIntegralPresenter createPresenter() {
        return new AppUserEcIntegralPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // No view exists yet at attach time, so only argument and data work runs here; the widgets
        // are handled later, in onViewCreated.
        dataAction();
        getGoShopGAPresenter().sendGoShopTracker_CiCCoin_Enter();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // Views are bound first because initUI and the presenter's show callbacks dereference
        // these fields, and the balance update is requested last, once every list, label and
        // listener is ready.
        findViews(getView());
        initUI();
        presenter.updateAppEcUserIntegral();
    }

    private void findViews(View view){
        mVoucherListViewAnimator = (ViewAnimator) view.findViewById(R.id.VoucherListViewAnimator_ec_fragment_appuser_integral);
        mIntegralScaleListViewAnimator = (ViewAnimator) view.findViewById(R.id.integralScaleListViewAnimator_ec_fragment_appuser_integral);
        mVoucherRv = (RecyclerView) view.findViewById(R.id.voucher_rv);
        integral = (TextView) view.findViewById(R.id.integral);
        mIntegralScaleRv = (RecyclerView) view.findViewById(R.id.my_integral_rv);
        mExpandTv = (TextView) view.findViewById(R.id.expand);
        mMoreTv = (TextView) view.findViewById(R.id.moreTv_ec_integral_fragment_app_user);
    }

    private void initUI(){
        initViews();
        setOnInteractListener();
    }
    private void initViews(){
        // The chain relies on each title bar call returning the bar or its manager, and the
        // conversion-record entry opens PointsMall with fixed arguments.
        getToolBarManager()
                .setTitle(getString(R.string.my_integral_title_gc))
                .showRecordOfConversion(true)
                .clickRecordOfConversion(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PointsMall.gotoActivity(getActivity(), 2, 0);
                    }
                });
        mVoucherRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, neither list sends nested scroll events to a scrolling
        // parent.
        mVoucherRv.setNestedScrollingEnabled(false);
        mIntegralScaleRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mIntegralScaleRv.setNestedScrollingEnabled(false);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }
    private void setOnInteractListener(){
        mExpandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scale-list presenter owns the expanded or collapsed state, and the fragment
                // only forwards the tap.
                presenter.getEcIntegralScaleListPresenter().switchExpand();
            }
        });
        //跳转积分商城
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ECommerce.getInstance().displayPointMallInActivity(getActivity());
            }
        });
    }

    @Override
    public void showLoadingVoucherListUi() {
        // Voucher animator children are 0 loading, 1 list, 2 empty and 3 failure.
        mVoucherListViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showEmptyVoucherListUi() {
        mVoucherListViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailVoucherListUi() {
        mVoucherListViewAnimator.setDisplayedChild(3);
    }
    //selectVoucher中进行一个僵硬的点击跳转操作，直接进入积分商城UI
    @Override
    public void showSelectedVoucherListAction(PointsMallVoucherBean voucherBean) {
        // Opens the points mall for the chosen voucher, with its id narrowed to int by the cast.
        PointsMall.gotoActivity(getActivity(), 4, (int)voucherBean.getVoucherId());
    }

    @Override
    public void showVoucherListUi() {
        mVoucherListViewAnimator.setDisplayedChild(1);
        // A new adapter is installed on first display, or when the RecyclerView has none, as after
        // the fragment's view is recreated while the old adapter field is still set. Otherwise the
        // existing adapter rebinds every row from the presenter's current data.
        if (mVoucherListAdapter == null || mVoucherRv.getAdapter() == null) {
            mVoucherListAdapter = new VoucherListAdapter();
            mVoucherRv.setAdapter(mVoucherListAdapter);
        } else {
            mVoucherListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFailIntegralScaleListUi() {
        mIntegralScaleListViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showEmptyIntegralScaleListUi() {
        mIntegralScaleListViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showLoadingIntegralScaleListUi() {
        mIntegralScaleListViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showIntegralScaleListUi(boolean isExpandShow, String mExpandString) {
        // The expand label is shown or hidden on each call, and its text changes only when it is
        // shown.
        SysRes.setVisibleOrGone(mExpandTv, isExpandShow);
        if (isExpandShow) {
            mExpandTv.setText(mExpandString);
        }
            mIntegralScaleListViewAnimator.setDisplayedChild(1);
            // Same pattern as the voucher list: create and attach the adapter if the RecyclerView
            // has none, otherwise refresh all rows.
            if (mMyIntegralAdapterV2 == null || mIntegralScaleRv.getAdapter() == null) {
                mMyIntegralAdapterV2 = new MyIntegralAdapterV2();
                mIntegralScaleRv.setAdapter(mMyIntegralAdapterV2);
            } else {
                mMyIntegralAdapterV2.notifyDataSetChanged();
            }

    }
    @Override
    public void showSelectedIntegralScaleAction(IntegralScaleBean integralScaleBean) {
        //预留

    }
    @Override
    public void showUserIntegralUi(String point) {
        integral.setText(point);
    }

    @Override
    public void showLoadingUserIntegralUi() {
        //预留

    }

    @Override
    public void showFailUserIntegralUi() {
        //预留
    }

    @Override
    public void showEmptyUserIntegralUi() {
        //预留

    }

    private void initArgs(){

    }
    private void reqDatas(){

    }

    /**
     * Holds one scale row's two labels, for the item kind and its score.
     */
    private static class IntegralScaleHolder extends RecyclerView.ViewHolder {
        TextView mThingsTypeTv;
        TextView mScoreTv;

        public IntegralScaleHolder(View itemView) {
            super(itemView);
            mThingsTypeTv = (TextView) itemView.findViewById(R.id.things_type_tv);
            mScoreTv = (TextView) itemView.findViewById(R.id.score_tv);
        }

        /**
         * Inflates a row against parent without attaching it, because RecyclerView adds item views
         * itself.
         */
        private static IntegralScaleHolder newHolder(ViewGroup parent, Context context, LayoutInflater inflater) {
            View itemView = inflater.inflate(R.layout.ec_integral_item_integral_scale, parent, false);
            return new IntegralScaleHolder(itemView);
        }

    }

    /**
     * Holds one voucher row's image, points, title, price and deadline views, looked up once at
     * creation.
     */
    private static class VoucherHolder extends RecyclerView.ViewHolder {
        ImageView mVoucherImage;
        TextView mPoint;
        TextView mTitle;
        TextView mPrice;
        TextView mDeadLineTv;

        public VoucherHolder(View itemView) {
            super(itemView);
            mVoucherImage = (ImageView) itemView.findViewById(R.id.image_integral);
            mPoint = (TextView) itemView.findViewById(R.id.integral);
            mTitle = (TextView) itemView.findViewById(R.id.title_integral);
            mPrice = (TextView) itemView.findViewById(R.id.price_tv);
            mDeadLineTv = (TextView) itemView.findViewById(R.id.deadline_date_tv);
        }

        private static VoucherHolder newHolder(ViewGroup parent, LayoutInflater inflater) {
            View itemView = inflater.inflate(R.layout.ec_integral_item_voucher, parent, false);
            return new VoucherHolder(itemView);
        }
    }

    /**
     * The adapter holds no list: the count and each item are read by position from the
     * voucher-list presenter, so a refresh means updating the presenter's data and calling
     * notifyDataSetChanged.
     */
    public class VoucherListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return VoucherHolder.newHolder(parent, mLayoutInflater);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates VoucherHolder instances.
            VoucherHolder voucherHolder = (VoucherHolder) holder;
            PointsMallVoucherBean pointsMallVoucherBean = presenter.getEcVoucherListPresenter().getVoucherBean8Position(position);
            // String concatenation turns the points value into text before it is shown.
            voucherHolder.mPoint.setText(pointsMallVoucherBean.getPoint() + "");
            voucherHolder.mTitle.setText(pointsMallVoucherBean.getVoucherName());
            String logo = pointsMallVoucherBean.getVoucherLogo();
            // The logo is loaded into the row's image through ImageBuilder with the bean's logo
            // string.
            new ImageBuilder(voucherHolder.mVoucherImage, logo).display();
            // The price is shown as a dollar sign followed by the decimal string from
            // Helper_BigDecimal.
            voucherHolder.mPrice.setText("$" + Helper_BigDecimal.getDecimalString(pointsMallVoucherBean.getVoucherPrice()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time,
                    // because rows can shift after binding without being rebound.
                    int currentPosition = holder.getAdapterPosition();
                    presenter.getEcVoucherListPresenter().selectVoucher(currentPosition);
                }
            });
            // Without a date the text is cleared, so a recycled holder does not show the deadline
            // of an earlier item.
            if (pointsMallVoucherBean.getExpirationDate() != null) {
                voucherHolder.mDeadLineTv.setText(Helper_Date.Date_Transform(pointsMallVoucherBean.getExpirationDate()));
            } else {
                voucherHolder.mDeadLineTv.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return presenter.getEcVoucherListPresenter().getVoucherBeanArrayListCount();
        }

    }
    /**
     * Like the voucher adapter, it keeps no data and reads every item and the count from the
     * scale-list presenter.
     */
    public class MyIntegralAdapterV2 extends RecyclerView.Adapter<IntegralScaleHolder> {
        public MyIntegralAdapterV2() {
        }

        public IntegralScaleBean getItem(int position) {
            return presenter.getEcIntegralScaleListPresenter().getIntegralScaleBeen8Position(position);
        }

        @Override
        public IntegralScaleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return IntegralScaleHolder.newHolder(parent, getActivity(), mLayoutInflater);
        }

        @Override
        public void onBindViewHolder(IntegralScaleHolder holder, int position) {
            IntegralScaleBean integralScaleBean = getItem(position);
            holder.mThingsTypeTv.setText(integralScaleBean.getContent());
            holder.mScoreTv.setText(integralScaleBean.getScore() + "");

            // Rows alternate backgrounds by position: 0 white, 1 gray, 2 white, and so on. Every
            // bind sets a color, so a recycled holder never keeps an earlier row's background.
            int backColor = (position % 2 == 0) ? R.color.White_ffffff : R.color.color_gray_e6e6e6;
            holder.itemView.setBackgroundResource(backColor);
        }

        @Override
        public int getItemCount() {
            return presenter.getEcIntegralScaleListPresenter().getIntegralScaleBeenCount();
        }

    }

    /**
     * 根据需要选择是否继承eba相关的Builder
     * 若需要传递解析对象则不进行处理
     *
     * @see EcIntegralFragmentBuilder
     */
    public static class Builder extends EcIntegralFragmentBuilder<AppUserEcIntegralFragment> implements Parcelable {
        /**
         * The creator rebuilds a Builder from a Parcel through the protected Parcel constructor.
         */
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

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
            super();
        }

        @Override
        public AppUserEcIntegralFragment create() {
            //需要传递参数则进行进一步封装，建立一个bundle
            AppUserEcIntegralFragment fragment = new AppUserEcIntegralFragment();
            // An empty Bundle is attached so the fragment always has arguments, even though none
            // are filled in yet.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            // Ties fragments made by this builder to the fragment's own PAGE_TAG.
            return AppUserEcIntegralFragment.PAGE_TAG;
        }

        /**
         * The Builder carries no state, so writeToParcel writes nothing and this constructor reads
         * nothing, and an unparcelled Builder matches one made by the no-arg constructor.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }


}
