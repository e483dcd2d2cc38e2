/*
 * Opens points-mall pages by mode through ECommerce's shared displayUserPage, so each page waits
 * for the logged-in user like the other shop pages.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.app.Activity;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.google.gson.JsonObject;

/**
 * Entries of the points mall.
 */
public class PointsMall {
    /**
     * The conversion records of the user.
     */
    public static final int MODE_RECORD_OF_CONVERSION = 2;
    /**
     * One voucher of the mall, by its id.
     */
    public static final int MODE_VOUCHER_DETAIL = 4;

    /**
     * The id is used only for MODE_VOUCHER_DETAIL; the other modes ignore it.
     */
    public static void gotoActivity(Activity activity, int mode, int id) {
        switch (mode) {
            case MODE_RECORD_OF_CONVERSION:
                ECommerce.getInstance().displayUserPage(activity, R.string.ec_record_of_conversion, "GetConversionRecordList", null);
                break;
            case MODE_VOUCHER_DETAIL: {
                JsonObject args = new JsonObject();
                // Sent to the server as the VoucherId field of the detail request's JsonData.
                args.addProperty("VoucherId", id);
                ECommerce.getInstance().displayUserPage(activity, R.string.ec_point_mall, "GetPointsMallVoucherDetail", args);
                break;
            }
            // Any other mode, such as 0 or 3, opens the points mall list.
            default:
                ECommerce.getInstance().displayPointMallInActivity(activity);
                break;
        }
    }
}
