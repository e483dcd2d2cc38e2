/*
 * Page that shows one malfunction to-do book entry, chosen by its id. The Builder puts the id into
 * the fragment's arguments, and createPresenter reads it back to build the detail presenter. After
 * the view is created, the page sets up its toolbar title and then asks the presenter to load the
 * detail. The presenter reports back through the four show callbacks of the detail view. The
 * Builder is Parcelable and carries only the id, so it can be passed between components.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookDetailView;

public class MalfunctionToDoBookDetailFragment
        extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookDetailView, MalfunctionToDoBookDetailPresenter>
        implements MalfunctionToDoBookDetailView {


    /**
     * Tag returned by the Builder's getPageTag; it is the simple class name.
     */
    public final static String PAGE_TAG = MalfunctionToDoBookDetailFragment.class.getSimpleName();
    /** 传入 MalfunctionToDoBookId 参数 **/
    public final static String ARG_MalfunctionToDoBookId = "ARG_MalfunctionToDoBookId";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_multi_item_list, container, false);
    }

    @Override
    public MalfunctionToDoBookDetailPresenter createPresenter() {
        // getArguments() is null unless the fragment was made by Builder.create() or given
        // arguments some other way, so this line throws for a bare new instance. A bundle without
        // the key gives the presenter a null id.
        String malfunctionToDoBookId = getArguments().getString(ARG_MalfunctionToDoBookId);
        return new MalfunctionToDoBookDetailPresenter(malfunctionToDoBookId);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Runs after uiAction, so the toolbar title is set before the presenter is asked to load
        // the detail.
        presenter.updateMalfunctionToDoBookDetail();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void setOnInteractListener() {

    }

    private void initArgs() {
    }

    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle("Test");
    }

    @Override
    public void showEmptyMalfunctionToDoBookDetailUi() {
        //TODO 空页面

    }

    @Override
    public void showFailMalfunctionToDoBookDetailUi() {
        //TODO 错误页面
    }

    @Override
    public void showLoadingMalfunctionToDoBookDetailUi() {
        //TODO 显示等待动画
    }

    @Override
    public void showMalfunctionToDoBookDetailUi() {
        //TODO 显示详情UI

    }

    /** 用于展示条目 fragment **/
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookDetailFragment> implements Parcelable {

        /**
         * The only state the Builder carries; it goes into the arguments bundle and into the
         * parcel.
         */
        private String mMalfunctionToDoBookId;

        public Builder(Context context, String MalfunctionToDoBookId) {
            super(context);
            mMalfunctionToDoBookId = MalfunctionToDoBookId;
        }

        @Override
        public MalfunctionToDoBookDetailFragment create() {
            // Each call makes a new fragment with its own bundle, so one Builder can produce
            // several pages with the same id.
            MalfunctionToDoBookDetailFragment fragment = new MalfunctionToDoBookDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_MalfunctionToDoBookId, mMalfunctionToDoBookId);
            fragment.setArguments(bundle);
            return fragment;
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
            // Only the id is written; the Parcel constructor must read fields back in this same
            // order.
            dest.writeString(mMalfunctionToDoBookId);
        }

        /**
         * Rebuilds a Builder from writeToParcel's output; no Context is restored here, since none
         * was written.
         */
        protected Builder(Parcel in) {
            this.mMalfunctionToDoBookId = in.readString();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
