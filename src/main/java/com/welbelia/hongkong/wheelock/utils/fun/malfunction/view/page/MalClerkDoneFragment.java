/*
 * Lets a clerk finish a repair order: it lists the selected materials with their summed cost,
 * shows the labor unit price, takes a service time, then submits everything through the presenter.
 * The order id comes from fragment arguments set by Builder.create and is read in onAttach, before
 * any view exists; views are bound later in onViewCreated. Choosing materials opens another
 * activity, and only a RESULT_OK return refreshes the list and the material total from the
 * presenter's selection. On submit the fragment joins the material ids, turns minutes into billing
 * units, and closes the host activity only when the presenter's result type is 1.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialSelectedListBean;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalDoClerkDonePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragmentV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalDoClerkDoneView;
import com.welbelia.utils.resource.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

public class MalClerkDoneFragment extends MalfunctionBaseFragmentV2<MalDoClerkDoneView, MalDoClerkDonePresenter> implements MalDoClerkDoneView{

    //===================================
    //    Value
    //===================================
    public static final String     PAGE_TAG                      = MalClerkDoneFragment.class.getSimpleName();
    /**
     * Bundle key shared by Builder.create, which stores the order id under it, and initArgs, which
     * reads it back.
     */
    private static final String    EXTRA_MAL_FUNCTION_ID         = "EXTRA_MAL_FUNCTION_ID";

    /**
     * Labor price per billing unit; initViews starts it at zero and replaces it with the module
     * user's unit price when that lookup succeeds.
     */
    private BigDecimal             mLaborPrice;
    private Button                 mChooseMaterialBtn;
    private EditText               mLaborCostEt;
    private EditText               mServiceTimeEt;
    private EditText               mTotalCostEt;
    private EditText               mCommentEt;
    private Button                 mSubmitBtn;
    private RecyclerView           mMaterialListRv;
    private MaterialListAdapter    mMaterialListAdapter;
    /**
     * A TextView despite the Et suffix; updateSelectedMaterialList writes the material total here
     * and the submit handler reads that text back as the material cost.
     */
    private TextView               mMaterialCostEt;
    private String                 mMalFunctionId;               //需要结束的报修单id




    //===================================
    //    LifeCycle
    //===================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mal_clerk_done_fragment, container, false);
    }

    @Override
    public MalDoClerkDonePresenter createPresenter() {
        return new MalDoClerkDonePresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read here, before onCreateView, so mMalFunctionId is set before the views
        // and the submit handler exist.
        dataAction();
    }





    //===================================
    //    Initialize
    //===================================


    void dataAction(){
        initArgs();
    }

    private void initArgs() {
        // Requires arguments set by Builder.create; getArguments() returns null for a fragment
        // created any other way.
        mMalFunctionId = getArguments().getString(EXTRA_MAL_FUNCTION_ID);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }


    void uiAction(){
        //找到所有的控件
        findViews(getView());
        //初始化UI
        initUI();
    }


    private void findViews(View view) {
        mChooseMaterialBtn = (Button) view.findViewById(R.id.clerk_done_add_material_btn);
        mMaterialListRv    = (RecyclerView) view.findViewById(R.id.clerk_done_material_list_rv);
        mMaterialCostEt    = (TextView) view.findViewById(R.id.clerk_done_material_fee_et);
        mLaborCostEt       = (EditText) view.findViewById(R.id.clerk_done_clerk_fee_et);
        mServiceTimeEt     = (EditText) view.findViewById(R.id.clerk_done_service_time_et);
        mTotalCostEt       = (EditText) view.findViewById(R.id.clerk_done_total_fee_et);
        mCommentEt         = (EditText) view.findViewById(R.id.clerk_done_total_fee_et);
        mSubmitBtn         = (Button) view.findViewById(R.id.clerk_done_submit_btn);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {
        mToolBarManager.setTitle(R.string.malfunction_end_work);
        mMaterialListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Zero fallback: if the user lookup below throws, the catch keeps this value so the labor
        // field still shows a number.
        mLaborPrice = new BigDecimal("0");
        try {
            mLaborPrice = MalfunctionModule.getInstance().getUser().getLaborUnitPrice();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Shows only the unit price; the submit handler computes the labor cost itself from the
        // service time.
        mLaborCostEt.setText(Helper_BigDecimal.getDecimalString(mLaborPrice));
    }

    //===================================
    //    Action
    //===================================

    private void setOnInteractListener() {
        // Opens the material picker activity; the subscription receives its Result once that
        // activity returns.
        mChooseMaterialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户点击选择材料按钮，进入材料选择页面
                MalfunctionActivity.startMalMaterialClassList(getActivity(), MalClerkDoneFragment.this)
                        .subscribe(new Action1<Result<MalClerkDoneFragment>>() {
                            @Override
                            public void call(Result<MalClerkDoneFragment> malClerkDoneFragmentResult) {
                                // Only a confirmed selection refreshes the list; a cancel or any
                                // other result code leaves the list and the total as they were.
                                if(malClerkDoneFragmentResult.resultCode() == Activity.RESULT_OK){
                                    updateSelectedMaterialList();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            }
        });

        // The material cost is read from mMaterialCostEt's text, so it equals the last total
        // written by updateSelectedMaterialList, or the layout's initial text if that never ran.
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //配件费用
                String mMaterialCost = mMaterialCostEt.getText().toString();
                //配件信息
                String mJson             = null;
                // The selection for the id string comes from the shared data-model cache, not from
                // the presenter list that the adapter displays.
                ArrayList<MaterialSelectedListBean> mSelectedMaterialList = MalfunctionDataManager.sMalfunctionDataModel.getMalClerkDoneDataCache()
                                                                                                                         .getMaterialSelectedListBeen();
                if(mSelectedMaterialList != null && mSelectedMaterialList.size() > 0){
                    int s = mSelectedMaterialList.size();
                    // Joins the ids with commas and no trailing comma: ids 3, 7, 9 give "3,7,9",
                    // and a single id gives just that id.
                    mJson = "";
                    for(int i = 0 ; i < s ; i ++ ){
                        MaterialSelectedListBean mBean = mSelectedMaterialList.get(i);
                        if(i == s - 1){
                            mJson += mBean.getMaterialId();
                        }else{
                            mJson += mBean.getMaterialId();
                            mJson += ",";
                        }
                    }
                }else{
                    // A null or empty selection is sent as the literal "N/A".
                    mJson             = "N/A";
                }
                //人工费用
                Double mWorkTimeCnt;
                try {
                    // Blank or non-numeric input throws NumberFormatException, which shows a toast
                    // and ends the submit before anything is sent.
                    mWorkTimeCnt = Double.valueOf(mServiceTimeEt.getText().toString());
                }catch (NumberFormatException e){
                    Toast.Short(getActivity(), "请输入正确的服务时间");
                    return;
                }
                //服务时间按30分钟为一个计费单位，四舍五入
                mWorkTimeCnt        = (double) Math.round(mWorkTimeCnt / 30);
                // Labor cost is the unit price times the units: a unit price of 50 and 3 units
                // give 150, formatted by Helper_BigDecimal.
                String mLaborCost   = Helper_BigDecimal.getDecimalString(mLaborPrice.multiply(new BigDecimal(mWorkTimeCnt)));

                //结束参数
                String mComment   = "";

                //提交修改
                presenter.doClerkDone(mMalFunctionId, mComment, mLaborCost, mMaterialCost, mJson);
            }
        });

    }

    @Override
    public void showLoadingClerkDoneUi() {

    }


    @Override
    public void doClerkDoneSucc() {
        // A result type of 1 counts as success: the host gets RESULT_OK and closes; any other
        // value keeps the screen open with a failure toast.
        if(presenter.getClerkDoneBean().getResultType() == 1){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }else{
            Toast.Short(getActivity(), "提交失败");
        }
    }

    @Override
    public void showFailClerkDoneUi() {

    }

    @Override
    public void showEmptyClerkDoneUi() {

    }

    @Override
    public void updateSelectedMaterialList() {
        // The adapter is created on the first refresh; because it reads the presenter list
        // directly, later refreshes only need notifyDataSetChanged.
        if(mMaterialListAdapter == null){
            mMaterialListAdapter = new MaterialListAdapter();
            mMaterialListRv.setAdapter(mMaterialListAdapter);
        }else{
            mMaterialListAdapter.notifyDataSetChanged();
        }

        // Total is the sum of price × count over the presenter's selection, e.g. 2 × 15.50 plus 1
        // × 8 gives 39; a null or empty list leaves it at 0.
        BigDecimal mTotalMaterialCost     = new BigDecimal("0");
        ArrayList<MaterialSelectedListBean> mMaterialSelectedListBeen = presenter.getSelectedMaterialIdList();
        if(mMaterialSelectedListBeen != null && mMaterialSelectedListBeen.size() > 0){
            for(MaterialSelectedListBean b:mMaterialSelectedListBeen){
                BigDecimal mCnt = new BigDecimal(b.getMaterialCnt());
                mTotalMaterialCost = mTotalMaterialCost.add(b.getMaterialPrice().multiply(mCnt));
            }
        }
        mMaterialCostEt.setText(Helper_BigDecimal.getDecimalString(mTotalMaterialCost));
    }

    //=======================================
    //    List Adapter
    //=======================================

    public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mal_material_list_item_fragment, parent, false);
            return new MaterialListVH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MaterialListVH       vh = (MaterialListVH)holder;
            // Rows are bound straight from the presenter's current list, so position must stay
            // within the size that getItemCount reported.
            final MaterialSelectedListBean mSelectedMaterialBean = presenter.getSelectedMaterialIdList().get(position);
            vh.mClassNameTv.setText(mSelectedMaterialBean.getClassName());
            vh.mTypeNameTv.setText(mSelectedMaterialBean.getTypeName());
            String       price   = Helper_BigDecimal.getDecimalString(mSelectedMaterialBean.getMaterialPrice());
            vh.mPriceTv.setText(price);
            vh.mCntTv.setText(String.valueOf(mSelectedMaterialBean.getMaterialCnt()));
            //处理删除事件
            vh.mDeleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every bind because holders are recycled; it
                    // captures the bean at this position at bind time and asks the presenter to
                    // remove that object.
                    presenter.deleteSelectedMaterial(mSelectedMaterialBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The size is read on each call, so notifyDataSetChanged picks up additions and
            // removals in the presenter list.
            return presenter.getSelectedMaterialIdList().size();
        }




        /**
         * Holds one row's views, looked up once per inflated row so binding does no repeated
         * findViewById.
         */
        public class MaterialListVH extends RecyclerView.ViewHolder{
            TextView       mClassNameTv;
            TextView       mTypeNameTv;
            TextView       mPriceTv;
            TextView       mCntTv;
            ImageView      mDeleteImg;

            public MaterialListVH(View itemView) {
                super(itemView);
                mClassNameTv   = (TextView)itemView.findViewById(R.id.mal_selected_material_item_class_name_tv);
                mTypeNameTv    = (TextView)itemView.findViewById(R.id.mal_selected_material_item_type_name_tv);
                mPriceTv       = (TextView)itemView.findViewById(R.id.mal_selected_material_item_price_tv);
                mCntTv         = (TextView) itemView.findViewById(R.id.mal_selected_material_item_cnt_tv);
                mDeleteImg     = (ImageView)itemView.findViewById(R.id.mal_selected_material_item_delete_img);
            }
        }

    }

    //=======================================
    //    Builder
    //=======================================

    public static class Builder extends MalfunctionFragmentBuilder<MalClerkDoneFragment> implements Parcelable {
        /**
         * The only state the builder carries; create copies it into the new fragment's arguments.
         */
        private String mMalFunctionId;
        public Builder(Context context, String malFunctionId) {
            super(context);
            mMalFunctionId = malFunctionId;
        }
        @Override
        public MalClerkDoneFragment  create() {
            MalClerkDoneFragment fragment = new MalClerkDoneFragment();
            Bundle bundle = new Bundle();
            // Stored under EXTRA_MAL_FUNCTION_ID, which initArgs reads in onAttach.
            bundle.putString(EXTRA_MAL_FUNCTION_ID, mMalFunctionId);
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
            // Only the order id is written, and the protected Parcel constructor reads it back in
            // the same order.
            dest.writeString(this.mMalFunctionId);
        }
        protected Builder(Parcel in) {
            this.mMalFunctionId = in.readString();
        }
        /**
         * Parcelable requires this creator so that a Builder can be rebuilt from a Parcel, for
         * example after passing through a Bundle or Intent.
         */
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

}
