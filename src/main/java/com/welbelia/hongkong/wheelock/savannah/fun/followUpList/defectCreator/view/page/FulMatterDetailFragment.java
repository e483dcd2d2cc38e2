/*
 * Shows one follow-up matter: a header with date, position and phone text, and a list of the
 * matter's items, all filled from data the presenter pushes back through the view callbacks. The
 * presenter is built from the defect and malfunction-class ids in the fragment arguments. Once the
 * views exist, the fragment asks it for the matter UI and then switches a ViewAnimator between
 * loading (child 0), the list (child 1) and failure or empty (child 2). Tapping a row opens one of
 * two item pages depending on the matter status, and a delete icon passes the item to a separate
 * delete presenter. When a delete succeeds, or an item page returns OK, the matter is reloaded.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDeleteOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectDeleteOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

public class FulMatterDetailFragment extends FulBaseFragment<FulMatterDetailView, FulMatterDetailPresenter<FulMatterDetailView>> implements FulMatterDetailView, DefectDeleteOperatorView {
	public static final String PAGE_TAG = FulMatterDetailFragment.class.getSimpleName();
	/**
	 * Argument keys written by Builder.create and read back in createPresenter; both sides must
	 * use the same constants.
	 */
	public static final String ARG_DefectId = "ARG_DefectId";
	public static final String ARG_MalfunctionClassId = "ARG_MalfunctionClassId";
	private LayoutInflater mLayoutInflater;
	private RecyclerView mRecyclerView;
	private TextView mDatetimeTv;
	private TextView mPositionTv;
	private TextView mTelTv;
	private ViewAnimator mViewAnimator;
	private TextView mTextContentTv;
	/**
	 * Set only by actAfterItemMatterChange; while true, a reload that yields zero items closes the
	 * page instead of showing an empty list.
	 */
	private boolean mIsActAfterItemMatterChange;
	private MatterListAdapter mMatterListAdapter;
	/**
	 * Created in createPresenter, attached in onViewCreated and detached in onDestroyView, so
	 * delete callbacks reach this fragment only while its views exist.
	 */
	private DefectDeleteOperatorPresenter mDefectDeleteOperatorPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ful_fragment_matter_detail, container, false);
	}

	/**
	 * The fragment needs arguments carrying both ids, as Builder.create supplies. The delete
	 * presenter is also created here, and onViewCreated relies on it being non-null.
	 */
	@Override
	public FulMatterDetailPresenter<FulMatterDetailView> createPresenter() {
		String defectId = getArguments().getString(ARG_DefectId);
		String malfunctionClassId = getArguments().getString(ARG_MalfunctionClassId);
		mDefectDeleteOperatorPresenter = new DefectDeleteOperatorPresenter();
		return new FulMatterDetailPresenter<>(defectId, malfunctionClassId);
	}

	/**
	 * dataAction runs here, before any view exists, so nothing it does may touch the widgets.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataAction();
	}

	void dataAction() {
		initArgs();
		reqDatas();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		uiAction();
		// Runs after uiAction so that the callbacks this triggers find the widgets already looked
		// up.
		getPresenter().updateMatterUI();
		mDefectDeleteOperatorPresenter.attachView(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with attachView in onViewCreated.
		mDefectDeleteOperatorPresenter.detachView(false);
	}

	void uiAction() {
		findViews(getView());
		initUI();
	}

	private void findViews(View view) {
		mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ful_fragment_record_detail);
		mDatetimeTv = (TextView) view.findViewById(R.id.datetimeTv_ful_fragment_record_detail);
		mPositionTv = (TextView) view.findViewById(R.id.positionTv_ful_fragment_record_detail);
		mTelTv = (TextView) view.findViewById(R.id.telTv_ful_fragment_record_detail);
		mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_fragment_record_detail);
		// Kept for MatterListAdapter, which inflates its row holders with it.
		mLayoutInflater = LayoutInflater.from(getActivity());
		mTextContentTv = (TextView) view.findViewById(R.id.textContentTv_ful_fragment_record_detail);
	}

	private void initUI() {
		initViews();
		setOnInteractListener();
	}

	private void initViews() {
		getToolBarManager().setTitle(getString(R.string.ful_pageTitle_record_detail));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// With nested scrolling off, the RecyclerView does not dispatch nested scroll events to a
		// scrolling parent.
		mRecyclerView.setNestedScrollingEnabled(false);
	}

	@Override
	public void updateMatterInfoUi(String datetime, String position, String tel) {
		mDatetimeTv.setText(datetime);
		mPositionTv.setText(position);
		mTelTv.setText(tel);
	}

	@Override
	public void updateMatterItemListUi(FulMatter matter) {
		// If an item page returned OK and the reload has 0 items, the page goes back. In every
		// other case, including a first load with 0 items, the list child is shown and a new
		// adapter is set, which rebinds every row.
		if (getPresenter().getMatterListCount() == 0 && mIsActAfterItemMatterChange) {
			getContainerView().pageBack();
		} else {
			mViewAnimator.setDisplayedChild(1);
			mMatterListAdapter = new MatterListAdapter();
			mRecyclerView.setAdapter(mMatterListAdapter);
		}
	}

	@Override
	public void showLoadingMatterDetailUi() {
		// Child 0 of the animator is the loading state.
		mViewAnimator.setDisplayedChild(0);
	}

	@Override
	public void showLoadingMatterItemListUi() {

	}

	@Override
	public void showFailMatterDetailUi() {
		// Failure and empty both show child 2.
		mViewAnimator.setDisplayedChild(2);
	}

	@Override
	public void showEmptyMatterDetailUI() {
		mViewAnimator.setDisplayedChild(2);
	}

	/**
	 * Holds no data of its own; every count and item is read from the presenter at call time.
	 */
	private class MatterListAdapter extends RecyclerView.Adapter {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return PictureMatterViewHolder.newInstance(mLayoutInflater, parent);
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			final FulItem fulItem8position = getPresenter().getFulMatterItem8position(position);
			// A null item skips binding, so the holder keeps whatever it showed before.
			if (fulItem8position == null) {
				return;
			}
			final PictureMatterViewHolder pictureHolder = (PictureMatterViewHolder) holder;
			pictureHolder.mWorkTrayTv.setText(fulItem8position.getWorkTrayMalfunctionClassName());
			pictureHolder.mContentTv.setText(fulItem8position.getIssueMalfunctionClassNameList());
			String imageUrl = fulItem8position.getImageUrl();
			boolean isPictureItemType = fulItem8position.isPictureItemType();
			// Visibility is set both ways on each bind because holders are recycled between
			// picture and non-picture items.
			SysRes.setVisibleOrGone(pictureHolder.mIv, isPictureItemType);
			SysRes.setVisibleOrGone(pictureHolder.IvSeparator, isPictureItemType);
			if (isPictureItemType) {
				new ImageBuilder().display(pictureHolder.mIv, imageUrl);
				pictureHolder.mIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read at click time, not captured at bind time, so the
						// listener follows the row if it has moved since binding.
						int position = pictureHolder.getAdapterPosition();
						String imageUrl = getPresenter().getFulMatter().getMatterList().get(position).getImageUrl();
						ArrayList<String> images = new ArrayList<>();
						images.add(imageUrl);
						ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), images, 0);
					}
				});
			}
			pictureHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = pictureHolder.getAdapterPosition();
					FulMatter fulMatter = getPresenter().getFulMatter();
					FulItem fulItem = fulMatter.getMatterList().get(position);
					// This status check is the same one that gates the delete icon. When it
					// passes, the item is given the matter's place id and opened through
					// startFulItemDetailV2; otherwise FulItemDetailFragment is shown.
					if (DefectBeanHelper.getObj8State(fulMatter.getStatus(), true, false, false, false, false, false, false, false)) {
						fulItem.setMatterPlaceId(fulMatter.getMatterPlaceId());
						startFulItemDetailV2(fulItem);
					} else {
						new FulItemDetailFragment.Builder(getActivity(), fulItem).display();
					}
				}
			});
			// The delete icon is shown only when the status check above passes.
			boolean canDelete = DefectBeanHelper.getObj8State(getPresenter().getFulMatter().getStatus(), true, false, false, false, false, false, false, false);
			SysRes.setVisibleOrGone(pictureHolder.mDeleteIv, canDelete);
			pictureHolder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is looked up again by current position; null means the position no
					// longer maps to an item and the tap is ignored. Success comes back through
					// showDeleteMattersSuccUi.
					FulItem fulMatterItem8position = getPresenter().getFulMatterItem8position(holder.getAdapterPosition());
					if (fulMatterItem8position == null) {
						return;
					}
					mDefectDeleteOperatorPresenter.deleteMatters(fulMatterItem8position);
				}
			});
		}

		@Override
		public int getItemCount() {
			return getPresenter().getMatterListCount();
		}
	}

	/**
	 * The callback calls actAfterItemMatterChange on result.targetUI() rather than on this, and
	 * only when the result code is RESULT_OK.
	 */
	private void startFulItemDetailV2(FulItem item) {
		getContainerView().showFulItemDetailV2(getActivity(), this, item).subscribe(new Action1<Result<FulMatterDetailFragment>>() {
			@Override
			public void call(Result<FulMatterDetailFragment> result) {
				if (result.resultCode() == Activity.RESULT_OK) {
					result.targetUI().actAfterItemMatterChange();
				}
			}
		});
	}

	/**
	 * The flag is set before updateMatterUI so that the resulting updateMatterItemListUi call can
	 * see it. Setting RESULT_OK on the host activity reports the change to whoever started it.
	 */
	private void actAfterItemMatterChange() {
		mIsActAfterItemMatterChange = true;
		getPresenter().updateMatterUI();
		getActivity().setResult(Activity.RESULT_OK);
	}

	@Override
	public void closePage() {
		getContainerView().pageBack();
	}

	/**
	 * Reloads the matter after a delete. The flag is not set here, so emptying the list by
	 * deletion closes the page only if an earlier item edit already set it.
	 */
	@Override
	public void showDeleteMattersSuccUi() {
		getPresenter().updateMatterUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here must match the one given to onPageEnd in onPause so the
		// analytics agent can pair start and end.
		MobclickAgent.onPageStart("\u8bb0\u5f55\u8be6\u60c5");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u8bb0\u5f55\u8be6\u60c5");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Looks up all row widgets once per inflated row; the adapter then writes to these fields
	 * directly.
	 */
	private static class PictureMatterViewHolder extends RecyclerView.ViewHolder {
		private final View IvSeparator;
		ImageView mIv;
		private final ImageView mDeleteIv;
		private TextView mWorkTrayTv;
		TextView mContentTv;

		PictureMatterViewHolder(View itemView) {
			super(itemView);
			mIv = (ImageView) itemView.findViewById(R.id.Iv_ful_item_matter);
			IvSeparator = itemView.findViewById(R.id.IvSeparator_ful_item_matter);
			mWorkTrayTv = (TextView) itemView.findViewById(R.id.workTrayTv_ful_item_matter);
			mContentTv = (TextView) itemView.findViewById(R.id.contentTv_ful_item_matter);
			mDeleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_ful_item_matter);
		}

		static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {
			View view = layoutInflater.inflate(R.layout.ful_item_fulitem, parent, false);
			return new PictureMatterViewHolder(view);
		}
	}


	/**
	 * Carries the two ids until create builds the fragment. It is Parcelable so it can be passed
	 * through a Parcel; writeToParcel and the Parcel constructor must keep the same field order.
	 */
	public static class Builder extends FulFragmentBuilder<FulMatterDetailFragment> implements Parcelable {
		private String mDefectId;
		private String mMalfunctionClassId;

		public Builder(Context context, String defectId, String malfunctionClassId) {
			super(context);
			mDefectId = defectId;
			mMalfunctionClassId = malfunctionClassId;
		}

		@Override
		public FulMatterDetailFragment create() {
			// Ids go into the argument Bundle rather than fields, so createPresenter reads them
			// from getArguments().
			FulMatterDetailFragment fragment = new FulMatterDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString(ARG_DefectId, mDefectId);
			bundle.putString(ARG_MalfunctionClassId, mMalfunctionClassId);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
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

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mDefectId);
			dest.writeString(mMalfunctionClassId);
		}

		/**
		 * Reads the two strings in the same order writeToParcel wrote them.
		 */
		protected Builder(Parcel in) {
			mDefectId = in.readString();
			mMalfunctionClassId = in.readString();
		}
	}

	private void initArgs() {

	}

	private void reqDatas() {

	}

	private void setOnInteractListener() {

	}
}
