/*
 * Paged list of the notices in one announcement category, built on BaseMutipagePtrListFragment. It
 * supplies the base class with its adapter, server option, request and parsing through overridden
 * hooks. onAttach pulls the configuration, UI factory, callback and listener. The category arrives
 * through the builder. Parsing records each notice's favourite state in a map that the adapter
 * also holds, and tapping a notice fetches and shows its detail through AnnounceDetailDisplayer.
 */
package com.welbelia.AnnounceModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceItemListCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceItemListUiFactory;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.commonfragment.BaseMutipagePtrListFragment;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 公告列表fragment
 * <BR>配置整体的fragment样式；采用了adapterfactory
 */
public class AnnounceItemListFragment extends BaseMutipagePtrListFragment<AnnounceItem> implements OnAnnounceModuleShellListener{

    /**
     * 要显示公告列表的公告分类
     */
    AnnounceClass mAnnounceClass;

    private AnnounceConfiguration mConfiguration;
    private AnnounceItemListUiFactory mUiFactory;
    private Locale mCurrentLanguageMode;
    private OnModuleFragmentListener mListener;
    private AnnounceItemListCallBack mCallBack;
    /**
     * Keyed by notice id and handed to the adapter when it is created; parsing fills it, later
     * pages add entries, and a repeated id overwrites its earlier value.
     */
    private Map<Long, Boolean> lFavouriteStates = new HashMap<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs in onAttach so that mCallBack, mUiFactory and the configuration are set before
        // onCreateView and the base-class hooks use them.
        initArgs();
    }

    void initArgs() {
        mConfiguration = AnnounceConfiguration.getInstance();
        AnnounceUiFactory uiFactory = mConfiguration.getUiFactory();
        mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
        mUiFactory = uiFactory.CreateNecessityItemListUIfactory(getActivity() ,mConfiguration);
        mCallBack = mUiFactory.createCallBack();
        mListener = mConfiguration.getOnModuleFragmentListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the callback track the view's lifetime; the matching onFragmentDestroyView call is
        // in onDestroyView.
        if (mCallBack != null)
                mCallBack.onFragmentCreateView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mCallBack != null)
                mCallBack.onFragmentDestroyView();
        super.onDestroyView();
    }

    /**
     * 根据mAnnounceClass初始化shell ui
     */
    @Override
    protected void initShellUI() {
        super.initShellUI();
        if (mListener != null) {
            // With a listener present, mAnnounceClass must be non-null here; the title uses the
            // category name in the current language.
            String noticeClassName = mAnnounceClass.getNoticeClassName(mCurrentLanguageMode);
            mListener.setShellUi(getActivity(), noticeClassName);
        }
        Integer bgResId = mUiFactory.createBackgroudResId();
        // A null resource id from the factory leaves the default background unchanged.
        if (bgResId != null) getView().setBackgroundResource(bgResId);
    }

    @Override
    protected ArrayAdapter<AnnounceItem> setListAdapter() {
            // The same map instance that getDataFromString fills is passed in, so favourite flags
            // added later are visible to the adapter.
            return mUiFactory.CreateListAdapter(lFavouriteStates);
    }
    @Override
    protected ServerOption setServerOption() {
        return mConfiguration.getServerOption();
    }

    @Override
    protected MutiPageRequester setMutiPageRequester() {
        return getGetNoticeListRequester();
    }

    /**
     * 根据mAnnounceClass获得公告列表请求
     */
    private MutiPageRequester getGetNoticeListRequester() {
        // The request is built for this fragment's category.
        return mCallBack.getGetNoticeClassesRequester(mAnnounceClass);
    }

    @Override
    protected View setNonRecordView() {
        return null;
    }

    @Override
    protected View setNetBrokenView() {
        return null;
    }

    @Override
    protected void dealWhitItemClick(AdapterView<?> parent, View view, int position, AnnounceItem item) {
        // Each tap sends a new detail request for the tapped notice.
        new AnnounceDetailDisplayer(mContext, item).req2GetNoticeContentAndShowPdf();
    }

    /**
     * 返回Announce实体的时间字段
     */
    @Override
    protected String getDtNowFromItem(AnnounceItem t) {
        return mCallBack.getDtNowFromItem(t);
    }


    @Override
    protected ArrayList<AnnounceItem> getDataFromString(String responseStr) {
        ArrayList<AnnounceItem> list = mCallBack.parseResult2AnnounceItemList(responseStr);
        // Makes one favourite lookup per parsed item (three items mean three lookups and three map
        // entries); the list itself is returned unchanged.
        for(AnnounceItem item : list){
            Boolean isFavourite = mCallBack.checkIfInFavouriteDB(item);
            lFavouriteStates.put(item.getNoticeId(), isFavourite);
        }
        return list;
    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void reAttach() {
        updateDatasBeforeReAttach();
        // Detaching and reattaching rebuilds the view, so onCreateView and onDestroyView notify
        // the callback again.
        getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    private void updateDatasBeforeReAttach() {
    }

    @Override
    public void onShare() {

    }

    public static class Builder extends AnnounceFragmentBuilder<AnnounceItemListFragment> {

        private AnnounceClass mAnnounceClass;

        public Builder(Context context) {
            super(context);
        }

        public Builder setAnnounceClass(AnnounceClass announceClass) {
            mAnnounceClass = announceClass;
            return this;
        }

        @Override
        public AnnounceItemListFragment create() {
            // The category is passed through the subclass builder rather than stored on a plain
            // instance.
            AnnounceItemListFragment f = AnnounceItemListFragment_.builder().mAnnounceClass(mAnnounceClass).build();

            return f;
        }


        @Override
        public String getPageTag() {
            // A fixed tag string is used instead of the class name.
            return "BaseMainFragment";
        }

    }
}
