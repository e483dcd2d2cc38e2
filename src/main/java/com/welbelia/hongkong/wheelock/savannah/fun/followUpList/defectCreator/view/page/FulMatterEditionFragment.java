/*
 * Drives the screen that creates or edits a follow-up matter. The fragment is a passive view: it
 * passes taps, text changes and spinner picks to a FulMatterEditionPresenter built from the record
 * id in its arguments. The presenter calls back through the FulMatterEditionView methods to switch
 * panels, refresh the item list, open dialogs or pickers, and leave the page. Data work starts
 * from onAttach, while views are bound and listeners set in onViewCreated before the presenter is
 * asked to update the add-matter UI. The item list adapter holds no data and asks the presenter
 * for counts and rows on every bind. The arguments bundle also stores the scroll offset across
 * view recreation.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterEditionView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

public class FulMatterEditionFragment extends FulBaseFragment<FulMatterEditionView, FulMatterEditionPresenter> implements FulMatterEditionView {


    /**
     * Describes how to launch this page. create() copies its two values into a fresh argument
     * Bundle, and the Parcelable part lets the builder itself be passed around and rebuilt with
     * the same record id and origin flag.
     */
    public static class Builder extends FulFragmentBuilder<FulMatterEditionFragment> implements Parcelable {
        private final String mRecordId;
        /**
         * True when the page is opened from a defect detail page. After a successful submit this
         * decides between simply going back and opening the detail page for the new record.
         */
        private boolean mIsFromDefectDetailPage;

        public Builder(Context context, String recordId, boolean isFromDefectDetailPage) {
            super(context);
            this.mRecordId = recordId;
            this.mIsFromDefectDetailPage = isFromDefectDetailPage;
        }

        @Override
        public FulMatterEditionFragment create() {
            FulMatterEditionFragment fragment = new FulMatterEditionFragment();
            Bundle args = new Bundle();
            args.putString(KEY_RECORD_ID, mRecordId);
            args.putBoolean(ARG_IsFromDefectDetailPage, mIsFromDefectDetailPage);
            fragment.setArguments(args);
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
            // Builder(Parcel) reads these back in the same order, string first and then one byte,
            // so changing either side alone would shift the fields.
            dest.writeString(this.mRecordId);
            // The boolean goes out as a single byte, 1 for true and 0 for false; the reader treats
            // any non-zero byte as true.
            dest.writeByte(this.mIsFromDefectDetailPage ? (byte) 1 : (byte) 0);
        }

        protected Builder(Parcel in) {
            this.mRecordId = in.readString();
            this.mIsFromDefectDetailPage = in.readByte() != 0;
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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

    public static final String PAGE_TAG = FulMatterEditionFragment.class.getSimpleName();
    public static final String KEY_RECORD_ID = "keyRecordId";
    /**
     * Bundle key under which onDestroyView saves the NestedScrollView offset;
     * updateMatterItemListUi reads it back.
     */
    public static final String KEY_SCROLL_VIEW_Y = "key_scrollView_y";

    public static final String ARG_IsFromDefectDetailPage = "ARG_IsFromDefectDetailPage";


    @Override
    public void onResume() {
        super.onResume();
    }

    private EditText mTextContentEt;
    private Button mSubmitBtn;
    private Spinner mPositionSp;
    private RecyclerView mRecyclerView;
    private ItemListAdapter mItemListAdapter;
    /**
     * Created on the first request from showAddMatterOperationUi and kept for later requests.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;
    /**
     * Taken from the activity in findViews and used by both adapters, so no row can be inflated
     * before findViews has run.
     */
    private LayoutInflater mLayoutInflater;
    private LinearLayout mAddPictureMatterBtn;
    private EditText mTelEt;
    /**
     * Top-level panel switcher: the calls in this class use child 0 for picking the record type, 1
     * for editing the matter and 2 for the text item editor.
     */
    private ViewAnimator mViewAnimator;
    private LinearLayout mAddMatterBtn;
    private NestedScrollView mNestedScrollView;
    /**
     * Switches the item list between child 0, the list content, and child 1, the loading state.
     */
    private ViewAnimator mMatterListViewAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_fragment_add_matter, container, false);
    }


    @Override
    public FulMatterEditionPresenter createPresenter() {
        // Relies on arguments being present, as Builder.create sets them; a fragment made without
        // them would fail here on a null Bundle.
        Bundle arguments = getArguments();
        String recordId = arguments.getString(KEY_RECORD_ID);
        return new FulMatterEditionPresenter(recordId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the data side starts here, before any view exists; view work waits for
        // onViewCreated.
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
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Called last, so any view callback the presenter makes finds the fields bound and the
        // listeners in place.
        presenter.updateAddMatterUI();
    }

    private void findViews(View fragmentView) {
        mNestedScrollView = fragmentView.findViewById(R.id.NestedScrollView_ful_fragment_add_record);
        mAddMatterBtn = fragmentView.findViewById(R.id.add_matter_btn_ful_fragment_add_record);
        mSubmitBtn = fragmentView.findViewById(R.id.submitBtn_ful_fragment_add_record);
        mPositionSp = fragmentView.findViewById(R.id.positionSp_ful_fragment_add_record);
        mTelEt = fragmentView.findViewById(R.id.telEt_ful_fragment_add_record);
        mRecyclerView = fragmentView.findViewById(R.id.rv_ful_fragment_add_record);
        mViewAnimator = fragmentView.findViewById(R.id.ViewAnimator_ful_fragment_add_record);
        mMatterListViewAnimator = fragmentView.findViewById(R.id.matterListViewAnimator_ful_fragment_add_matter);
        mAddPictureMatterBtn = fragmentView.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record);
        mTextContentEt = fragmentView.findViewById(R.id.textContentEt_ful_fragment_add_record);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_pageTitle_New_Item);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off because the list sits inside the NestedScrollView, which does
        // the scrolling and whose offset is saved and restored.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void setOnInteractListener() {
        mAddMatterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addMatter();
            }
        });

        // The submit button and the toolbar submit text share this listener. Both pass the trimmed
        // phone text to presenter.submitMatter, so " 91234567 " becomes "91234567".
        View.OnClickListener submitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telStr = mTelEt.getText().toString().trim();
                presenter.submitMatter(telStr);
            }
        };
        mSubmitBtn.setOnClickListener(submitClickListener);


        // When the user record arrives, the toolbar floor plan button is set up from its floor
        // plan value; a failure is only printed.
        getFulUser().subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(final FulUserInterface fui) {
                final String lFloorPlan = fui.getFloorPlan();
                // The floor plan button appears only when the value is neither the NA marker
                // recognised by SysRes nor empty.
                boolean state = SysRes.isNotNAstring(lFloorPlan) && !TextUtils.isEmpty(lFloorPlan);
                getToolBarManager().showSubmitTv(false)
                        .showFloorPlan(state)
                        .clickFloorPlan(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview gets a one-element list and start index 0, so only
                                // the floor plan image is shown, at original size.
                                ArrayList<String> imagePaths = new ArrayList<>();
                                imagePaths.add(lFloorPlan);
                                Activity activity = getActivity();
                                ImageModule.getInstance()
                                        .setShowOriginalImage(true)
                                        .showMultiImagePreviewPage(activity, imagePaths, 0);
                            }
                        });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // The toolbar submit text stays hidden, but it gets the same submit listener, and its
        // enabled state still follows the phone watcher below.
        getToolBarManager().showSubmitTv(false)
                .clickSubmitTv(submitClickListener)
                .showGuidancePage(true)
                .clickGuidancePage(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContainerView().showFulGuidancePage(getActivity());
                    }
                });

        mAddPictureMatterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addMatter();
            }
        });

        mTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validity is checked again after every edit, so the submit enable state always
                // matches the current trimmed phone text.
                String telStr = mTelEt.getText().toString().trim();
                boolean dataValid = presenter.isDataValid(telStr);
                getToolBarManager().setSubmitEnable(dataValid);
            }
        });

        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole text on, so the presenter holds the full current
                // content rather than a change.
                presenter.saveTextContent(s.toString());
            }
        });

    }

    @Override
    public void showAddMatterOperationUi(String addPictureTips, String addTextTips, String cancelTips, final FulMatterEditionPresenter.AddMatterOperationListener operationListener) {
        // If the dialog exists and is hidden, it is shown again with the listener bound when it
        // was built, so a later call's operationListener is not attached. If the dialog is null or
        // already showing, a new one is built with this call's texts and listener.
        if (mBottomSelectorPopDialog != null && !mBottomSelectorPopDialog.isShowing()) {
            mBottomSelectorPopDialog.show();
        } else {
            String[] items = {addPictureTips, addTextTips};
            // Two entries, picture then text, drawn in the app's accent colour.
            mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), items, getResources().getColor(R.color.colorAccent));
            mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                @Override
                public void onBtnItemClick(int position) {
                    // Position 0 is the picture entry and any other position the text entry,
                    // matching the order of the items array.
                    if (position == 0) {
                        operationListener.selectAddPicture();
                    } else {
                        operationListener.selectAddText();
                    }
                }

                @Override
                public void onCancelBtnClick() {
                    operationListener.selectCancel();
                }
            }).show();
        }
    }

    @Override
    public void showPickMultiPictureUi(int count, final FulMatterEditionPresenter.AddPictureListener addPictureListener) {
        ImageModule.getInstance()
                .createMultiImagesPickerBuilder(getActivity(), new ImageModule.MultiPagerPicker() {
                    @Override
                    public void onImagePickSucc(final ArrayList<String> imgPaths) {
                        // hand the picked paths over after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 500 ms after the picker callback, on the looper of the
                                // thread where the Handler was created inside that callback.
                                addPictureListener.onImgPathReturn(imgPaths);
                            }
                        }, 500);
                    }
                })
                .setSelectCount(count)
                .startPick();
    }

    @Override
    public void showTextItemEditionUi(FulMatter fulMatter, int matterIndex) {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showPositionUI(ArrayList<FulPlace> places, Integer selectPosition) {
        // The first layout renders the closed spinner and the second each dropdown row; both show
        // the place name.
        SimpleArrayAdapter<FulPlace> adapter = new SimpleArrayAdapter<FulPlace>(
                getActivity(),
                R.layout.ful_item_position1,
                R.layout.ful_item_position) {
            @Override
            protected void convert(ViewHolder holder, FulPlace item, int position) {
                holder.setText(R.id.tv_ful_item_position1, item.getMatterPlaceName());
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, FulPlace item, int position) {
                holder.setText(R.id.tv_ful_item_position, item.getMatterPlaceName());
            }
        };
        adapter.addAll(places);
        mPositionSp.setAdapter(adapter);
        // A null selectPosition leaves the spinner on its default entry, which is the first place
        // when the list is not empty.
        if (selectPosition != null) {
            mPositionSp.setSelection(selectPosition);
        }
        mPositionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position equals the index in places, because the adapter holds that
                // list in the same order.
                presenter.selectFulPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void updateMatterInfoUi(String matterName, String matterTypeName, String tel) {
        // The text is set before this watcher is added, so the initial value does not reach
        // setMatterTel through it. The watcher added in setOnInteractListener does fire and
        // refreshes the submit state.
        mTelEt.setText(tel);
        mTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setMatterTel(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showUiAction4TelEmpty() {
        // Brings up the soft keyboard on the phone field so the user can fill it in.
        SysRes.showSoftInputOrNot(mTelEt, true);
    }

    @Override
    public void showEmptyMatterDetailUI() {
        closePage();
    }

    @Override
    public void showLoadingMatterDetailUi() {
    }

    @Override
    public void showLoadingMatterItemListUi() {
        // Shows the loading child; updateMatterItemListUi switches back to child 0.
        mMatterListViewAnimator.setDisplayedChild(1);
    }

    private void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public void showMatterEditionUi(boolean fakeMatter) {
        mViewAnimator.setDisplayedChild(1);
        // The add-picture button is visible only when fakeMatter is true and gone otherwise.
        SysRes.setVisibleOrGone(mAddPictureMatterBtn, fakeMatter);
    }

    @Override
    public void showRecordEditionUI4TextType() {

        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void updateMatterItemListUi(FulMatter fulMatter) {
        mMatterListViewAnimator.setDisplayedChild(0);
        // A new adapter is built when the RecyclerView or the field lacks one, as after the view
        // is recreated. Otherwise the existing adapter only refreshes, since it reads rows from
        // the presenter on every bind.
        if (mRecyclerView.getAdapter() == null || mItemListAdapter == null) {
            mItemListAdapter = new ItemListAdapter();
            mRecyclerView.setAdapter(mItemListAdapter);
        } else {
            mItemListAdapter.notifyDataSetChanged();
        }
        // restore the scroll position saved in onDestroyView
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // getInt gives 0 when nothing was saved, so a first display scrolls to the top,
                // while a saved 480 scrolls back to y = 480. Posting runs the scroll as a later
                // message on the UI thread, after the adapter change above.
                int anInt = getArguments().getInt(KEY_SCROLL_VIEW_Y);
                mNestedScrollView.scrollTo(0, anInt);
            }
        });
    }

    @Override
    public void showFailMatterDetailUi() {
        closePage();
    }

    @Override
    public void showItemEditionUi(FulMatter fulMatter, int position) {
        // Opens the item editor as a new page for this matter id and item position.
        new FulItemEditionFragment.Builder(getActivity(), fulMatter.getMatterId(), position)
                .display();
    }

    @Override
    public void showPictureEditUi(String imagePath, int position) {
        // Opens the picture editor for the given local path and its position in the list.
        new FulEditionFragment.Builder(getActivity(), imagePath, position)
                .display();
    }

    @Override
    public void showAddRecordTypeUI() {
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public boolean onBackPressed() {
        // The presenter is told first; the base class result still decides whether the back press
        // counts as handled.
        presenter.onBackPressed();
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard for both fields so it does not stay up over whatever comes next.
        SysRes.showSoftInputOrNot(mTelEt, false);
        SysRes.showSoftInputOrNot(mTextContentEt, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bundle arguments = getArguments();
        // Stored in the arguments Bundle, which outlives the view, so updateMatterItemListUi can
        // restore the offset when the view is rebuilt.
        arguments.putInt(KEY_SCROLL_VIEW_Y, mNestedScrollView.getScrollY());
    }

    @Override
    public void showSubmitMatterSuccUi(String fulRecordId) {
        boolean isFromDefectDetailPage = getArguments().getBoolean(ARG_IsFromDefectDetailPage);
        // RESULT_OK is set on the hosting activity in both branches, before closing or moving on.
        getActivity().setResult(Activity.RESULT_OK);
        if (isFromDefectDetailPage) {
            closePage();
        } else {
            // Opens the detail page for the new record. When that page returns its result, this
            // fragment, reached through targetUI, closes itself; errors are only printed.
            getContainerView().showFulDetailPage(getActivity(), this, fulRecordId)
                    .subscribe(new Action1<Result<FulMatterEditionFragment>>() {
                        @Override
                        public void call(Result<FulMatterEditionFragment> fulMatterEditionFragmentResult) {
                            fulMatterEditionFragmentResult.targetUI().closePage();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

    }

    private void initArgs() {

    }


    private void reqDatas() {

    }


    private static class PicturePieceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mDeleteIv;
        public ImageView mIv;
        public TextView mContentTv;
        public TextView mWorkTrayTv;
        /**
         * Divider beside the image, shown and hidden together with it.
         */
        private final View mSeparator;

        public PicturePieceViewHolder(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.Iv_ful_item_matter_edit);
            mContentTv = itemView.findViewById(R.id.contentTv_ful_item_matter_edit);
            mWorkTrayTv = itemView.findViewById(R.id.workTrayTv_ful_item_matter_edit);
            mSeparator = itemView.findViewById(R.id.IvSeparator_ful_item_matter_edit);
            mDeleteIv = itemView.findViewById(R.id.deleteIv_ful_item_matter_edit);
        }

        public static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {
            // Inflated without attaching, because RecyclerView adds the row itself.
            final View itemView = layoutInflater.inflate(R.layout.ful_item_piece_edit, parent, false);
            return new PicturePieceViewHolder(itemView);
        }
    }

    private class ItemListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Rows come from the presenter by position each time a row is bound.
            FulItem fulItem = presenter.getFulMatterItem8position(position);
            if (fulItem == null) {

                // Returning early leaves whatever a recycled holder showed for its previous row.
                return;
            }
            PicturePieceViewHolder fulItemHolder = (PicturePieceViewHolder) holder;
            fulItemHolder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so after earlier rows are removed the
                    // current index is used rather than the one from binding.
                    presenter.deleteItem8Position(holder.getAdapterPosition());
                }
            });
            ArrayList<WorkIssueBean> workIssueBeens = fulItem.getSelectedMultiWorkIssueBeen();
            // Text views are cleared when no data exists, so a recycled row does not keep the
            // previous row's issue or tray text.
            if (workIssueBeens != null) {
                String workIssuesName = WorkIssueBean.getWorkIssueNameListString(getContext(), workIssueBeens);
                fulItemHolder.mContentTv.setText(workIssuesName);
            } else {
                fulItemHolder.mContentTv.setText("");
            }
            WorkTrayBean selectedWorkTrayBean = fulItem.getSelectedWorkTrayBean();
            if (selectedWorkTrayBean != null) {
                fulItemHolder.mWorkTrayTv.setText(selectedWorkTrayBean.getName());
            } else {
                fulItemHolder.mWorkTrayTv.setText("");
            }

            boolean hasContent = !TextUtils.isEmpty(fulItem.getContentStr());
            // The colour follows the content text, #666666 when getContentStr is non-empty and
            // #999999 when it is empty or null. The text shown is the issue names.
            int color = hasContent ? Color.parseColor("#666666") : Color.parseColor("#999999");
            fulItemHolder.mContentTv.setTextColor(color);

            String path = fulItem.getLocalImageUrl();
            boolean isPictureItemType = fulItem.isPictureItemType();
            // The image and separator are visible only for picture items and gone otherwise; the
            // image loads from the local path with caching turned off on the builder.
            SysRes.setVisibleOrGone(fulItemHolder.mIv, isPictureItemType);
            SysRes.setVisibleOrGone(fulItemHolder.mSeparator, isPictureItemType);
            if (isPictureItemType) {
                ImageBuilder imageBuilder = new ImageBuilder();
                imageBuilder.disableAllCache().display(fulItemHolder.mIv, path);
            }
            // Non-picture rows get a null listener, which also clears a listener left on a
            // recycled picture row.
            View.OnClickListener onClickListener = isPictureItemType ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    presenter.editPicture8position(adapterPosition);
                }
            } : null;
            fulItemHolder.mIv.setOnClickListener(onClickListener);

            fulItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap elsewhere on the row goes to editPictureItem8position with the
                    // click-time position, for picture and text items alike.
                    presenter.editPictureItem8position(holder.getAdapterPosition());
                }
            });

        }

        @Override
        public int getItemCount() {

            // The count comes straight from the presenter, so notifyDataSetChanged picks up any
            // change made there.
            return presenter.getMatterListCount();
        }
    }

    /**
     * BaseAdapter over a list of strings, each row inflated from ful_item_position and showing one
     * string. The list is held by reference as given.
     */
    private class PositionAdapter extends BaseAdapter {
        private final ArrayList<String> mPositionStrList;

        public PositionAdapter(ArrayList<String> positionStrList) {
            mPositionStrList = positionStrList;
        }

        @Override
        public int getCount() {
            return mPositionStrList.size();
        }

        @Override
        public String getItem(int i) {
            return mPositionStrList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View fragmentView = mLayoutInflater.inflate(R.layout.ful_item_position, viewGroup, false);
            if (fragmentView != null) {
                TextView viewById = (TextView) fragmentView.findViewById(R.id.tv_ful_item_position);
                String item = getItem(i);
                viewById.setText(item);
            }
            return fragmentView;
        }
    }
}
