/*
 * Shows one inbox message, passed in as a serialized InboxMsgBean argument, and lets the user act
 * on it. Builder packs the bean into the fragment's arguments and can itself be written to and
 * read from a Parcel. Once the view exists, the fragment fills the content and date views and
 * wraps the bean's class id, message id and content in a PushMsgPresenter that the check-detail
 * button uses. It also asks an InboxMsgOperationPresenter to mark the message read. The show…Ui
 * callbacks open the matching screen: the follow-up list, handover records, an announcement or a
 * web page, while closePage steps back in the page container.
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
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgDetailPresenter;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgOperationPresenter;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgDetailView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.impl.FollowUpListActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.HandoverAppointmentActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.bean.PushMsgBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.presenter.PushMsgPresenter;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.inter.PushMsgView;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.notification.HoaAndFulTipsDialogActivity;
import com.welbelia.utils.resource.Toast;
import com.umeng.analytics.MobclickAgent;

public class InboxMsgDetailFragment
        extends InboxMsgBaseFragment<InboxMsgDetailView, InboxMsgDetailPresenter>
        implements InboxMsgDetailView, PushMsgView, InboxMsgOperationsView {
    /**
     * Simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = InboxMsgDetailFragment.class.getSimpleName();

    /**
     * Argument key under which Builder.create stores the bean and both onViewCreated and initViews
     * read it back.
     */
    public static final String EXTRA_InboxMsgBean = "EXTRA_InboxMsgBean";


    /**
     * Keeps the bean until create builds the fragment; as a Parcelable it writes and restores only
     * the bean.
     */
    public static class Builder extends InboxMsgFragmentBuilder<InboxMsgDetailFragment> implements Parcelable {


        private InboxMsgBean mInboxMsgBean;

        public Builder(@NonNull Context context, @NonNull InboxMsgBean mInboxMsgBean) {
            super(context);
            this.mInboxMsgBean = mInboxMsgBean;
        }

        @Override
        public InboxMsgDetailFragment create() {
            InboxMsgDetailFragment pageContainer = new InboxMsgDetailFragment();
            Bundle bundle = new Bundle();
            // A new Bundle per call gives each created fragment its own arguments; putSerializable
            // requires the bean to be Serializable.
            bundle.putSerializable(EXTRA_InboxMsgBean, mInboxMsgBean);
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
            // Must stay in step with the Parcel constructor, which reads exactly this one
            // serialized value back.
            dest.writeSerializable(mInboxMsgBean);
        }

        protected Builder(Parcel in) {
            mInboxMsgBean = (InboxMsgBean) in.readSerializable();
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
        View view = inflater.inflate(R.layout.inbox_msg_fragment_detail, container, false);
        // Binds the @Bind fields to the inflated view; findViews binds them again from
        // onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public InboxMsgDetailPresenter createPresenter() {
        return new InboxMsgDetailPresenter("15150B3A1F7C8F4F");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction runs before any view exists, so it is limited to argument handling.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction runs first so the views and click listener are ready; the listener reads
        // mPushMsgPresenter only on a click, and by then it has been set below.
        uiAction();

        InboxMsgBean inboxMsgBean = (InboxMsgBean) getArguments().getSerializable(EXTRA_InboxMsgBean);

        // getClassID yields a string that parseInt turns into the int PushMsgBean needs, e.g. "3"
        // becomes 3; a non-numeric value throws NumberFormatException.
        int classID = Integer.parseInt(inboxMsgBean.getClassID());
        mPushMsgPresenter = new PushMsgPresenter(new PushMsgBean(classID, inboxMsgBean.getMsgID(), inboxMsgBean.getContent()));
        mPushMsgPresenter.attachView(this);

        mInboxMsgOperationPresenter = new InboxMsgOperationPresenter();
        mInboxMsgOperationPresenter.attachView(this);
        // Marks the message read as soon as the page is shown, keyed by the inbox message id
        // rather than the message id given to PushMsgBean.
        mInboxMsgOperationPresenter.markReadInboxMsg(inboxMsgBean.getInboxMsgId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unbinds the view fields and detaches the push presenter from this fragment when the view
        // goes away.
        mPushMsgPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();

    }

    @Bind(R.id.ContentTv_inbox_msg_fragment_detail)
    TextView mContentTv;
    @Bind(R.id.AddTimeTv_inbox_msg_fragment_detail)
    TextView mAddTimeTv;
    @Bind(R.id.checkDetailBtn_inbox_msg_fragment_detail)
    Button mCheckDetailBtn;

    private PushMsgPresenter mPushMsgPresenter;
    private InboxMsgOperationPresenter mInboxMsgOperationPresenter;

    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initArgs() {
    }

    private void initViews() {
        mToolBarManager.setTitle(getString(R.string.inbox_msg_detail_title));
        InboxMsgBean inboxMsgBean = (InboxMsgBean) getArguments().getSerializable(EXTRA_InboxMsgBean);
        mContentTv.setText(inboxMsgBean.getContent());
        // The yyyy/MM/dd pattern shows year, month and day zero-padded and separated by slashes.
        mAddTimeTv.setText(inboxMsgBean.getAddTime().toString("yyyy/MM/dd"));
    }

    private void setOnInteractListener() {
        mCheckDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the message to the push presenter built in onViewCreated from this
                // message's class id, message id and content.
                mPushMsgPresenter.startHandling4InboxMsg();
            }
        });
    }

    /**
     * The detail load states have empty bodies; initViews fills the page directly from the
     * argument bean.
     */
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
        // Goes back within the hosting page container rather than finishing the activity.
        mContainerView.pageBack();
    }

    @Override
    public void showHoaResultUi(int hoaClassId, String msgType, String msgId) {
        // The follow-up list is started first with two empty strings, so the tips dialog started
        // next opens above it with the class id, message type and id passed through.
        FollowUpListActivity.start(getActivity(), "", "");
        HoaAndFulTipsDialogActivity.start(getActivity(), hoaClassId, msgType, msgId);
    }

    @Override
    public void showHoaDepressUi(int hoaClassId, String msgType, String msgId) {
        // Like showHoaResultUi, but the handover result-record screen sits beneath the tips
        // dialog.
        HandoverAppointmentActivity.startHoaResultRecord(getActivity(), getActivity());
        HoaAndFulTipsDialogActivity.start(getActivity(), hoaClassId, msgType, msgId);
    }

    @Override
    public void showHoaRecordListUi() {
        HandoverAppointmentActivity.startHoaResultRecord(getActivity(), getActivity());
    }

    @Override
    public void showAnnounceUi(String id) {
        // Announcements open only for a logged-in user; otherwise a short toast asks the user to
        // log in.
        if (AppConfiguration.getInstance().ifIsLogin()){
            // parseLong turns the id string into the announcement reference, e.g. "42" gives 42; a
            // non-numeric id throws NumberFormatException.
            long  refID = Long.parseLong(id);
            AnnounceActivity.startDetail(getActivity(), "Push", refID);
        } else {
            Toast.Short(getActivity(), R.string.login_please_login);
        }
    }

    @Override
    public void showWebUrlUi(String url) {
        WebViewActivity.start(getActivity(), url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name must be passed to onPageStart here and onPageEnd in onPause so
        // MobclickAgent can pair the two and time each visit.
        MobclickAgent.onPageStart("通知详情");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通知详情");
        MobclickAgent.onPause(getActivity());
    }
}
