/*
 * Lists the shop names of one merchant class and hands row taps to a presenter that is built from
 * the class name in the fragment arguments. The presenter owns the shop data. Once the view
 * exists, onViewCreated asks it to load, and it then calls updateView to refill the list. On a tap
 * it either calls go2MerchantPage to open a shop, or closePage to pop this page. Builder.create
 * stores the class name under ARG_ClassEngName, which is where createPresenter looks for it.
 */
package com.welbelia.InboxModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.Util.NecessityFragmentBuilder;
import com.welbelia.InboxModule.presenter.InboxMerchantListPresenter;
import com.welbelia.InboxModule.view.interf.InboxMerchantListView;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.oldMerchant.MerchantActivity;

/**
 * The shops of one merchant class ("F&B", "Shopping" or "Others") that the inbox holds news of.
 */
public class InboxMerchantListFragment
        extends CaBaseMvpFragment<InboxMerchantListView, InboxMerchantListPresenter>
        implements InboxMerchantListView {
    public static final String PAGE_TAG = InboxMerchantListFragment.class.getSimpleName();
    public static final String ARG_ClassEngName = "ARG_ClassEngName";

    private ArrayAdapter<String> mAdapter;

    @Override
    public InboxMerchantListPresenter createPresenter() {
        // The fragment needs the arguments that Builder.create sets; the class name is read from
        // them before any view exists.
        return new InboxMerchantListPresenter(getArguments().getString(ARG_ClassEngName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView listView = (ListView) view.findViewById(R.id.contentLv);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // A row's position equals the presenter's index, because updateView adds one
                // adapter entry per presenter item, in order.
                presenter.itemClick(position);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after onCreateView has run, because updateView writes into mAdapter,
        // which is created there.
        presenter.updateMerchantList();
    }

    @Override
    public void updateView() {
        // Clearing first keeps the rows from doubling when the presenter reports new data more
        // than once.
        mAdapter.clear();
        for (int i = 0; i < presenter.getShopItemBeanSize(); i++) {
            mAdapter.add(presenter.getShopItemBeanByPosition(i).getName());
        }
    }

    @Override
    public void go2MerchantPage(int position, MerchantClass merchantsClass, MerchantItem merchantListItem) {
        MerchantActivity.start(getActivity(), position, merchantsClass, merchantListItem);
    }

    @Override
    public void closePage() {
        // Popping the back stack returns to whichever page opened this list.
        getFragmentManager().popBackStack();
    }

    public static class Builder extends NecessityFragmentBuilder<InboxMerchantListFragment> {
        private final String mClassEngName;

        public Builder(Context context, String classEngName) {
            super(context);
            mClassEngName = classEngName;
        }

        @Override
        public InboxMerchantListFragment create() {
            InboxMerchantListFragment fragment = new InboxMerchantListFragment();
            Bundle args = new Bundle();
            args.putString(ARG_ClassEngName, mClassEngName);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
