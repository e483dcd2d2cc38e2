/*
 * Shows the clubhouse booking notice in a zoomable web view. On attach it creates a tracking
 * presenter for the current estate and sends an entry event, and it detaches that presenter on
 * detach. After the view is created it sets the toolbar title and asks the notice presenter for
 * the remark, which comes back through updateNoticeDetail and is loaded as HTML. onResume and
 * onPause start and end the page's analytics record.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseNoticePresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseFacilityNoticeView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.view.CaBaseWebview;
import com.umeng.analytics.MobclickAgent;

/**
 * describe:  注意事项
 */
public class ChbRuleFragment extends ChbBaseFragment<ClubHouseFacilityNoticeView, ClubHouseNoticePresenter>
        implements ClubHouseFacilityNoticeView {
    /**
     * Returned by Builder.getPageTag as the identifier of this page.
     */
    public static final String PAGE_TAG = ChbRuleFragment.class.getSimpleName();
    /**
     * Bound in findViews during onCreateView; updateNoticeDetail and initUI both depend on that
     * having happened first.
     */
    private CaBaseWebview mWebView;
    /**
     * Created and attached in onAttach, detached in onDetach, so its lifetime matches the
     * fragment's attachment.
     */
    private  ClubhouseGAPresenter mClubhouseGAPresenter;
    //    =====================================================================================================
    //    CaBaseFragment methods
    //    =====================================================================================================


    /**
     * 显示注意事项内容
     *
     * @param clubHouseBookingNoticeBean 注意事项详情bean
     */
    @Override
    public void updateNoticeDetail(ClubHouseBookingNoticeBean clubHouseBookingNoticeBean) {
        // The remark is passed to the web view unchanged, so any markup in it is rendered as HTML.
        final String remark = clubHouseBookingNoticeBean.getRemark();//讀取注意事项内容
        mWebView.loadHtmlContent(remark);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();

        // The estate code comes from the module singleton, so an estate must already be set on
        // ClubHouseMvpModule before this fragment attaches.
        mClubhouseGAPresenter = new ClubhouseGAPresenter(ClubHouseMvpModule.getInstance().getEstate().getEstateCode());
        mClubhouseGAPresenter.attachView(this);
        mClubhouseGAPresenter.sendClubhouseTracker_RuleClasslistEnter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with attachView in onAttach so the tracker stops referring to this fragment once
        // it is detached.
        mClubhouseGAPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }


    /**
     * 初始化bundle参数
     */
    private void initArgs() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.chb_fragment_rule, container, false);
        findViews(view);
        return view;
    }

    /**
     * 找构件
     *
     * @param view 根据视图找控件
     */
    private void findViews(View view) {
        mWebView = view.findViewById(R.id.webview_chb_fragment_rule);
    }


    /**
     * // 在onPageEnd 之前调用, 正确监控Fragment 间的跳转
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause; the two strings must stay
        // identical for start and end to pair up.
        MobclickAgent.onPageStart("CHB注意事项页");
        MobclickAgent.onResume(getActivity());
    }

    /**
     * // 在onPageStart 之后调用, 正确监控Fragment 间的跳转
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB注意事项页");
        MobclickAgent.onPause(getActivity());
    }
    //    =====================================================================================================
    //    Abstract和重写方法
    //    =====================================================================================================

    @Override
    public ClubHouseNoticePresenter createPresenter() {
        // The base fragment calls this to build the presenter that uiAction later reaches through
        // the presenter field.
        return new ClubHouseNoticePresenter();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the views are bound, so mWebView exists before initUI configures it and
        // before the fetch can deliver a result.
        uiAction();
    }

    void uiAction() {
        initUI();
        // The fetched notice is delivered back through updateNoticeDetail.
        presenter.GetFacilityRemark(getActivity());
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        // The toolbar manager can be null, in which case the title is skipped but zoom is still
        // enabled.
        if (getToolBarManager() != null) {
            getToolBarManager().init().setTitle(R.string.chb_booking_notice);
        }
        mWebView.setZoomable(true);
    }

    //    =====================================================================================================
    //    内嵌类
    //    =====================================================================================================

    public static class Builder
            extends ChbFragmentBuilder<ChbRuleFragment> {


        public Builder(Context context) {
            super(context);
        }

        @Override
        public ChbRuleFragment create() {
            final ChbRuleFragment chbRuleFragment = new ChbRuleFragment();
            final Bundle bundle = new Bundle();
            // The page takes no arguments, so an empty bundle is attached.
            chbRuleFragment.setArguments(bundle);
            return chbRuleFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
