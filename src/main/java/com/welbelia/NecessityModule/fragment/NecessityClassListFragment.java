/*
 * Shows the top-level list of classes for the configured estate and opens an item list when a row
 * is tapped. AfterInject pulls the UI factory, callback, adapter, lifecycle listener and language
 * from NecessityConfiguration, then starts a server request. The reply is parsed, passed to the
 * lifecycle listener and loaded into the adapter. AfterViews attaches that adapter to the
 * ListView, first re-running AfterInject if the language has changed. The callback may replace
 * both the requester and the parser, and a null result from either falls back to the built-in
 * version.
 */
package com.welbelia.NecessityModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.Module.HkProject.serverRequestUtils.HkLifeNecessitiesRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.gui.NecessityClassListCallBack;
import com.welbelia.NecessityModule.gui.NecessityClassListUiFactory;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.NecessityModule.gui.OnFragmentLifeCycleListener;
import com.welbelia.NecessityModule.view.base.NecessityBaseFragment;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Locale;

@EFragment
public class NecessityClassListFragment extends NecessityBaseFragment implements OnLifeModuleShellListener {
    public static final String PAGE_TAG = NecessityClassListFragment.class.getSimpleName();
    /**
     * Holds the last parsed list and is null until the reply arrives. The click handler indexes
     * it, and this matches the adapter because initAdapter loads the same list in the same order.
     */
    ArrayList<NecessityClass> mNecessityClassList;
    private ArrayAdapter<NecessityClass> mAdapter;
    /**
     * The language captured by AfterInject; checkLanguageChange compares it with the current
     * setting to spot a later switch.
     */
    private Locale mCurrentLanguageMode;
    private OnFragmentLifeCycleListener mLifeCycleListener;
    private NecessityClassListCallBack mCallBack;
    private NecessityClassListUiFactory mUiFactory;
    private OnModuleFragmentListener mListener;

    @ViewById
    ListView mListView;

    @Override
    public void onResume() {
        super.onResume();
        // The page start and session resume reports pair with the page end and pause reports in
        // onPause, under the same page name.
        MobclickAgent.onPageStart("生活必备一级列表");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("生活必备一级列表");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on mUiFactory, which AfterInject sets; AndroidAnnotations runs @AfterInject
        // methods before the view is created, so the factory is ready here.
        return inflater.inflate(mUiFactory.createContentLayoutId(), container, false);
    }

    @AfterInject
    void AfterInject() {
        getEasyLivingGAPresenter().sendEasyLivingTracker_Home_Enter();
        NecessityConfiguration configuration = NecessityConfiguration.getInstance();
        NecessityUiFactory normalFactory = configuration.getUiFactory();
        mCurrentLanguageMode = configuration.getCurrentLanguageMode();
        mListener = configuration.getOnModuleFragmentListener();
        // Every later piece comes from this factory, so this line must run before the callback,
        // adapter and listener lines below.
        mUiFactory = normalFactory.CreateNecessityClassListUIfactory(getActivity(), configuration);


        mCallBack = mUiFactory.createCallBack();
        mAdapter = mUiFactory.CreateListAdapter(getActivity());
        mLifeCycleListener = mUiFactory.getOnFragmentLifeCycleListener();
        Estate estate = configuration.getEstate();
        String estateName = estate.getEstateName();
        // A callback may supply its own requester for the estate. With no callback, or a null
        // requester, the default class-list request is built from the estate name.
        HttpRequestable requester4getNecessityClassList = mCallBack == null ? null : mCallBack.createRequester4getNecessityClassList(estate);
        if (requester4getNecessityClassList == null) {
            requester4getNecessityClassList = getNecessityClassList(estateName);
        }
        ServerOption option = configuration.getServerOption();
        // The success handler passes the raw reply text to afterGetNecessityClassList.
        ServerRequest.getInstance().createBuilder(getActivity(), requester4getNecessityClassList)
                .setServerOption(option)
                .setDebugMode()
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String url, String httpResult) {
                        afterGetNecessityClassList(httpResult);
                    }
                })
                .start();
    }

    private HkLifeNecessitiesRequesterList.GetNecessityClassList getNecessityClassList(String estateName) {
        return new HkLifeNecessitiesRequesterList.GetNecessityClassList(estateName);
    }


    private void afterGetNecessityClassList(String httpResult) {
        try {
            // Parsing tries the callback first, then Gson, then settles on an empty list, so
            // updateUI never receives null. A JsonSyntaxException from either parser is only
            // printed, leaving the list and the adapter as they were.
            mNecessityClassList = mCallBack == null ? null : mCallBack.parseResult2NecessityClasses(getActivity(), httpResult);
            mNecessityClassList = mNecessityClassList == null ? parseResult2NecessityClasses(httpResult) : mNecessityClassList;
            if (mNecessityClassList == null) mNecessityClassList = new ArrayList<NecessityClass>();
            updateUI(mNecessityClassList);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON array of NecessityClass objects; the TypeToken keeps the generic element type
     * for Gson.
     */
    private ArrayList<NecessityClass> parseResult2NecessityClasses(String httpResult) {
        return new Gson().fromJson(httpResult, new TypeToken<ArrayList<NecessityClass>>() {
        }.getType());
    }

    private void updateUI(ArrayList<NecessityClass> necessityClassList) {
        // The lifecycle listener receives the data before the adapter is reloaded.
        if (mLifeCycleListener != null)
            mLifeCycleListener.updateUI(getActivity(), getView(), necessityClassList);
        initAdapter(necessityClassList);
    }

    @AfterViews
    void AfterViews() {
        // If the language has changed, AfterInject runs again, replacing the factory, callback and
        // adapter and sending a fresh request, so initUi then binds the new adapter.
        checkLanguageChange();
        initUi();
    }

    private void initUi() {
        if (mListener != null) {
            String titleName = getString(R.string.hkUtils_home_title_easy_living);
            mListener.setShellUi(getActivity(), titleName);
        }
        mListView.setAdapter(mAdapter);
        setOnInteractListener();
    }

    private void setOnInteractListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mNecessityClassList. Before any reply the
                // adapter is empty, so no row can be tapped while the list is null.
                NecessityClass necessityClass = mNecessityClassList.get(position);
                new NecessityItemListFragment.Builder(getActivity(), necessityClass).display();
            }
        });
    }


    /**
     * Returns true when the language is unchanged and AfterInject was not re-run, and false after
     * re-running it.
     */
    private boolean checkLanguageChange() {
        boolean isRunInstanceMothodInAfterInject = true;
        if (!mCurrentLanguageMode.equals(NecessityConfiguration.getInstance().getCurrentLanguageMode())) {
            AfterInject();
            isRunInstanceMothodInAfterInject = false;
        }
        return isRunInstanceMothodInAfterInject;
    }

    public void initAdapter(ArrayList<NecessityClass> necessityClassList) {
        // Clearing before addAll replaces the rows instead of appending, so a repeated request
        // does not duplicate them.
        mAdapter.clear();
        mAdapter.addAll(necessityClassList);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void reAttach() {
        // Detaching and then attaching rebuilds the view, which runs onCreateView and AfterViews
        // again, so checkLanguageChange picks up a language switch.
        getActivity().getSupportFragmentManager().beginTransaction().detach(
                this).attach(this).commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onShare() {

    }

    public static class Builder extends NecessityFragmentBuilder<NecessityClassListFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public NecessityClassListFragment create() {
            // Uses the AndroidAnnotations subclass NecessityClassListFragment_, which invokes the
            // annotated AfterInject and AfterViews hooks; a plain new instance would not run them.
            return NecessityClassListFragment_.builder().build();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
