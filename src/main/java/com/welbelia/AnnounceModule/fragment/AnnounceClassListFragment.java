/*
 * Shows the announcement categories in a list and, when a row is tapped, opens that category's
 * notice list. AfterInject reads the shared AnnounceConfiguration and builds the UI factory,
 * adapter, callback and listener from it. It then sends a request, and the success text is parsed
 * into categories that are loaded into the adapter. AfterViews runs once the list view is bound:
 * it rechecks the language, sets the shell title, and attaches the adapter and click handler. The
 * list of categories is both the adapter's contents and the source for clicks, so row positions
 * index into it.
 */
package com.welbelia.AnnounceModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.AnnounceModule.gui.AnnounceClassListCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceClassListUiFactory;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.util.ArrayList;
import java.util.Locale;

public class AnnounceClassListFragment extends Fragment implements OnAnnounceModuleShellListener {
    /**
     * Simple class name, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = AnnounceClassListFragment.class.getSimpleName();
    private AnnounceClassListUiFactory mUiFactory;
    /**
     * Language captured when AfterInject last ran; checkLanguageChange compares the
     * configuration's current language against it.
     */
    private Locale mCurrentLanguageMode;
    private OnModuleFragmentListener mListener;
    private ArrayAdapter<AnnounceClass> mAdapter;
    private AnnounceClassListCallBack mCallBack;


    /**
     * Assigned by the subclass in onViewChanged, so it stays null until the view exists.
     */
    ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mUiFactory must already be set here; the subclass calls AfterInject during onCreate,
        // which runs before this.
        return inflater.inflate(mUiFactory.createContentLayoutId(), container, false);
    }

    void AfterInject() {
        AnnounceConfiguration configuration = AnnounceConfiguration.getInstance();
        AnnounceUiFactory uiFactory = configuration.getUiFactory();
        mCurrentLanguageMode = configuration.getCurrentLanguageMode();
        // Every other collaborator (adapter, callback) comes from this factory, so it has to be
        // built first.
        mUiFactory = uiFactory.CreateNecessityClassListUIfactory(getActivity() ,configuration);
        //初始化adapter
        mAdapter = mUiFactory.CreateListAdapter();
        mCallBack = mUiFactory.createCallBack();
        mListener = configuration.getOnModuleFragmentListener();
        HttpRequestable requester = mCallBack.getGetNoticeClassesRequester();
        ServerOption serverOption = configuration.getServerOption();
        // The adapter is created before this request starts, so initAdapter always has a target
        // when the 5-second-timeout request succeeds.
        ServerRequest.getInstance().createBuilder(getActivity(), requester)
                .setServerOption(serverOption)
                .setDebugMode()
                .setTimeout(5000)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String httpoTag, String succTip) {
                        afterGetShopClassList(succTip);
                    }
                }).start();
    }

    /**
     * Null until the first successful response; it is replaced by each later response.
     */
    ArrayList<AnnounceClass> mAnnounceClassList;
    private void afterGetShopClassList(String succTip) {
        // The parsed list is stored before the adapter is filled, so click positions match the
        // rows shown.
        ArrayList<AnnounceClass> announceClassList = mCallBack.parseResult2AnnounceClassList(succTip);
        mAnnounceClassList = announceClassList;
        initAdapter(mAnnounceClassList);
    }

    void AfterViews() {
        // If the language changed, AfterInject reruns, replacing the factory, adapter and callback
        // and sending a new request before initUi attaches the new adapter; the boolean result is
        // ignored.
        checkLanguageChange();
        initUi();
    }

    private void initUi() {
        if (mListener != null) {
            String estateMsgClass = getString(R.string.AnnounceModule_estate_info);
            mListener.setShellUi(getActivity(), estateMsgClass);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //getNoticeCounts>0时才打开公告列表fragment
                if (mAnnounceClassList.get(position).getNoticeCounts() > 0) {
                    new AnnounceItemListFragment.Builder(getActivity())
                            .setAnnounceClass(mAnnounceClassList.get(position))
                            .display();
                }
            }
        });
    }

    /**
     * Returns true when the language is unchanged, and false after reinitialising through
     * AfterInject, which also stores the new language.
     */
    private boolean checkLanguageChange() {
        Locale currentLanguageMode = AnnounceConfiguration.getInstance().getCurrentLanguageMode();
        if (!mCurrentLanguageMode.equals(currentLanguageMode)) {
            AfterInject();
            return false;
        }
        return true;
    }

    public void initAdapter(ArrayList<AnnounceClass> botAnnounceClassList) {
        // Clearing before adding replaces the rows instead of appending to them.
        mAdapter.clear();
        mAdapter.addAll(botAnnounceClassList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void reAttach() {
        // Detaching and reattaching rebuilds the view, so onCreateView and the subclass's view
        // callbacks run again, which reruns AfterViews and its language check.
        getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onShare() {

    }

    public static class Builder extends AnnounceFragmentBuilder<AnnounceClassListFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public AnnounceClassListFragment create() {
            // Returns the subclass instance, because only it calls AfterInject and AfterViews and
            // binds mListView.
            return AnnounceClassListFragment_.builder().build();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
