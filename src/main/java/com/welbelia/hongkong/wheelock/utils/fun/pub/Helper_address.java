package com.welbelia.hongkong.wheelock.utils.fun.pub;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;

/**
 * 作用:  单位地址(座/楼层/单位)的格式化 <br>
 */
public class Helper_address {

    /**
     * Owner-facing address of a unit in the current language, from the building, floor and unit
     * names; a null part is shown as an empty string.
     */
    public static String getAddressFormatString(Context context, String building, String floor, String unit) {
        // Null parts become "" so that "null" is not formatted into the text. The resource decides
        // where building, floor and unit appear.
        return context.getString(R.string.utils_address_format,
                nullToEmpty(building), nullToEmpty(floor), nullToEmpty(unit));
    }

    /**
     * Short address for the staff side, the non-empty parts joined by "-", for example "1-10-A".
     */
    public static String getAddressClerkFormatString(String building, String floor, String unit) {
        StringBuilder sb = new StringBuilder();
        String[] parts = {building, floor, unit};
        for (String part : parts) {
            // Null and empty parts are skipped, so there is no leading or doubled dash: an empty
            // floor gives "1-A", and all empty parts give "".
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("-");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
