/*
 * Shows the follow-up matters of one malfunction as a list, with pull-to-refresh and an add
 * button. The Builder puts the malfunction id and class id into the fragment arguments, and
 * createPresenter hands them to the list presenter. Once the view exists, onViewCreated finds the
 * widgets and then lets a state presenter pick one of three showUiAction4… callbacks. Each of
 * those callbacks asks the list presenter to update, and the presenter answers through
 * updateMatterList or showEmptyUI. The adapter keeps no rows of its own. It asks the presenter for
 * every count, row and text, and forwards clicks to it.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulStateHandlePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.FulStateHandleView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

/**
 * Acts as the view for two presenters: the inherited list presenter, reached through the
 * base-class field presenter, and a separate state presenter that decides which actions the page
 * allows.
 */
public class FulMatterListFragment  extends FulBaseFragment<FulMatterListView,FulMatterListPresenter> implements FulMatterListView,FulStateHandleView {
    
    //region [直接Set方法的V]
    private RecordListAdapter mRecordListAdapter;
    /**
     * Gets its adapter in updateMatterList, not during setup, so the list is blank until the
     * presenter first reports data.
     */
    private RecyclerView mRecyclerView;
    /**
     * Switches between child index 1 for the empty state and child index 2 for the list. No code
     * here selects child 0.
     */
    private ViewAnimator mViewAnimator;
    /**
     * Kept between calls so that a dialog which is still showing is reused instead of stacked.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;
    /**
     * Only showUiAction4BrowsableAndSubmittableState makes this button visible. The other two
     * states leave it as the layout sets it.
     */
    private Button mAddNewMattersBtn;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //endregion
    //region [config]
    public final static String ARG_MalfunctionId = "ARG_MalfunctionId";
    public final static String ARG_MalfunctionClassId = "ARG_MalfunctionClassId";
    /**
     * Created in onViewCreated and detached in onDestroyView, so it is null whenever no view
     * exists.
     */
    private FulStateHandlePresenter mFulStateHandlePresenter;
    /**
     * Set in findViews. The adapter's onCreateViewHolder inflates every row with it, so findViews
     * must run before any adapter is attached.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Simple class name that Builder.getPageTag reports for this page.
     */
    public final static String PAGE_TAG = FulMatterListFragment.class.getSimpleName();
    //endregion
    //region [初始化]
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Passes false for attachToRoot because the fragment machinery adds the returned view to
        // the container itself.
        View view = inflater.inflate( R.layout.ful_fragment_record_list, container, false );
        return view;
    }
    
    @Override
    public FulMatterListPresenter createPresenter () {
        // Needs the arguments Bundle that Builder.create sets. A key that is absent reads as null
        // and is passed on to the presenter as it is.
        String malfunctionId = getArguments().getString( ARG_MalfunctionId );
        String malfunctionClassId = getArguments().getString( ARG_MalfunctionClassId );
        return new FulMatterListPresenter( malfunctionId,malfunctionClassId );
    }
    
    @Override
    public void onAttach ( Activity activity ) {
        super.onAttach( activity );
        // dataAction runs on every attach, before onCreateView, so nothing it calls may touch a
        // view.
        dataAction();
    }
    
    //region [DataAction]
    void dataAction () {
        initArgs();
        reqDatas();
    }
    
    private void initArgs () {
    
    }
    
    private void reqDatas () {
    
    }
    //endregion
    
    @Override
    public void onViewCreated ( View view,Bundle savedInstanceState ) {
        super.onViewCreated( view,savedInstanceState );
        mFulStateHandlePresenter = new FulStateHandlePresenter();
        // The view is attached before handleFulState so the state callbacks it triggers can reach
        // this fragment.
        mFulStateHandlePresenter.attachView( this );
        // uiAction must run before handleFulState. Every state callback uses the button or the
        // list widgets, and those are only found here.
        uiAction();
        mFulStateHandlePresenter.handleFulState();
    }
    
    @Override
    public void onDestroyView () {
        // Releases the state presenter together with the view it was attached to in onViewCreated.
        mFulStateHandlePresenter.detachView( false );
        super.onDestroyView();
        // Clearing the adapter makes the next updateMatterList after the view is recreated build a
        // fresh adapter for the new RecyclerView instead of notifying the old one.
        mRecordListAdapter = null;
    }
    //endregion
    //region [UI Action]
    void uiAction () {
        // getView is non-null here because this is called from onViewCreated.
        findViews( getView() );
        //region [初始化UI]
        initUI();
        //endregion
    }
    
    private void findViews ( View view ) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById( R.id.SwipeRefreshLayout_ful_fragment_record_list );
        
        mViewAnimator = (ViewAnimator) view.findViewById( R.id.viewAnimator_ful_fragment_record_list );
        mRecyclerView = (RecyclerView) view.findViewById( R.id.rv_ful_fragment_record_list );
        mAddNewMattersBtn = (Button) view.findViewById( R.id.Add_New_matters_btn_ful_fragment_record_list );
        // Built from the activity context. It inflates list rows, not the fragment layout.
        mLayoutInflater = LayoutInflater.from( getActivity() );
    }
    
    private void initUI () {
        //region [创建UI]：
        initViews();
        //endregion
        //region [监听器]
        setOnInteractListener();
        //endregion
    }
    
    /**
     * Sets the toolbar title and gives the list a vertical linear layout. Without a layout manager
     * the RecyclerView would lay out no rows.
     */
    private void initViews () {
        //region [初始化Toolbar]
        getToolBarManager().setTitle( getString( R.string.hkUtils_home_title_follow_up_list ) );
        //endregion
        
        mRecyclerView.setLayoutManager( new LinearLayoutManager( getActivity() ) );
    }
    
    private void setOnInteractListener () {
        mAddNewMattersBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // Creating a record is left to the presenter, which may call back
                // showAddNewRecordUi.
                presenter.addNewRecord();
            }
        } );
        //SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                // The refresh spinner keeps turning until the presenter's reply reaches
                // updateMatterList, which switches it off.
                presenter.updateMatterListUI();
            }
        } );
    }
    //endregion
    //region [handle要处状态显示]
    @Override
    public void showUiAction4BrowsableAndSubmittableState () {
        // The only state that reveals the add button. It then loads the list like the other
        // states.
        SysRes.setVisibleOrGone( mAddNewMattersBtn,true );
        presenter.updateMatterListUI();
    }
    
    @Override
    public void showUiAction4BrowsableButUnSubmittableState () {
        // setFulUnAbleCommitMatter returns the presenter, which lets the list update be chained on
        // the same call.
        presenter.setFulUnAbleCommitMatter( true )
                .updateMatterListUI();
    }
    
    @Override
    public void showUiAction4CloseState () {
        // The closed state is handled the same way as the browsable-but-unsubmittable state.
        presenter.setFulUnAbleCommitMatter( true )
                .updateMatterListUI();
    }
    //endregion
    //region [Override Method]
    @Override
    public void closePage () {
        // Leaves the page through the activity's back handling, so the back stack decides where
        // the user returns to.
        getActivity().onBackPressed();
    }
    
    @Override
    public void showRecordOperationSelectUi ( String title,String editText,String deleteText,String cancelText,
                                              final FulMatterListPresenter.RecordOperationSelectListener selectListener ) {
        // A dialog that is still showing is left as it is. In every other case a new one is
        // built. Its title, texts and listener then come from the current call.
        if ( mBottomSelectorPopDialog != null && mBottomSelectorPopDialog.isShowing() ) {
            mBottomSelectorPopDialog.show();
        } else {
            // The option order fixes the click indices: 0 is edit and 1 is delete.
            String[] optionsOfRecordOperation = new String[]{editText,deleteText};
            mBottomSelectorPopDialog =
                    new BottomSelectorPopDialog( getActivity(),optionsOfRecordOperation,
                            getResources().getColor( R.color.colorAccent ) );
            
            mBottomSelectorPopDialog.setTopTitle( title );
            mBottomSelectorPopDialog.setListener( new BottomSelectorPopDialog.Listener() {
                @Override
                public void onBtnItemClick ( int position ) {
                    // Index 0 calls selectEdit. Every other index, here only 1, calls
                    // selectDelete.
                    if ( position == 0 ) {
                        //编辑
                        selectListener.selectEdit();
                    } else {
                        //删除
                        selectListener.selectDelete();
                    }
                }
                
                @Override
                public void onCancelBtnClick () {
                    //取消
                    selectListener.selectCancel();
                }
            } ).show();
        }
    }
    
    @Override
    public void showAddNewRecordUi ( String matterId ) {
        // Opens the edition page for the id the presenter supplies and passes false as the
        // builder's third argument.
        new FulMatterEditionFragment.Builder( getActivity(),matterId,false )
                .display();
    }
    
    @Override
    public void showMatterEditUi ( FulMatter matter ) {
        // Uses the same edition builder and flag as showAddNewRecordUi, keyed by the tapped
        // matter's id.
        new FulMatterEditionFragment.Builder( getActivity(),matter.getMatterId(),false )
                .display();
    }
    //endregion
    //region [更新期跟进项目 事项列表UI]
    @Override
    public void updateMatterList () {
        //同步在屏内容
        mViewAnimator.setDisplayedChild( 2 );
        mSwipeRefreshLayout.setRefreshing( false );
        if ( mRecyclerView.getAdapter() != null && mRecordListAdapter != null ) {
            mRecordListAdapter.notifyDataSetChanged();
        } else {
            mRecordListAdapter = new RecordListAdapter();
            mRecyclerView.setAdapter( mRecordListAdapter );
        }
    }
    
    @Override
    public void showEmptyUI () {
        // Only switches the animator to the empty child. The refresh spinner and the adapter are
        // left as they are.
        mViewAnimator.setDisplayedChild( 1 );
    }
    
    @Override
    public void show2RecordDetailUi ( FulMatter matter ) {
        // Opens the detail page with the matter id and its place id.
        new FulMatterDetailFragment.Builder( getActivity(),matter.getMatterId(),matter.getMatterPlaceId() )
                .display();
    }
    
    //endregion
    //region [Adapter & ViewHolder]
    private class RecordListAdapter extends RecyclerView.Adapter {
        /**
         * All rows come straight from the presenter by position, so a change in the presenter's
         * list shows only after notifyDataSetChanged, which updateMatterList calls.
         */
        @Override
        public int getItemViewType ( int position ) {
            // The matter's detail type doubles as the RecyclerView view type and picks the row
            // layout in onCreateViewHolder.
            return presenter.getRecord8Position( position ).getMatterDetailType();
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder ( ViewGroup parent,int viewType ) {
            //2: 纯文本
            if ( viewType == 2 ) {
                return TextRecordViewHolder.newInstance( mLayoutInflater,parent );
            }
            return PictureRecordViewHolder.newInstance( mLayoutInflater,parent );
        }
        
        @Override
        public void onBindViewHolder ( final RecyclerView.ViewHolder holder,int position ) {
            final FulMatter recordBean = presenter.getRecord8Position( position );
            View.OnClickListener onItemClickListener =
                    new View.OnClickListener() {
                        @Override
                        public void onClick ( View v ) {
                            // Reads the holder's current position at click time instead of the
                            // bound position, because rows can move after binding. A removed row
                            // reports RecyclerView.NO_POSITION (-1).
                            int adapterPosition = holder.getAdapterPosition();
                            presenter.selectMatter8position( adapterPosition );
                        }
                    };
            
            String datetimeStr = presenter.getDatetimeStr( recordBean );
            // Row numbers start at one: position 0 shows "1" and position 4 shows "5".
            String positionStr = "" + ( position + 1 );
            // Red marks unsubmitted matters, and colorAccent marks the rest.
            int numberTxtColor = R.color.red;
            // Tests the same type that onCreateViewHolder used, so the cast below matches the
            // holder it built.
            if ( getItemViewType( position ) == 2 ) {
                //纯文本
                final TextRecordViewHolder viewHolder = ( (TextRecordViewHolder) holder );
                viewHolder.mPositionTv.setText( recordBean.getMatterPlaceName() );//位置
                viewHolder.mContentTv.setText( recordBean.getTextDetail() );//表象
                
                String str_MatterListCount = presenter.getMatterListCountStr( recordBean );
                // The count view is hidden when the presenter returns null or an empty string, and
                // shown otherwise.
                SysRes.setVisibleOrGone( viewHolder.mMatterListCountTv,
                        ! TextUtils.isEmpty( str_MatterListCount ) );
                viewHolder.mMatterListCountTv.setText( str_MatterListCount );//子事项計數器
                viewHolder.mStateTv.setText( presenter.getDealMatterListCountStr( recordBean ) );//处理巡检事项計數器
                
                //顔色
                int colorId = recordBean.isUnSubmitted() ? numberTxtColor : R.color.colorAccent;
                viewHolder.mStateTv
                        .setTextColor( getResources().getColor( colorId ) );
                
                viewHolder.mDatetimeTv.setText( datetimeStr );//上次处理时间
                viewHolder.itemView.setOnClickListener( onItemClickListener );
                viewHolder.mNumberTv.setText( positionStr );
                
            } else {
                //--------图片
                PictureRecordViewHolder viewHolder = ( (PictureRecordViewHolder) holder );
                // In picture rows the colour goes on the matter count, and the deal counter keeps
                // its layout colour.
                viewHolder.mPositionTv.setText( recordBean.getMatterPlaceName() );//位置
                
                int matterListCountColor;
                if ( recordBean.isUnSubmitted() ) {
                    matterListCountColor = numberTxtColor;
                } else {
                    matterListCountColor = R.color.colorAccent;
                }
                viewHolder.mMatterListCountTv
                        .setTextColor( getResources().getColor( matterListCountColor ) );
                String str_MatterListCount = presenter.getMatterListCountStr( recordBean );
                viewHolder.mMatterListCountTv.setText( str_MatterListCount );//巡检事项計數器
                SysRes.setVisibleOrGone( viewHolder.mMatterListCountTv,
                        ! TextUtils.isEmpty( str_MatterListCount ) );
                viewHolder.mDealMatterListCountTv.setText( presenter.getDealMatterListCountStr( recordBean ) );//处理巡检事项計數器
                viewHolder.mDatetimeTv.setText( datetimeStr );//上次处理时间
                
                String mImageFilePath = recordBean.getMatterImageUrl();//图片Url
                // A new ImageBuilder is made for each bind and loads the matter's image URL into
                // the row's image view.
                ImageBuilder iv = new ImageBuilder();
                iv.display( viewHolder.mIv,mImageFilePath );
                viewHolder.itemView.setOnClickListener( onItemClickListener );
                viewHolder.mNumberTv.setText( positionStr );
            }
        }
        
        @Override
        public int getItemCount () {
            // The row count comes from the presenter as well, so it always matches
            // getRecord8Position.
            return presenter.getRecordListCount();
        }
    }
    
    /**
     * Holds the picture-row widgets, found once per inflated row, so binding does not search the
     * layout again.
     */
    private static class PictureRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView mPositionTv;//位置
        public TextView mNumberTv;
        public ImageView mIv;
        public TextView mMatterListCountTv;//巡检事项計數器
        public TextView mDealMatterListCountTv;//处理巡检事项計數器
        public TextView mDatetimeTv;//上次处理时间
        
        public PictureRecordViewHolder ( View itemView ) {
            super( itemView );
            mPositionTv = (TextView) itemView.findViewById( R.id.PositionTv_ful_item_picture_record );//位置
            mNumberTv = (TextView) itemView.findViewById( R.id.NumberTv_ful_item_picture_record );
            mIv = (ImageView) itemView.findViewById( R.id.Iv_ful_item_picture_record );
            mMatterListCountTv = (TextView) itemView.findViewById( R.id.MatterListCountTv_ful_item_picture_record );
            mDealMatterListCountTv = (TextView) itemView.findViewById( R.id.DealMatterListCountTv_ful_item_picture_record );//处理巡检事项計數器
            mDatetimeTv = (TextView) itemView.findViewById( R.id.DatetimeTv_ful_item_picture_record );//上次处理时间
        }
        
        public static RecyclerView.ViewHolder newInstance ( LayoutInflater inflater,ViewGroup parent ) {
            // Inflates with attachToRoot false because RecyclerView adds the row itself.
            final View itemView = inflater.inflate( R.layout.ful_item_picture_matter,parent,false );
            
            return new PictureRecordViewHolder( itemView );
        }
    }
    
    /**
     * Holds the text-row widgets. mStateTv shows the deal counter and carries the submit colour.
     */
    private static class TextRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView mPositionTv;//位置
        public TextView mNumberTv;
        public TextView mContentTv;
        public TextView mMatterListCountTv;//子事项計數器
        public TextView mStateTv;//处理巡检计數器
        public TextView mDatetimeTv;//上次处理时间
        
        public TextRecordViewHolder ( View itemView ) {
            super( itemView );
            mPositionTv = (TextView) itemView.findViewById( R.id.PositionTv_ful_item_text_matter );//位置
            mNumberTv = (TextView) itemView.findViewById( R.id.numberTv_ful_item_text_matter );
            mContentTv = (TextView) itemView.findViewById( R.id.ContentTv_ful_item_text_record );
            mMatterListCountTv = (TextView) itemView.findViewById( R.id.MatterListCountTv_ful_item_text_record );
            mStateTv = (TextView) itemView.findViewById( R.id.StateTv_ful_item_text_record );//处理巡检计數器
            mDatetimeTv = (TextView) itemView.findViewById( R.id.DatetimeTv_ful_item_text_record );//上次处理时间
        }
        
        public static RecyclerView.ViewHolder newInstance ( LayoutInflater inflater,ViewGroup parent ) {
            // Inflates the text-row layout without attaching it, as RecyclerView requires.
            final View itemView = inflater.inflate( R.layout.ful_item_text_matter,parent,false );
            return new TextRecordViewHolder( itemView );
        }
    }
    
    //endregion
    //region [内部类](Builder)
    public static class Builder extends FulFragmentBuilder<FulMatterListFragment> implements Parcelable {
        private String MalfunctionId;
        private String MalfunctionClassId;
        
        public Builder ( Context context,String malfunctionId,String malfunctionClassId ) {
            super( context );
            this.MalfunctionId = malfunctionId;
            this.MalfunctionClassId = malfunctionClassId;
        }
        
        @Override
        public FulMatterListFragment create () {
            // Builds a fragment whose arguments carry both ids under the keys createPresenter
            // reads.
            FulMatterListFragment fragment = new FulMatterListFragment();
            Bundle args = new Bundle();
            //在此添加参数
            args.putString( ARG_MalfunctionId,MalfunctionId );
            args.putString( ARG_MalfunctionClassId,MalfunctionClassId );
            fragment.setArguments( args );
            return fragment;
        }
        
        @Override
        public String getPageTag () {
            // Reports the same tag constant the fragment defines.
            return PAGE_TAG;
        }
        
        @Override
        public int describeContents () {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }
        
        @Override
        public void writeToParcel ( Parcel dest,int flags ) {
        }
        
        protected Builder ( Parcel in ) {
        }
        
        /**
         * Android's parcel machinery calls this to rebuild a Builder from a Parcel or to size an
         * array of them.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel ( Parcel source ) {
                return new Builder( source );
            }
            
            @Override
            public Builder[] newArray ( int size ) {
                return new Builder[size];
            }
        };
    }
    //endregion
}
