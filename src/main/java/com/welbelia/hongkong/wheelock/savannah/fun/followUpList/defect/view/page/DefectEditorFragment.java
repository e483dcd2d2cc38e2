/*
 * Builds and hosts an editor page for one repair record. The nested Builder holds a repair id,
 * which survives parcelling, and copies it into the fragment's arguments bundle; createPresenter
 * reads it back to construct the RepairEditorPresenter. Setup runs in lifecycle order: onAttach
 * calls dataAction, then onViewCreated binds views, sets the toolbar title and asks the presenter
 * to update the editor. The presenter's results come back through the RepairEditorView callbacks.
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
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.RepairEditorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairEditorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;

public class DefectEditorFragment extends RepairBaseFragment<RepairEditorView,RepairEditorPresenter>
implements RepairEditorView{

    public static class Builder extends RepairFragmentBuilder<DefectEditorFragment> implements Parcelable {

        /**
         * Bundle key that create writes the repair id under and createPresenter reads it from.
         */
        public static final String ARG_RepairId="ARG_RepairId";

        private String mRepairId;

        /**
         * Used when adding a new repair. The only one-argument constructor takes a Parcel, so null
         * goes there and leaves mRepairId null; the created fragment's arguments then hold a null
         * repair id.
         */
        public static Builder newAdditionInstance(){
            return new Builder(null);
        }

        /**
         * Used for an existing repair; the id is kept until create copies it into the fragment
         * arguments.
         */
        public Builder(Context context,String repairId) {
            super(context);
            mRepairId = repairId;
        }

        /**
         * Reads the repair id from the parcel; a null parcel leaves the repair id null.
         */
        protected Builder(Parcel in) {
            mRepairId = in != null ? in.readString() : null;
        }

        @Override
        public DefectEditorFragment create() {
            // The id travels in the arguments Bundle rather than a fragment field, so Android
            // restores it when it recreates the fragment.
            DefectEditorFragment f = new DefectEditorFragment();
            Bundle b = new Bundle();
            b.putString(ARG_RepairId,mRepairId);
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

        /**
         * Writes mRepairId so it survives parcelling; it pairs with the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mRepairId);
        }

        /**
         * Android uses this creator to rebuild a Builder from a parcel; the fields must be read in
         * the same order writeToParcel writes them.
         */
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

    /**
     * Simple class name, returned by Builder.getPageTag as this page's tag.
     */
    public static final String PAGE_TAG = DefectEditorFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_item_list,container,false);
    }

    @Override
    public RepairEditorPresenter createPresenter() {
        // Relies on the fragment having been made by Builder.create, which always sets arguments;
        // the id itself is null for a new repair.
        String repairId = getArguments().getString(Builder.ARG_RepairId);
        return new RepairEditorPresenter(repairId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before the view exists, so argument handling in dataAction happens before
        // uiAction.
        dataAction();
    }

    void dataAction(){
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction(){
        // getView returns the view just returned by onCreateView; binding must come before initUI
        // so the bound views exist.
        findViews(getView());
        initUI();
        // The presenter call comes last, after views and listeners are set up, because its results
        // arrive through the show callbacks that use them.
        presenter.updateRepairEditor();
    }

    private void findViews(View v) {
        ButterKnife.bind(this, v);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager is provided by RepairBaseFragment.
        mToolBarManager.setTitle("Test");
    }

    private void initArgs() {
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showRepairAdditionUi() {

    }

    @Override
    public void showRepairModificationUi(RepairServerInterface.UploadRepairArg arg) {

    }

    @Override
    public void showSelectedDefectUiAction(FulMatter fulMatter) {

    }

    @Override
    public void showRepairDetailUi() {

    }

    @Override
    public void showLoadingRepairDetailUi() {

    }

    @Override
    public void showEmptyRepairDetailUi() {

    }

    @Override
    public void showFailRepairDetailUi() {

    }

    @Override
    public void showMatterListUi8Position() {

    }

    @Override
    public void closePage() {

    }
}
