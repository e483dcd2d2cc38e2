package com.welbelia.NecessityModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * One class of life information. Serializable, because the item list and detail pages carry it as
 * a fragment argument. Field names match the JSON keys.
 */
public class NecessityClass implements Serializable {

    private long NecessityClassId;
    private String NecessityClassChiName;
    private String NecessityClassSimChiName;
    private String NecessityClassEngName;
    private String NecessityClassImage;
    private int NecessityClassType;
    /**
     * Type and NecessityClassType are separate codes, checked against different NecessityUtil
     * constants.
     */
    private int Type;

    /**
     * The fields start with capitals because they are read by matching field names to JSON keys.
     * Renaming one loses that value.
     */
    public long getNecessityClassId() {
        return NecessityClassId;
    }

    public String getNecessityClassChiName() {
        return NecessityClassChiName;
    }

    public String getNecessityClassImage() {
        return NecessityClassImage;
    }

    /**
     * Compared with the CLASS_TYPE codes of NecessityUtil.
     */
    public int getNecessityClassType() {
        return NecessityClassType;
    }

    /**
     * Compared with the TYPE codes of NecessityUtil.
     */
    public int getType() {
        return Type;
    }

    /**
     * Locale decides which of the three name variants is returned.
     */
    public String getNecessityClassName(Locale locale) {
        // The variants are passed in the order Chi, SimChi, Eng. Swapping them would show the
        // wrong name for a locale.
        return SysRes.getObjByLocale(locale, NecessityClassChiName, NecessityClassSimChiName, NecessityClassEngName);
    }
}
