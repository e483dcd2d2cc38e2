/*
 * Shows the contact-us list page: a fragment that drives a ContactUsPresenter and draws the
 * presenter's rows in a RecyclerView. On attach it builds the presenter, gives it the contact-info
 * observable, attaches itself as the view and asks for the data; on view creation it binds the
 * list, sets the toolbar title and a linear layout. When the presenter calls showContactUsListUi,
 * a fresh adapter is set, and that adapter asks the presenter for each row's type, text, label and
 * click action by position. Rows of type 0 are section titles; other rows are contact entries that
 * can dial, send email or open a web page. Analytics page timing starts in onResume and ends in
 * onPause.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hkUtils.contact_us.modle.ContactUsDataManager;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.hkUtils.contact_us.presenter.ContactUsPresenter;
import com.welbelia.hkUtils.contact_us.view.inter.ContactUsBaseView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.base.ContactUsBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.base.ContactUsFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ContactUsFragment extends ContactUsBaseFragment implements
        ContactUsBaseView {

    /**
     * Simple class name, returned by Builder.getPageTag as this page's tag.
     */
    private static final String PAGE_TAG = ContactUsFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView; it is package-private so the binder can assign
     * it.
     */
    RecyclerView mContactRv;

    /**
     * Created in uiAction from the fragment's activity; the adapter inflates every row with it, so
     * the view setup must run before rows are created.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * A new presenter is created in each onAttach and detached in onDestroy; the adapter reads all
     * row data from it.
     */
    private ContactUsPresenter mContactUsPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_us_fragment_main,
                container, false);
        // Fills mContactRv through ContactUsFragment$$ViewBinder; this must happen before uiAction
        // uses the list.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the presenter, pairing with attachView in onAttach.
        mContactUsPresenter.detachView(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mContactRv is already bound when initUi sets its layout
        // manager.
        uiAction();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContactUsPresenter = new ContactUsPresenter();
        // The presenter loads from this observable, so it is set before showContactUs runs through
        // dataAction.
        mContactUsPresenter.setContactUsInfoObservable(ContactUsDataManager.getContactUsInfoObservableV3());
        mContactUsPresenter.attachView(this);
        // Data is requested here, before onCreateView; showContactUsListUi uses mContactRv, so it
        // relies on the view being bound by the time results arrive.
        dataAction();
    }

    void uiAction() {
        mLayoutInflater = LayoutInflater.from(mActivity);
        initUi();
    }

    private void initUi() {
        // The toolbar manager comes from the base fragment and may be absent, so the title is set
        // only when it exists.
        if (mToolBarManager != null) {
            mToolBarManager.init().setTitle(
                    R.string.hkUtils_home_title_contact_us);
        }
        // A LinearLayoutManager gives the default vertical, single-column list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mContactRv.setLayoutManager(layoutManager);
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Both callbacks are empty; rows reach the screen through showContactUsListUi, not through
        // these listeners.
        mContactUsPresenter.showContactUs(
                getActivity(),
                new ContactUsPresenter.HandleStateListener() {
                    @Override
                    public void HandleSucc() {
                    }

                    @Override
                    public void HandleFail() {
                    }
                });

    }

    @Override
    public void showContactUsListUi(ArrayList<ContactUsInfo> contactUsInfoList) {
        // The adapter holds no data of its own: every count, type and text is read from the
        // presenter by position, so a new adapter reflects the presenter's current list.
        ContactUsListAdapter adapter = new ContactUsListAdapter();
        mContactRv.setAdapter(adapter);
    }

    /**
     * View holder for a section-title row; mTv is filled by
     * ContactUsFragment$ClassTitleVh$$ViewBinder when the constructor binds.
     */
    class ClassTitleVh extends RecyclerView.ViewHolder {

        TextView mTv;

        public ClassTitleVh(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * View holder for a contact entry with a name label and a content text, both filled by its
     * binder in the constructor.
     */
    class ItemContentVh extends RecyclerView.ViewHolder {

        TextView mNameTv;
        TextView mContentTv;

        public ItemContentVh(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Raw RecyclerView.Adapter, so onBindViewHolder casts the holder itself; the casts hold
     * because onCreateViewHolder picks the holder class from the same type value.
     */
    private class ContactUsListAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return mContactUsPresenter.getListItemType8Position(position);
        }

        // view type 0 is a class title row, any other type is a content row
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            if (viewType != 0) {
                View view = mLayoutInflater.inflate(
                        R.layout.contact_us_item_item_content, parent, false);
                return new ItemContentVh(view);
            } else {
                View view = mLayoutInflater.inflate(
                        R.layout.contact_us_item_class_title, parent, false);
                return new ClassTitleVh(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The type is read again from the presenter and matches the holder created for this
            // position, so the cast below holds.
            final int itemViewType = getItemViewType(position);
            // The same string serves as the title text for type 0 rows and as the contact value
            // for other rows.
            final String content = mContactUsPresenter
                    .getListItemContentStr8Position(position);
            if (itemViewType != 0) {
                ItemContentVh itemContentVh = ((ItemContentVh) holder);
                itemContentVh.mContentTv.setText(content);
                // A recycled holder keeps its previous background, so both branches set one: the
                // last entry of a section gets utils_item_bg1 and every other entry plain white.
                if (mContactUsPresenter
                        .isItemAtClassListEndPlace(position)) {
                    itemContentVh.itemView.setBackgroundResource(R.drawable.utils_item_bg1);
                } else {
                    itemContentVh.itemView
                            .setBackgroundColor(getResources().getColor(
                                    android.R.color.white));
                }
                // The arguments follow the order phone, address, fax, email, office hours, web,
                // and the presenter returns the one for this row's contact type; null skips
                // setting the label.
                Integer nameNumRes = mContactUsPresenter
                        .chooseObj8Position8ContactItemType(position,
                                R.string.contactUs_phone,
                                R.string.contactUs_address,
                                R.string.contactUs_fax,
                                R.string.contactUs_email,
                                R.string.contactUs_officeHours,
                                R.string.contactUs_web);
                if (nameNumRes != null) {
                    itemContentVh.mNameTv.setText(nameNumRes);
                }
                // One listener is shared by the row and its content text, so a tap on either runs
                // the same action.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time instead of using the bound position,
                        // because the holder may have moved or been rebound since binding.
                        int position = holder.getAdapterPosition();
                        String content = mContactUsPresenter
                                .getListItemContentStr8Position(position);
                        // Here the same lookup returns Booleans: true marks phone and fax rows,
                        // which are dialed. The null check comes first because comparing an
                        // unboxed null would throw.
                        Boolean choose = mContactUsPresenter
                                .chooseObj8Position8ContactItemType(position,
                                        true, false, true, false, false, false);
                        if (choose == null) {
                            return;
                        }
                        if (choose == true) {
                            callPhone(content);
                        }
                        // The second lookup is true only for email rows. For example, a fax row
                        // gives true, false, false across the three lookups and only dials; an
                        // address row gives false each time and does nothing.
                        choose = mContactUsPresenter
                                .chooseObj8Position8ContactItemType(position,
                                        false, false, false, true, false, false);
                        if (choose == null) {
                            return;
                        }
                        if (choose == true) {
                            SysRes.sendEmail(getActivity(), content,
                                    "", "", "");
                        }

                        // The third lookup is true only for web rows, whose content is opened in
                        // WebViewActivity.
                        choose = mContactUsPresenter
                                .chooseObj8Position8ContactItemType(position,
                                        false, false, false, false, false, true);
                        if (choose == null) {
                            return;
                        }
                        if (choose == true) {
                            WebViewActivity.start(getActivity(),
                                    content);
                        }
                    }
                };
                itemContentVh.itemView.setOnClickListener(onClickListener);
                itemContentVh.mContentTv.setOnClickListener(onClickListener);
            } else {
                ((ClassTitleVh) holder).mTv.setText(content);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter's list, so it matches the positions passed to the
            // other lookups.
            return mContactUsPresenter.getListItemObjListSize();
        }
    }

    /**
     * Builder that creates this page and reports its tag through ContactUsFragmentBuilder.
     */
    public static class Builder extends
            ContactUsFragmentBuilder<ContactUsFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ContactUsFragment create() {
            ContactUsFragment contactUsFragment = new ContactUsFragment();
            // An empty Bundle is set so getArguments is non-null even though no arguments are
            // passed.
            contactUsFragment.setArguments(new Bundle());
            return contactUsFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same name string, so the analytics agent can pair them
        // into one page visit.
        MobclickAgent.onPageStart("\u8054\u7edc\u6211\u4eec");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u8054\u7edc\u6211\u4eec");
        MobclickAgent.onPause(getActivity());
    }
}
