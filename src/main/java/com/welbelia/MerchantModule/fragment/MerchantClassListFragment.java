/*
 * Lists the merchant classes of the estate held by MerchantConfiguration and opens
 * MerchantItemListFragment for the tapped class. The host's MerchantUiFactory may supply a class
 * list ui factory, and that factory may in turn supply the layout and the adapter; without them
 * the module's own layout and a one-line ArrayAdapter are used. onCreate builds the ui factory,
 * onCreateView inflates the layout and finds the list, and onViewCreated fills the adapter and
 * wires the click. The fragment therefore relies on that lifecycle order.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.gui.MerchantClassListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.welbelia.Module.bean.Estate;

import java.util.ArrayList;

/**
 * The merchant classes of the estate (as given to MerchantHkModule); a class opens its shop list.
 */
public class MerchantClassListFragment extends MerchantBaseFragment {

    public static final String PAGE_TAG = MerchantClassListFragment.class.getSimpleName();

    private MerchantClassListUiFactory mUiFactory;
    private ListView mListView;
    private ArrayAdapter<MerchantClass> mAdapter;

    /**
     * The classes of the configured estate, in the estate's order.
     */
    public static ArrayList<MerchantClass> getEstateMerchantClasses() {
        // Each call builds a fresh list; with no estate configured it stays empty, and null
        // entries of the estate are skipped.
        ArrayList<MerchantClass> merchantClasses = new ArrayList<>();
        Estate estate = MerchantConfiguration.getInstance().getEstate();
        if (estate != null) {
            for (Estate.MerchantClass estateClass : estate.getMerchantClasses()) {
                if (estateClass != null) {
                    // The English name is used both as the class key and as the shown name, so the
                    // default adapter, which shows MerchantClass.toString, lists English names
                    // whatever the current language.
                    merchantClasses.add(new MerchantClass(estateClass.getClassEngName(), estateClass.getClassEngName()));
                }
            }
        }
        return merchantClasses;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MerchantUiFactory uiFactory = MerchantConfiguration.getInstance().getUiFactory();
        if (uiFactory != null) {
            // mUiFactory stays null when the host gives no MerchantUiFactory; onCreateView and
            // onViewCreated check for that and fall back to the module's defaults.
            mUiFactory = uiFactory.CreateNecessityClassListUIfactory(getActivity(), MerchantConfiguration.getInstance());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = mUiFactory != null ? mUiFactory.createContentLayoutId() : R.layout.sample_fragment_class_listview;
        View view = inflater.inflate(layoutId, container, false);
        // The host's class list layout shares the list id of the life module's class list.
        mListView = (ListView) view.findViewById(R.id.LifeModule_NecessityClassList_Listview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Estate estate = MerchantConfiguration.getInstance().getEstate();
        if (estate != null) {
            getToolBarManager().setTitle(estate.getEstateName());
        }
        mAdapter = mUiFactory == null ? null : mUiFactory.CreateListAdapter(getActivity());
        if (mAdapter == null) {
            mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        }
        // Clearing first means the rows are the estate's classes alone, even if a host adapter
        // already holds rows.
        mAdapter.clear();
        mAdapter.addAll(getEstateMerchantClasses());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose item is null opens nothing.
                MerchantClass merchantClass = mAdapter.getItem(position);
                if (merchantClass != null) {
                    new MerchantItemListFragment.Builder(getActivity(), merchantClass).display();
                }
            }
        });
    }

    public static class Builder extends MerchantFragmentBuilder<MerchantClassListFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MerchantClassListFragment create() {
            MerchantClassListFragment fragment = new MerchantClassListFragment();
            // The bundle is empty because the page takes everything it needs from
            // MerchantConfiguration.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
