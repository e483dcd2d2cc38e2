package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One material a staff member picked for a finished repair: its class and type names, id, unit
 * price and count.
 */
public class MaterialSelectedListBean implements Serializable {
    /**
     * The capitalized field names are part of the serialized form; renaming one changes what is
     * written and read.
     */
    private String ClassName;
    private String TypeName;
    private String MaterialId;
    /**
     * null until set; callers that add or multiply prices must check it first.
     */
    private BigDecimal MaterialPrice;
    /**
     * 0 until set, being an int.
     */
    private int MaterialCnt;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getMaterialId() {
        return MaterialId;
    }

    public void setMaterialId(String materialId) {
        MaterialId = materialId;
    }

    /**
     * The unit price, as BigDecimal so that money stays exact.
     */
    public BigDecimal getMaterialPrice() {
        return MaterialPrice;
    }

    public void setMaterialPrice(BigDecimal materialPrice) {
        MaterialPrice = materialPrice;
    }

    public int getMaterialCnt() {
        return MaterialCnt;
    }

    public void setMaterialCnt(int materialCnt) {
        MaterialCnt = materialCnt;
    }
}
