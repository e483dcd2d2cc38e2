/*
 * Shows a follow-up method page whose body is HTML content fetched by GetOtherInfoPresenter and
 * rendered in a web view. The Builder carries no data: its parcel methods write and read nothing,
 * and create sets an empty arguments bundle. After onViewCreated finds the web view and sets the
 * toolbar title, it requests info with id 9. When the presenter calls showOtherInfoUi, the content
 * of the bean the presenter holds is loaded into the web view.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;

public class DefectSubmitWayDetailFragment extends RepairBaseFragment<GetOtherInfoView,GetOtherInfoPresenter>
implements GetOtherInfoView{
    public static class Builder extends RepairFragmentBuilder<DefectSubmitWayDetailFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        /**
         * writeToParcel writes nothing, so there is nothing to read here.
         */
        protected Builder(Parcel in) {

        }

        @Override
        public DefectSubmitWayDetailFragment create() {
            DefectSubmitWayDetailFragment f = new DefectSubmitWayDetailFragment();
            Bundle b = new Bundle();
            // An empty Bundle is still set, so getArguments returns a non-null value for this
            // fragment.
            f.setArguments(b);
            return f;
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

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    public static final String PAGE_TAG =DefectSubmitWayDetailFragment.class.getSimpleName();

    public static final String EXTRA_InboxMsgBean="EXTRA_InboxMsgBean";

    /**
     * Assigned in findViews, so it stays null until onViewCreated runs and showOtherInfoUi must
     * not run before then.
     */
    CaBaseWebview mMsgWv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_fragment_submit_way_detail,container,false);
    }

    @Override
    public GetOtherInfoPresenter createPresenter() {
        return new GetOtherInfoPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction(){
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // The request is sent after uiAction, so mMsgWv is already assigned when the
        // showOtherInfoUi callback uses it.
        presenter.getOtherInfo(9);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    void uiAction(){
        findViews(getView());
        initUI();
    }

    private void findViews(View v) {
        // Looked up directly in the inflated layout with findViewById rather than bound through
        // ButterKnife.
        mMsgWv = (CaBaseWebview) v.findViewById(R.id.ContentWv_fua_fragment_submit_way_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The title comes from a string resource, so it follows the app's locale.
        mToolBarManager.setTitle(getString(R.string.fua_Follow_up_Method));
    }

    private void initArgs() {
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showOtherInfoUi(int id) {

        // The id argument is not read. The HTML comes from the bean the presenter keeps after
        // loading, so getOtherInfoBean must return a non-null value when this callback runs.
        String otherInfo = presenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(otherInfo);
    }

    @Override
    public void showLoadingOtherInfoUi(int id) {

    }

    @Override
    public void showEmptyOtherInfoUi(int id) {

    }

    @Override
    public void showFailOtherInfoUi(int id) {

    }
}
