/*
 * Template screen showing the intended shape of a handover-appointment fragment: a Builder, a
 * layout, a presenter factory and lifecycle hooks to fill in. Data work starts in onAttach through
 * dataAction, before any view exists. UI work starts in onViewCreated through uiAction, after the
 * base class has set the title bar. The hooks are empty except initViews, which sets a title.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.SampleFragmentPresenter;

public class SampleFragment extends
        HoaBaseFragment<SampleFragment, SampleFragmentPresenter>
        {
            
    //==========================================================
    //============= 1.0 ==========
    //============= Fragment Static Method  ==========
    //==========================================================
    
    public static final String PAGE_TAG = SampleFragment.class.getSimpleName();
    /**
     * Creates the fragment for FragmentBuilder, and HoaFragmentBuilder supplies the container id.
     */
    public static class Builder extends HoaFragmentBuilder<SampleFragment> {
        
        public Builder(Context context) {
            super(context);
        }
        
        @Override
        public SampleFragment create() {
            SampleFragment sampleFragment = new SampleFragment();
            // Arguments for the new fragment go into this bundle, which is empty here.
            Bundle args = new Bundle();
            
            sampleFragment.setArguments(args);
            return sampleFragment;
        }
        
        
        @Override
        public String getPageTag() {
            // Uses the simple class name, so each fragment class gets its own tag.
            return PAGE_TAG;
        }
    }

    
    //==========================================================
    //============= 2.0 ==========
    //============= To Override  API ==========
    //==========================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_ptrlist, container, false);
    }
    
    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }
    
    //==========================================================
    //============= 3.0 ==========
    //============= Action Methods ==========
    //==========================================================
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before the view is created, so initArgs and reqDatas must not touch views.
        dataAction();
    }
    
    void dataAction() {
        initArgs();
        reqDatas();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow the super call, because initViews uses mToolBarManager, which the base class
        // sets there.
        uiAction();
    }
    
    void uiAction() {
        // getView() returns the layout from onCreateView, because onViewCreated runs after it.
        findViews(getView());
        initUI();
        // Called last, after views are found and listeners are set.
        presenter.updateUI();
    }
    
    //==========================================================
    //============= 4.0 ==========
    //============= Private Action Methods ==========
    //==========================================================
    
    private void initUI() {
        initViews();
        setOnInteractListener();
    }
    
    private void initViews() {
        mToolBarManager.setTitle("Restaurant Test");
    }
    
    private void findViews(View view) {
    
    }
    
    private void initArgs() {
    
    }
    
    private void reqDatas() {
    
    }
    
    private void setOnInteractListener() {
    
    }
    
    public void updateSpeUI1() {}

    public void showEmptyUI() {}
    
}
