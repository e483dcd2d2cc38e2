/*
 * Fragment page for adding or editing an inbox message, chosen by an optional message id. Builder
 * puts the id into the fragment's arguments, and newAdditionInstance leaves it null.
 * createPresenter reads the id back to build an InboxMsgEditorPresenter. Once the view exists,
 * uiAction binds views, sets the toolbar title and then asks the presenter to update the editor.
 * The show…Ui callbacks and closePage have empty bodies.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgEditorPresenter;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgEditorView;
import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * 消息添加和修改的Fragment
 */
public class InboxMsgEditorFragment
        extends InboxMsgBaseFragment<InboxMsgEditorView, InboxMsgEditorPresenter>
        implements InboxMsgEditorView {
    /**
     * Simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = InboxMsgEditorFragment.class.getSimpleName();

    public static class Builder extends InboxMsgFragmentBuilder<InboxMsgEditorFragment> implements Parcelable {
        /**
         * Argument key shared by create and createPresenter; the value stored under it may be
         * null.
         */
        public static final String ARG_InboxMsgId = "ARG_InboxMsgId";

        private String mInboxMsgId;

        /**
         * Leaves mInboxMsgId null, so create stores a null id under ARG_InboxMsgId.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }

        public Builder(@NonNull Context context, String inboxMsgId) {
            super(context);
            this.mInboxMsgId = inboxMsgId;
        }

        @Override
        public InboxMsgEditorFragment create() {
            InboxMsgEditorFragment pageContainer = new InboxMsgEditorFragment();
            Bundle bundle = new Bundle();
            // putString accepts a null value, so an addition page still gets the key in its
            // arguments.
            bundle.putString(ARG_InboxMsgId, mInboxMsgId);
            pageContainer.setArguments(bundle);
            return pageContainer;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_msg_item_list, container, false);
        return view;
    }

    @Override
    public InboxMsgEditorPresenter createPresenter() {
        // Depends on the arguments set by Builder.create; without them getArguments returns null
        // and this call throws.
        String inboxMsgId = getArguments().getString(Builder.ARG_InboxMsgId);
        InboxMsgEditorPresenter presenter = new InboxMsgEditorPresenter(inboxMsgId);
        return presenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Runs after views are bound and listeners set, so whatever the presenter shows in reply
        // has views to land on.
        presenter.updateInboxMsgEditor();
    }

    private void findViews(View view) {
        // Binds any @Bind fields of this fragment to the given root view.
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initArgs() {
    }

    private void initViews() {
        mToolBarManager.setTitle("Test");
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showInboxMsgAdditionUi() {

    }

    @Override
    public void showInboxMsgModificationUi(InboxMsgServerInterface.UploadInboxMsgArg uploadInboxMsgArg) {

    }

    @Override
    public void showEmptyInboxMsgDetailUi() {

    }

    @Override
    public void showFailInboxMsgDetailUi() {

    }

    @Override
    public void showInboxMsgDetailUi() {

    }

    @Override
    public void showLoadingInboxMsgDetailUi() {

    }

    @Override
    public void closePage() {

    }
}
