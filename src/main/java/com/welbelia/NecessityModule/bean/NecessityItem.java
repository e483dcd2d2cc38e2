/*
 * Serializable record of one item: names in three variants, phone and web fields, a
 * comma-separated image list, a comma-separated location and its nested NecessityList entries. It
 * has no setters, so its fields are filled reflectively. getImageList and getLatLng turn the raw
 * strings into a list of paths and a map coordinate.
 */
package com.welbelia.NecessityModule.bean;

import com.welbelia.utils.resource.SysRes;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class NecessityItem implements Serializable {

    private String LastUpdateTime;
    private long NecessityId;
    private String NecessityChiName;
    private String NecessitySimChiName;
    private String NecessityEngName;
    private long NecessityClassId;
    private String NecessityImage;
    private String NecessityPhone;
    private String WebSite;
    private String Location;
    private String ImageList;
    private int NecessityClassType;
    private int Type;
    private ArrayList<NecessityList> NecessityList;

    public long getNecessityId() {
        return NecessityId;
    }

    public String getNecessityChiName() {
        return NecessityChiName;
    }

    public String getNecessityEngName() {
        return NecessityEngName;
    }


    public long getNecessityClassId() {
        return NecessityClassId;
    }

    public String getNecessityImage() {
        return NecessityImage;
    }

    public String getNecessityPhone() {
        return NecessityPhone;
    }

    public String getWebSite() {
        return WebSite;
    }

    public String getLocation() {
        return Location;
    }

    /**
     * A null ImageList gives a list holding one empty string, so a pager built on it still has one
     * page. Otherwise split(",") keeps the order: "a.jpg,b.jpg" gives [a.jpg, b.jpg], and Java
     * drops trailing empty parts, so "a.jpg," gives one entry.
     */
    public ArrayList<String> getImageList() {
        ArrayList<String> imageList = new ArrayList<String>();
        if (ImageList == null) imageList.add(0, "");
        else {
            String[] splitedPath = ImageList.split(",");
            for (String path : splitedPath) {
                imageList.add(path);
            }
        }
        return imageList;
    }

    public int getNecessityClassType() {
        return NecessityClassType;
    }

    public int getType() {
        return Type;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public ArrayList<NecessityList> getNecessityList() {
        return NecessityList;
    }

    /**
     * Reads Location as "lat,lng", so "22.3,114.1" gives LatLng(22.3, 114.1). A null Location, a
     * missing comma or a non-number is caught and yields null, so callers must check for null.
     */
    public LatLng getLatLng() {
        try {
            String[] coord = Location.split(",");
            Double LAT = Double.valueOf(coord[0]);
            Double LNG = Double.valueOf(coord[1]);
            return new LatLng(LAT, LNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getNecessityName(Locale locale) {
        return SysRes.getObjByLocale(locale, NecessityChiName, NecessitySimChiName, NecessityEngName);
    }
}
