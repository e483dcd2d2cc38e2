/*
 * Template Foa fragment that shows the order of setup steps. Argument and data hooks run in
 * onAttach after the base binds the container. View lookup and UI setup run in onViewCreated after
 * the base has fetched the toolbar, and then the presenter's updateUI picks between the data UI
 * and the empty UI. The nested Builder creates instances with an empty argument Bundle and tags
 * them with the class's simple name.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.SampleFragmentPresenter;

public class SampleFragment
        extends FoaBaseFragment<SampleFragment, SampleFragmentPresenter>{

    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    public static final String PAGE_TAG = SampleFragment.class.getSimpleName();

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach, so mContainerView is already bound if the activity implements
        // FoaContainerView.
        dataAction();
    }

    void dataAction() {
        // --------------- 参数接收 ------------------ //
        initArgs();

        // --------------- 数据获取 ------------------ //
        reqDatas();

    }

    private void initArgs() {

    }

    private void reqDatas() {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, because initViews uses mToolBarManager, which the base
        // class sets there.
        uiAction();
    }

    void uiAction() {
        // --------------- 布局初始化 ------------------ //
        findViews(getView());
        initUI();
        // updateUI calls back into updateSpeUI1 or showEmptyUI on this fragment.
        presenter.updateUI();
    }


    // ------------- UI处理 --------------- //
    private void initUI() {

        initViews();
        setOnInteractListener();
    }


    private void findViews(View view) {

    }

    private void initViews() {
        // Sets the title on the container's shared toolbar, which the base class renews when this
        // view is destroyed.
        mToolBarManager.setTitle("Restaurant Test");

    }

    private void setOnInteractListener() {

    }
    public void updateSpeUI1() {

    }

    public void showEmptyUI() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_ptrlist, container, false);
    }


    // ------------ Builder --------------- //
    public static class Builder extends FoaFragmentBuilder<SampleFragment>{

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SampleFragment create() {
            SampleFragment o = new SampleFragment();
            // An empty Bundle is set here, so getArguments on a built fragment is not null.
            o.setArguments(new Bundle());
            return o;
        }
        @Override
        public String getPageTag() {
            return SampleFragment.PAGE_TAG;
        }
    }
}
