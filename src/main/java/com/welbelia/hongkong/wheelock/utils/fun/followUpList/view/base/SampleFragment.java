/*
 * Template fragment that splits work across the lifecycle. Data steps, initArgs then reqDatas, run
 * at attach, before any view exists. UI steps, findViews, initUI and then presenter.updateUI, run
 * after super.onViewCreated, once the container's toolbar has been taken. Its Builder creates
 * instances with an empty argument Bundle and identifies them by PAGE_TAG.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.SampleFragmentPresenter;

public class SampleFragment extends FulBaseFragment<SampleFragment,SampleFragmentPresenter> {

    public static final String PAGE_TAG = SampleFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_ptrlist, container, false);
    }

    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach has stored the container, but before onCreateView. Code
        // reached from here must not touch views.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so mToolBarManager is already set for initViews.
        uiAction();
    }

    void uiAction() {
        // getView() returns the root inflated in onCreateView.
        findViews(getView());
        initUI();
        // Lets the presenter choose between updateSpeUI1 and showEmptyUI.
        presenter.updateUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle("Restaurant Test");

    }

    private void findViews(View rootView) {

    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    private void setOnInteractListener() {

    }


    public void updateSpeUI1(){

    }

    public void showEmptyUI(){

    }

    public static class Builder extends FulFragmentBuilder<SampleFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public SampleFragment create() {
            SampleFragment fragment = new SampleFragment();
            // An empty Bundle is attached so getArguments() is non-null.
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            // The tag is the fragment's simple class name.
            return PAGE_TAG;
        }
    }

}
