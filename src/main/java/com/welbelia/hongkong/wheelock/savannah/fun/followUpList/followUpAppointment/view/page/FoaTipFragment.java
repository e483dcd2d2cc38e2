/*
 * Shows a block of HTML in a WebView under a toolbar title, with both strings passed in through
 * the arguments Bundle by its Builder. The content is read in onAttach. After the view is created,
 * the fragment finds the WebView, sets the toolbar title and then loads the stored content.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.SampleFragmentPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;

public class FoaTipFragment extends FoaBaseFragment {

    public static final String PAGE_TAG = FoaTipFragment.class.getSimpleName();
    public static final String ARG_CONTENT = "ARG_CONTENT";
    public static final String ARG_TITLE = "ARG_TITLE";

    private String mTipContentString;

    private WebView mTipWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fua_tip_fragment, container, false);
        return parentView;
    }

    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
        // Read at attach time and kept in a field until initViews loads it; the title is read
        // later from the same Bundle.
        mTipContentString = getArguments().getString(ARG_CONTENT);
    }

    private void reqDatas() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View parentView) {
        mTipWebView = (WebView) parentView.findViewById(R.id.tip_wv_fua_fragment_tip);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        String title = getArguments().getString(ARG_TITLE);
        mToolBarManager.setTitle(title);

        // A null base URL and null history URL load the string as UTF-8 HTML with no base, so
        // relative links in the content have nothing to resolve against.
        mTipWebView.loadDataWithBaseURL(null, mTipContentString, "text/html", "utf-8", null);
    }

    private void setOnInteractListener() {
    }

    public void updateSpeUI1() {
    }

    public void showEmptyUI() {
    }

    /**
     * Stores the title and content and puts them under ARG_TITLE and ARG_CONTENT when create
     * builds the fragment.
     */
    public static class Builder extends FoaFragmentBuilder<FoaTipFragment> {

        private String mTitle;
        private String mTipContent;

        public Builder(Context context, String title, String tipContent) {
            super(context);
            mTitle = title;

            mTipContent = tipContent;
        }

        @Override
        public FoaTipFragment create() {

            FoaTipFragment fragment = new FoaTipFragment();

            Bundle bundle = new Bundle();
            bundle.putString(ARG_TITLE, mTitle);
            bundle.putString(ARG_CONTENT, mTipContent);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

}
