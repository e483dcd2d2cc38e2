/*
 * Runs the handover-appointment page where the user picks a date from a horizontal list and then a
 * time slot from a vertical list, and can go on to book. HoaSelectionPresenter owns the date and
 * slot data and the selection state. It calls back into this view's update methods, while both
 * adapters read their counts, items and colours from it and pass taps back to it as positions. Two
 * extra presenters, attached in onViewCreated and detached in onDestroyView, load the reservation
 * tip text and the handover-documents HTML. The documents are opened in HoaTipFragment.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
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

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaHouseSettingPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaSelectionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaHouseSettingView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSelectionView;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class HoaSelectionFragment extends HoaBaseFragment<HoaSelectionView, HoaSelectionPresenter>
        implements HoaSelectionView, GetOtherInfoView, HoaHouseSettingView {
	public static final String PAGE_TAG = HoaSelectionFragment.class.getSimpleName();
	/**
	 * Bundle key under which Builder.create stores the record; go2commitOwnerInfoUi reads it back
	 * and hands it to the owner-information page.
	 */
	public static final String ARG_HandoverAppointmentRecord4Init = "ARG_HandoverAppointmentRecord4Init";
	/**
	 * Created and attached in onViewCreated and detached in onDestroyView; its house-setting bean
	 * supplies the reservation tip text shown by showHouseSettingUi.
	 */
	HoaHouseSettingPresenter mHoaHouseSettingPresenter;
	LinearLayout mHoaDocLy;
	/**
	 * Child indices used here: 0 shows the date list and 1 shows loading.
	 */
	ViewAnimator mViewAnimator;
	RecyclerView mDateRv;
	RecyclerView mSlotRv;
	/**
	 * Child indices used here: 0 shows the slot list, 1 loading and 2 the empty state.
	 */
	ViewAnimator mSlotVa;
	Button mReservationBtn;
	TextView mReservationTipTv;
	LinearLayout mEmptyLl;
	LinearLayout mFailLl;
	/**
	 * Kept for both adapters' onCreateViewHolder; it is set in uiAction, so it exists before any
	 * adapter is created.
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * Created on the first updateDateListUi call and set on mDateRv; later calls only notify and
	 * scroll.
	 */
	private DateAdapter mDateAdapter;
	private SlotAdapter mSlotAdapter;
	private GetOtherInfoPresenter mGetOtherInfoPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hoa_selection_fragment, container, false);
		return view;
	}

	@Override
	public HoaSelectionPresenter createPresenter() {
		return new HoaSelectionPresenter();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both presenters were attached in onViewCreated, so detaching them here keeps their
		// attachment tied to the life of the view.
		mGetOtherInfoPresenter.detachView(false);
		mHoaHouseSettingPresenter.detachView(false);
		// Nulling the adapters makes the next update after a view is recreated build new adapters
		// and set them on the new RecyclerViews, instead of notifying adapters bound to the
		// destroyed ones.
		mDateAdapter = null;
		mSlotAdapter = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// dataAction runs before onCreateView, so neither of its steps may touch views.
		dataAction();
	}

	void dataAction() {
		initArgs();
		reqDatas();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both presenters are attached before the user lookup is subscribed, so the house-setting
		// callback finds this view attached.
		mGetOtherInfoPresenter = new GetOtherInfoPresenter();
		mGetOtherInfoPresenter.attachView(this);
		mHoaHouseSettingPresenter = new HoaHouseSettingPresenter();
		mHoaHouseSettingPresenter.attachView(this);
		getHoaUser().subscribe(new Action1<HoaUserInterface>() {
			@Override
			public void call(HoaUserInterface barclaysHoaUser) {
				// The house setting is requested for the current instant, passed as Joda's default
				// ISO-8601 string of DateTime.now().
				String need2LoadDateTime = DateTime.now().toString();
				mHoaHouseSettingPresenter.getHouseSetting(barclaysHoaUser, need2LoadDateTime);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

			}
		});
		// uiAction must run before updateSelectionUI, because the presenter's callbacks such as
		// updateDateListUi use mViewAnimator, mDateRv and mSlotVa, which findViews assigns.
		uiAction();
		presenter.updateSelectionUI();
	}

	void uiAction() {
		mLayoutInflater = LayoutInflater.from(getActivity());
		findViews(getView());
		initUI();
	}

	private void findViews(View view) {
		mHoaDocLy = (LinearLayout) view.findViewById(R.id.hoa_fragment_selection_hoa_doc_ly);
		mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_hoa_fragment_selection);
		mDateRv = (RecyclerView) view.findViewById(R.id.date_rv_hoa_fragment_selection);
		mSlotRv = (RecyclerView) view.findViewById(R.id.slot_rv_hoa_fragment_selection);
		mSlotVa = (ViewAnimator) view.findViewById(R.id.mSlotTimeVa_hoa_fragment_selection);
		mReservationTipTv = (TextView) view.findViewById(R.id.ReservationTipTv_hoa_fragment_selection);
		mReservationBtn = (Button) view.findViewById(R.id.ReservationBtn_hoa_fragment_selection);
		mEmptyLl = (LinearLayout) view.findViewById(R.id.emptyLl_hoa_fragment_selection);
		mFailLl = (LinearLayout) view.findViewById(R.id.failLl_hoa_fragment_selection);
	}

	private void initUI() {
		initViews();
		setOnInteractListener();
	}

	private void initViews() {
		mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment);
		// Dates scroll horizontally in one row; slots use the default vertical layout.
		mDateRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		mSlotRv.setLayoutManager(new LinearLayoutManager(getActivity()));
	}

	private void setOnInteractListener() {
		mReservationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.startReservation();
			}
		});
		// The fail and empty panels share this listener, so tapping either one reloads the whole
		// selection through updateSelectionUI.
		View.OnClickListener reloadListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.updateSelectionUI();
			}
		};
		mFailLl.setOnClickListener(reloadListener);
		mEmptyLl.setOnClickListener(reloadListener);
		// Taps are debounced with an interval of 2000 to keep rapid taps from starting several
		// documents requests. The 4 passed below is the request code, which showOtherInfoUi does
		// not check.
		mHoaDocLy.setOnClickListener(new OnDebouncedClickListener(2000) {

			@Override
			public void onDebouncedClick(View v) {
				mGetOtherInfoPresenter.getOtherInfo(4);
			}
		});
	}

	private void reqDatas() {
	}

	@Override
	public void updateDateListUi() {
		// The date list page is shown before the adapter is created or refreshed.
		mViewAnimator.setDisplayedChild(0);
		if (null == mDateAdapter) {
			mDateAdapter = new DateAdapter();
			mDateRv.setAdapter(mDateAdapter);
		} else {
			mDateAdapter.notifyDataSetChanged();
			// The 200 delay lets the refreshed list lay out before the visible range is read. For
			// example, if items 2 to 5 are fully visible, the presenter gets (2, 5) and returns
			// the position to scroll to. Either bound can be RecyclerView.NO_POSITION (-1) when no
			// item is fully visible.
			mDateRv.postDelayed(new Runnable() {
				@Override
				public void run() {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
					int firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
					int endPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
					int nMoveToPosition = presenter.getDatePosition2Scroll(firstPos, endPos);
					mDateRv.smoothScrollToPosition(nMoveToPosition);
				}
			}, 200);
		}
	}

	@Override
	public void showLoadingHoaSlotListUi() {
		mSlotVa.setDisplayedChild(1);
	}

	@Override
	public void showEmptyHoaSlotListUi() {
		mSlotVa.setDisplayedChild(2);
	}

	@Override
	public void go2commitOwnerInfoUi() {
		// This is null when the fragment was built with a Builder constructor that takes no
		// record, because create stores the field as it is.
		HandoverAppointmentRecord handoverAppointmentRecord = (HandoverAppointmentRecord) getArguments().getSerializable(ARG_HandoverAppointmentRecord4Init);
		new HoaOwnerInformationFragment.Builder(getActivity(), handoverAppointmentRecord).display();
	}

	@Override
	public void showFailHoaSlotListUi() {

	}

	@Override
	public void showHoaSlotListUi() {
		mSlotVa.setDisplayedChild(0);
		// Uses the same lazy pattern as updateDateListUi: the adapter is created once, and after
		// that the list is only notified.
		if (null == mSlotAdapter) {
			mSlotAdapter = new SlotAdapter();
			mSlotRv.setAdapter(mSlotAdapter);
		} else {
			mSlotAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showSelectedHoaSlotUiAction(HoaSlotBean hoaSlotBean) {

	}

	@Override
	public void showLoadingUi() {
		mViewAnimator.setDisplayedChild(1);
	}

	@Override
	public void showLoadingOtherInfoUi(int requestCode) {

	}

	@Override
	public void showFailOtherInfoUi(int requestCode) {

	}

	@Override
	public void showOtherInfoUi(int requestCode) {
		// The bean is read from the presenter after it has loaded. Its content is HTML, which
		// HoaTipFragment renders in a WebView under the handover-documents title.
		OtherInfoBean otherInfoBean = mGetOtherInfoPresenter.getOtherInfoBean();
		String title = getString(R.string.handover_Handover_Docs);
		new HoaTipFragment.Builder(getActivity(), title, otherInfoBean.getContent()).display();
	}

	@Override
	public void showEmptyOtherInfoUi(int requestCode) {

	}

	/**
	 * Binds the presenter's dates by position. getObj8DataState picks one of its three arguments
	 * according to that date's state, and here the second and third arguments are equal, so only
	 * the state that maps to the first argument looks different.
	 */
	private class DateAdapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mLayoutInflater.inflate(R.layout.hoa_item_date_v2, parent, false);
			DateViewHolder dateViewHolder = new DateViewHolder(view);
			return dateViewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final DateViewHolder dateViewHolder = (DateViewHolder) holder;
			HoaDate todayHoaDate = presenter.getHoaDates8position(position);
			String selectedItemBottomBgColor = presenter.getObj8DataState(position, "#3AAFBF", "#ffffff", "#ffffff");
			dateViewHolder.mSelectedItemBottomBg.setBackgroundColor(Color.parseColor(selectedItemBottomBgColor));
			String textColor = presenter.getObj8DataState(position, "#3AAFBF", "#666666", "#666666");
			dateViewHolder.mWeekTv.setTextColor(Color.parseColor(textColor));
			dateViewHolder.mDateTv.setTextColor(Color.parseColor(textColor));
			DateTime curDateTime = todayHoaDate.getHandoverHouseDateTime();
			dateViewHolder.mDateTv.setText(curDateTime.toString("yyyy-MM-dd"));
			// The weekday is abbreviated ("EEE") in the module's language mode and then inserted
			// into the localized bracket format string.
			String dateStr = String.format(getString(R.string.hoa_select_hoa_date_time_week_bracket), curDateTime.toString("EEE", HoaModule.getInstance().getLanguageMode()));
			dateViewHolder.mWeekTv.setText(dateStr);
			dateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time instead of capturing the bound position,
					// so it stays correct after the list shifts without a rebind. It can be
					// NO_POSITION (-1) while the item is being removed.
					int pos = dateViewHolder.getAdapterPosition();
					presenter.selectDate(pos);
				}
			});
		}

		@Override
		public int getItemCount() {
			return presenter.getDateItemCount();
		}



		private class DateViewHolder extends RecyclerView.ViewHolder {
			private TextView mDateTv, mWeekTv;
			private TextView mSelectedItemBottomBg;

			public DateViewHolder(View itemView) {
				super(itemView);
				mDateTv = (TextView) itemView.findViewById(R.id.dateTv_hoa_item_date);
				mWeekTv = (TextView) itemView.findViewById(R.id.weekTv_hoa_item_date);
				mSelectedItemBottomBg = (TextView) itemView.findViewById(R.id.select_bottom_bg_tv_hoa_item_date);
			}

		}
	}

	/**
	 * Binds the presenter's slots by position in the same way that DateAdapter binds dates, with
	 * getObj8SlotState choosing the colours.
	 */
	private class SlotAdapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mLayoutInflater.inflate(R.layout.hoa_item_slot_v2, parent, false);
			SlotViewHolder slotViewHolder = new SlotViewHolder(view);
			return slotViewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final SlotViewHolder slotViewHolder = (SlotViewHolder) holder;
			HoaSlotBean hoaSlotBean = presenter.getHoaSlot8Position(position);
			// Shows the slot as a start–end range, for example "09:00 - 10:30".
			String dateTimeRangeStr = String.format("%1$s - %2$s", hoaSlotBean.getStartTime().toString("HH:mm"), hoaSlotBean.getEndTime().toString("HH:mm"));
			slotViewHolder.timeTv.setText(dateTimeRangeStr);
			// "#55666666" is #AARRGGBB with alpha 0x55, so the third state draws a faded grey
			// compared with the opaque "#666666" of the second state.
			String textColor = presenter.getObj8SlotState(position, "#FFFFFF", "#666666", "#55666666");
			slotViewHolder.mSurplusPlacesTv.setTextColor(Color.parseColor(textColor));
			if (hoaSlotBean.isCanBook()) {
				slotViewHolder.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_available);
			} else {
				slotViewHolder.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_unavailable);
			}
			slotViewHolder.timeTv.setTextColor(Color.parseColor(textColor));

			final String selectedItemBackgroundColor = presenter.getObj8SlotState(position, "#76C1D9", "#FFFFFF", "#FFFFFF");
			slotViewHolder.itemView.setBackgroundColor(Color.parseColor(selectedItemBackgroundColor));
			// The key marker appears only on the selected slot. INVISIBLE, unlike GONE, keeps its
			// space so every row lines up.
			if (presenter.isCurrentSlotPositionSelected(position)) {
				slotViewHolder.mKeyTv.setVisibility(View.VISIBLE);
			} else {
				slotViewHolder.mKeyTv.setVisibility(View.INVISIBLE);
			}

			slotViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = slotViewHolder.getAdapterPosition();
					presenter.selectSlot(pos);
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
				timeTv = (TextView) itemView.findViewById(R.id.timeTv_hoa_item_slot);
				mSurplusPlacesTv = (TextView) itemView.findViewById(R.id.SurplusPlacesTv_hoa_item_slot);
				mKeyTv = (TextView) itemView.findViewById(R.id.keyTv_hoa_item_slot);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
		// page name, and onResume pairs with onPause for session timing.
		MobclickAgent.onPageStart("预约交楼");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("预约交楼");
		MobclickAgent.onPause(getActivity());
	}

	private void initArgs() {
	}

	@Override
	public void showLoadingHouseSettingUi() {

	}

	@Override
	public void showFailHouseSettingUi() {

	}

	@Override
	public void showEmptyHouseSettingUi() {

	}

	@Override
	public void showHouseSettingUi() {
		// The tip text comes from the house-setting bean that the presenter loaded from the
		// onViewCreated request.
		String reservationTip = mHoaHouseSettingPresenter.getHandoverHouseSettingBean().getHandoverBookTips();
		mReservationTipTv.setText(reservationTip);
	}

	/**
	 * Builds the fragment with an optional initial record. It is Parcelable so that the builder
	 * itself can be written to a Parcel. Only the Context constructor passes a context to the
	 * superclass.
	 */
	public static class Builder extends HoaFragmentBuilder<HoaSelectionFragment> implements Parcelable {
		private HandoverAppointmentRecord mHandoverAppointmentRecord4Init;
		public Builder(Context context) {
			super(context);
		}

		public Builder() {
		}

		public Builder(HandoverAppointmentRecord handoverAppointmentRecord) {
			mHandoverAppointmentRecord4Init = handoverAppointmentRecord ;
		}

		@Override
		public HoaSelectionFragment create() {
			HoaSelectionFragment fragment = new HoaSelectionFragment();

			Bundle bundle = new Bundle();
			bundle.putSerializable(ARG_HandoverAppointmentRecord4Init, mHandoverAppointmentRecord4Init);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The single serialized field must be read back in the same way by the Parcel
			// constructor below.
			dest.writeSerializable(mHandoverAppointmentRecord4Init);
		}

		protected Builder(Parcel in) {
			mHandoverAppointmentRecord4Init = (HandoverAppointmentRecord) in.readSerializable();
		}

		@Override
		public int describeContents() {
			return 0;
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
