/*
 * Lists parking spaces, one row each, with a label made of the floor and the space number. Tapping
 * a row opens that space's floor-plan image in the shared image module's full-size preview. The
 * adapter has a single view type, RemarkVh, whose text and image views are looked up once when the
 * holder is built. onBindViewHolder sets the label and a click listener, and the listener reads
 * the row's current position at click time.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaParkingPlaceBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;

import java.util.ArrayList;

public class CarParkingSpaceInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and never copied, so edits to the caller's list show only after the
     * adapter is notified. getItemCount reads this list's size.
     */
    private final ArrayList<FoaParkingPlaceBean> mCarParkingSpaceInfo;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public CarParkingSpaceInfoListAdapter(Context context, LayoutInflater layoutInflater,
                                  ArrayList<FoaParkingPlaceBean> leftInteriorMaterialInfo) {
        mCarParkingSpaceInfo = leftInteriorMaterialInfo;
        mLayoutInflater = layoutInflater;
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // There is only one row layout, so viewType is ignored.
        return RemarkVh.newHolder(mLayoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever makes RemarkVh.
        final RemarkVh remarkHolder = (RemarkVh) holder;
        FoaParkingPlaceBean foaParkingPlaceBean = mCarParkingSpaceInfo.get(position);
        String carParkingFloor = foaParkingPlaceBean.getCarParkingFloor();
        String spaceNo = foaParkingPlaceBean.getSpaceNo();
        // For example, floor "B1" and space "23" give "B1 23". Under Java string concatenation a
        // null part prints as "null".
        remarkHolder.mNameTv.setText(carParkingFloor+" "+spaceNo);
        remarkHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so a row
                // that moved without being rebound still opens its own plan.
                int adapterPosition = remarkHolder.getAdapterPosition();
                FoaParkingPlaceBean foaParkingPlaceBean = mCarParkingSpaceInfo.get(adapterPosition);
                // The preview API takes a list, so the one floor-plan URL is wrapped in a
                // single-entry list and shown from index 0.
                ArrayList<String> imageUrls = new ArrayList<>();
                String carParkingSpaceFloorPlan = foaParkingPlaceBean.getCarParkingSpaceFloorPlan();
                imageUrls.add(carParkingSpaceFloorPlan);
                ImageModule.getInstance().setShowOriginalImage(true).showMultiImagePreviewPage(mContext, imageUrls, 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCarParkingSpaceInfo.size();
    }

    /**
     * Caches the row's label and image views so binding does not look them up again.
     */
    public static class RemarkVh extends RecyclerView.ViewHolder {

        /**
         * Passing false for attachToRoot leaves it to the RecyclerView to add the row to the
         * parent.
         */
        static private RemarkVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {

            return new RemarkVh(layoutInflater.inflate(R.layout.fua_item_car_park_space_info, parent, false));
        }

        TextView mNameTv;
        ImageView mIv;

        public RemarkVh(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.nameTv_hoa_item_car_park_space_info);
            mIv = itemView.findViewById(R.id.iv_hoa_item_car_park_space_info);


        }

        public void bindTo(RemarkBean remarkBean) {

        }
    }
}
