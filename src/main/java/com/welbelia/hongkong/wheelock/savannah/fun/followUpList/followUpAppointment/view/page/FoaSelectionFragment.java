/*
 * Shows a page where the user picks a follow-up appointment date and time slot, and returns a flag
 * to the calling activity saying whether the submit step should come next. FoaSelectionPresenter
 * holds the date and slot lists and their selection state. The two adapters ask it for counts,
 * items and state-dependent colors, and hand clicks back through selectDate and selectSlot. The
 * FoaSelectionView callbacks switch the two ViewAnimators and create or refresh the adapters. The
 * order matters: arguments are handled in onAttach, while the second presenter, the view lookup
 * and the first updateSelectionUI call all happen in onViewCreated, because the callbacks touch
 * views that only exist from then on. A separate GetOtherInfoPresenter loads document text, which
 * opens in FoaTipFragment.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaSelectionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaSelectionView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.GetOtherInfoView;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class FoaSelectionFragment extends FoaBaseFragment<FoaSelectionView, FoaSelectionPresenter> implements FoaSelectionView, GetOtherInfoView {

    /**
     * Simple class name, returned by Builder.getPageTag as this page's tag.
     */
    public static final String PAGE_TAG = FoaSelectionFragment.class.getSimpleName();

    RecyclerView mDateRv;

    RecyclerView mSlotRv;

    /**
     * Child indices used below: 0 shows the slot list, 1 shows loading and 2 shows the empty
     * state.
     */
    ViewAnimator mSlotVa;

    Button mReservationBtn;

    LinearLayout mEmptyLl;

    LinearLayout mFailLl;

    LinearLayout mFoaDocLy;

    Button mNotReservationBtn;

    /**
     * Outer switcher: child 0 is the date content and child 1 is the loading view.
     */
    ViewAnimator mViewAnimator;

    /**
     * Set in uiAction and used by both adapters' onCreateViewHolder; the adapters are created only
     * after uiAction has run.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Bundle key written by Builder.create and read back in go2commitOwnerInfoUi.
     */
    public static final String ARG_DefectId = "ARG_DefectId";

    /**
     * Created and attached in onViewCreated and detached in onDestroyView, so it lives only as
     * long as the view.
     */
    private GetOtherInfoPresenter mGetOtherInfoPresenter;
    /**
     * Stays null until the first updateDateListUi call, and is nulled again in onDestroyView.
     */
    private DateAdapter mDateAdapter;

    private SlotAdapter mSlotAdapter;
    public static final String ARG_DefectBean = "ARG_DefectBean";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fua_selection_fragment, container, false);
        return rootView;
    }

    @Override
    public FoaSelectionPresenter createPresenter() {
        return new FoaSelectionPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGetOtherInfoPresenter.detachView(false);
        // Clearing both adapters makes the next callback build new ones for the re-created
        // RecyclerViews, instead of notifying adapters bound to the old views.
        mDateAdapter = null;
        mSlotAdapter = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so dataAction must not touch views.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        // Attached before uiAction, so the document click listener set up there already has a live
        // presenter.
        mGetOtherInfoPresenter.attachView(this);

        uiAction();

        // Called last, after findViews and the layout managers are set, because the callbacks it
        // leads to switch animators and set adapters.
        presenter.updateSelectionUI();
    }

    void uiAction() {
        mLayoutInflater = LayoutInflater.from(getActivity());

        // getView() is the root returned by onCreateView; it is non-null here because this runs
        // from onViewCreated.
        findViews(getView());

        initUI();
    }

    private void findViews(View parentView) {
        mFoaDocLy = (LinearLayout) parentView.findViewById(R.id.fua_fragment_selection_fua_doc_ly);
        mNotReservationBtn = (Button) parentView.findViewById(R.id.NotReservationBtn_fua_fragment_selection);
        mViewAnimator = (ViewAnimator) parentView.findViewById(R.id.viewAnimator_fua_fragment_selection);
        mDateRv = (RecyclerView) parentView.findViewById(R.id.date_rv_fua_fragment_selection);
        mSlotRv = (RecyclerView) parentView.findViewById(R.id.slot_rv_fua_fragment_selection);
        mSlotVa = (ViewAnimator) parentView.findViewById(R.id.mSlotTimeVa_fua_fragment_selection);

        mReservationBtn = (Button) parentView.findViewById(R.id.ReservationBtn_fua_fragment_selection);

        mEmptyLl = (LinearLayout) parentView.findViewById(R.id.emptyLl_fua_fragment_selection);

        mFailLl = (LinearLayout) parentView.findViewById(R.id.failLl_fua_fragment_selection);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.fua_Follow_up_Appointment);


        // Dates scroll horizontally; slots use the default vertical list.
        mDateRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        mSlotRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Going back reports RESULT_OK with the flag set to false, then leaves the rest of the back
     * handling to the base class.
     */
    @Override
    public boolean onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ARG_isShowSubmitUiNext", false);
        getActivity().setResult(Activity.RESULT_OK, intent);
        return super.onBackPressed();
    }

    private void setOnInteractListener() {
        mReservationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startReservation();
            }
        });
        mNotReservationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining a reservation reports RESULT_OK with the flag set to true and closes
                // the activity at once.
                Intent intent = new Intent();
                intent.putExtra("ARG_isShowSubmitUiNext", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        // Both the failure layout and the empty layout act as tap-to-retry, reloading the whole
        // selection through the presenter.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateSelectionUI();
            }
        };
        mFailLl.setOnClickListener(retryListener);
        mEmptyLl.setOnClickListener(retryListener);

        // throttleFirst lets the first tap through and drops any further taps within the next 2
        // seconds, so quick repeated taps send one info request instead of several.
        RxView.clicks(mFoaDocLy)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The type passed here comes back as infoType in the GetOtherInfoView
                        // callbacks.
                        mGetOtherInfoPresenter.getOtherInfo(4);
                    }
                });
    }

    @Override
    public void updateDateListUi() {
        mViewAnimator.setDisplayedChild(0);
        // The first call creates and sets the adapter. Later calls refresh the data and then
        // scroll the list.
        if (mDateAdapter == null) {
            mDateAdapter = new DateAdapter();
            mDateRv.setAdapter(mDateAdapter);
        } else {
            mDateAdapter.notifyDataSetChanged();
            // The 200 ms delay gives the refreshed list time to lay out, so the visible positions
            // read below reflect the new data.
            mDateRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
                    // Completely-visible lookups return RecyclerView.NO_POSITION (-1) when no item
                    // is fully shown; the presenter receives both ends as they are and chooses the
                    // target position.
                    int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int datePosition2Scroll = presenter.getDatePosition2Scroll(firstPosition, lastPosition);
                    mDateRv.smoothScrollToPosition(datePosition2Scroll);
                }
            }, 200);
        }
    }

    @Override
    public void showSelectedFoaSlotUiAction(FoaSlotBean selectSlot) {
    }

    @Override
    public void showLoadingFoaSlotListUi() {
        mSlotVa.setDisplayedChild(1);
    }

    @Override
    public void showFoaSlotListUi() {
        mSlotVa.setDisplayedChild(0);

        // Same create-once, then notify, pattern as the date list.
        if (mSlotAdapter == null) {
            mSlotAdapter = new SlotAdapter();
            mSlotRv.setAdapter(mSlotAdapter);
        } else {
            mSlotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyFoaSlotListUi() {
        mSlotVa.setDisplayedChild(2);
    }

    @Override
    public void showFailFoaSlotListUi() {
    }

    @Override
    public void go2commitOwnerInfoUi() {
        // Both values come from the Bundle that Builder.create filled, so the owner-information
        // page receives the same defect this page was opened with.
        String mDefectId = getArguments().getString(ARG_DefectId);
        DefectBean mDefectBean = (DefectBean) getArguments().getSerializable(ARG_DefectBean);
        new FoaOwnerInformationFragment.Builder(getActivity(), mDefectId,mDefectBean).display();
    }

    @Override
    public void showLoadingUi() {
        mViewAnimator.setDisplayedChild(1);
    }


    private void reqDatas() {
    }

    private void initArgs() {
    }


    @Override
    public void showOtherInfoUi(int infoType) {
        // The content comes from the bean cached in the info presenter. The title is always the
        // handover-docs string, whatever infoType is.
        OtherInfoBean otherInfoBean = mGetOtherInfoPresenter.getOtherInfoBean();
        String docTitle = getString(R.string.handover_Handover_Docs);
        new FoaTipFragment.Builder(getActivity(), docTitle, otherInfoBean.getContent()).display();
    }

    @Override
    public void showFailOtherInfoUi(int infoType) {
    }

    @Override
    public void showEmptyOtherInfoUi(int infoType) {

    }

    @Override
    public void showLoadingOtherInfoUi(int infoType) {

    }

    /**
     * Keeps no data of its own; the count, items and colors all come from the presenter on every
     * bind.
     */
    private class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.fua_item_date_v2, parent, false);
            DateViewHolder holder = new DateViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;

            FoaDate foaDate = presenter.getFoaDates8position(position);


            // getObj8DataState returns one of the three given colors according to this date's
            // state, so the underline and the text color follow the same state choice.
            String selectedItemBottomBgColor = presenter.getObj8DataState(position, "#3AAFBF", "#ffffff", "#ffffff");
            dateViewHolder.mSelectedItemBottomBg.setBackgroundColor(Color.parseColor(selectedItemBottomBgColor));

            String textColor = presenter.getObj8DataState(position, "#3AAFBF", "#666666", "#666666");
            dateViewHolder.mWeekTv.setTextColor(Color.parseColor(textColor));
            dateViewHolder.mDateTv.setTextColor(Color.parseColor(textColor));

            DateTime handoverHouseDateTime = foaDate.getHandoverHouseDateTime();
            dateViewHolder.mDateTv.setText(handoverHouseDateTime.toString("yyyy-MM-dd"));

            // "EEE" gives the short weekday name in the locale from FuaModule's language mode;
            // that name is then put into the bracketed week format string.
            String weekDay = handoverHouseDateTime.toString("EEE", FuaModule.getInstance().getLanguageMode());
            String weekFormat = getString(R.string.hoa_select_hoa_date_time_week_bracket);
            dateViewHolder.mWeekTv.setText(String.format(weekFormat, weekDay));

            dateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind
                    // parameter, because a later notifyDataSetChanged can move items without
                    // rebinding this holder.
                    int adapterPosition = holder.getAdapterPosition();
                    presenter.selectDate(adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getDateItemCount();
        }

        private class DateViewHolder extends RecyclerView.ViewHolder {

            private TextView mDateTv;

            private TextView mWeekTv;

            private TextView mSelectedItemBottomBg;

            public DateViewHolder(View itemView) {
                super(itemView);
                mDateTv = (TextView) itemView.findViewById(R.id.dateTv_fua_item_date);
                mWeekTv = (TextView) itemView.findViewById(R.id.weekTv_fua_item_date);
                mSelectedItemBottomBg = (TextView) itemView.findViewById(R.id.select_bottom_bg_tv_fua_item_date);
            }
        }
    }

    /**
     * Like DateAdapter, it reads everything from the presenter; slot clicks go back through
     * selectSlot.
     */
    private class SlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.fua_item_slot_v2, parent, false);
            SlotViewHolder holder = new SlotViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SlotViewHolder slotViewHolder = (SlotViewHolder) holder;

            FoaSlotBean foaSlot = presenter.getFoaSlot8Position(position);

            String fromStr = foaSlot.getStartTime().toString("HH:mm");
            String toStr = foaSlot.getEndTime().toString("HH:mm");
            // Joins start and end as a range, for example "09:00 - 10:30".
            String timeStr = String.format("%1$s - %2$s", fromStr, toStr);
            slotViewHolder.timeTv.setText(timeStr);

            String state_1_bg_color = "#FFFFFF";
            String state_2_bg_color = "#666666";
            // Eight-digit colors carry an alpha byte first, so this is the same grey as the
            // previous value but partly transparent.
            String state_3_bg_color = "#55666666";
            String textColor = presenter.getObj8SlotState(position, state_1_bg_color, state_2_bg_color, state_3_bg_color);
            slotViewHolder.mSurplusPlacesTv.setTextColor(Color.parseColor(textColor));

            // The available or unavailable label depends only on isCanBook, while its color
            // follows the presenter's slot state.
            if (foaSlot.isCanBook()) {
                slotViewHolder.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_available);
            } else {
                slotViewHolder.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_unavailable);
            }
            slotViewHolder.timeTv.setTextColor(Color.parseColor(textColor));

            // The same three variables are reused, now holding the background colors for each
            // state.
            state_1_bg_color = "#76C1D9";
            state_2_bg_color = "#FFFFFF";
            state_3_bg_color = "#FFFFFF";
            String bgColor = presenter.getObj8SlotState(position, state_1_bg_color, state_2_bg_color, state_3_bg_color);
            slotViewHolder.itemView.setBackgroundColor(Color.parseColor(bgColor));

            if (presenter.isCurrentSlotPositionSelected(position)) {
                slotViewHolder.mKeyTv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so rows do not change width
                // when the selection moves.
                slotViewHolder.mKeyTv.setVisibility(View.INVISIBLE);
            }

            slotViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    presenter.selectSlot(adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getSlotItemCount();
        }

        private class SlotViewHolder extends RecyclerView.ViewHolder {

            private TextView timeTv;

            private TextView mSurplusPlacesTv;


            private TextView mKeyTv;

            public SlotViewHolder(View itemView) {
                super(itemView);
                timeTv = (TextView) itemView.findViewById(R.id.timeTv_fua_item_slot);
                mSurplusPlacesTv = (TextView) itemView.findViewById(R.id.SurplusPlacesTv_fua_item_slot);
                mKeyTv = (TextView) itemView.findViewById(R.id.keyTv_fua_item_slot);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume here pair with the page end and pause in onPause, using the same
        // page name for the analytics agent.
        MobclickAgent.onPageStart("预约执修"); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约执修");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Carries the defect id and bean into the fragment's arguments. It is Parcelable so the
     * builder itself can be written into a Parcel and rebuilt from one.
     */
    public static class Builder extends FoaFragmentBuilder<FoaSelectionFragment> implements Parcelable {
        private String mDefectId;
        private DefectBean mDefectBean;
        public Builder(Context context,String defectId, DefectBean defectBean) {
            super(context);
            mDefectId=defectId;
            mDefectBean=defectBean;

        }

        /**
         * Leaves both fields null; create then stores null under both argument keys.
         */
        public Builder() {
        }

        @Override
        public FoaSelectionFragment create() {
            FoaSelectionFragment fragment = new FoaSelectionFragment();

            Bundle bundle = new Bundle();
            bundle.putString(FoaSelectionFragment.ARG_DefectId, mDefectId);
            bundle.putSerializable(FoaSelectionFragment.ARG_DefectBean, mDefectBean);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return FoaSelectionFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order (string, then serializable) must match the read order in
            // Builder(Parcel).
            dest.writeString(this.mDefectId);
            dest.writeSerializable(this.mDefectBean);
        }

        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
            this.mDefectBean=(DefectBean) in.readSerializable();
        }

        /**
         * Required by Parcelable to rebuild builders through the Parcel constructor.
         */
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
