/*
 * Lists a project's car parking places as RecyclerView rows, one row per HoaParkingPlaceBean, each
 * labelled with its floor and space number. Tapping a row opens the ImageModule preview page on
 * that place's floor plan image. The adapter reads the list it was given for every row count, bind
 * and click. RemarkVh inflates each row from a single layout and holds the row's views.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;

import java.util.ArrayList;

public class CarParkingSpaceInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<HoaParkingPlaceBean> mCarParkingSpaceInfo;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public CarParkingSpaceInfoListAdapter(Context context, LayoutInflater inflater, ArrayList<HoaParkingPlaceBean> carParkingSpaceInfo) {
        // The list is stored as passed in, so getItemCount and the click handler always read its
        // current contents.
        mCarParkingSpaceInfo = carParkingSpaceInfo;
        mLayoutInflater = inflater;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RemarkVh.newHolder(mLayoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RemarkVh lHolder = (RemarkVh) holder;
        final HoaParkingPlaceBean bean = mCarParkingSpaceInfo.get(position);
        // The label joins the two fields with one space: floor "B1" and space "23" give "B1 23". A
        // null value shows as the text "null" through string concatenation.
        lHolder.mNameTv.setText(bean.getCarParkingFloor() + " " + bean.getSpaceNo());

        lHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击预览图片
                int pos = lHolder.getAdapterPosition();
                final HoaParkingPlaceBean hoaImageBean = mCarParkingSpaceInfo.get(pos);
                ArrayList<String> remoteImageUrls = new ArrayList<>();
                // A list with one entry, opened at index 0, previews just this place's floor plan.
                remoteImageUrls.add(hoaImageBean.getCarParkingSpaceFloorPlan());
                ImageModule.getInstance()
                        .setShowOriginalImage(true)
                        .showMultiImagePreviewPage(mContext, remoteImageUrls, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCarParkingSpaceInfo.size();
    }

    public static class RemarkVh extends RecyclerView.ViewHolder {
        TextView mNameTv;
        ImageView mIv;

        private static RemarkVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the row to the parent itself.
            return new RemarkVh(inflater.inflate(R.layout.hoa_item_car_park_space_info, parent, false));
        }

        public RemarkVh(View itemView) {
            super(itemView);
            // ButterKnife.bind runs first, and the two fields are then set explicitly by id
            // lookup.
            ButterKnife.bind(this, itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_hoa_item_car_park_space_info);
            mIv = (ImageView) itemView.findViewById(R.id.iv_hoa_item_car_park_space_info);
        }

        public void bindTo(RemarkBean bean) {
        }
    }
}
