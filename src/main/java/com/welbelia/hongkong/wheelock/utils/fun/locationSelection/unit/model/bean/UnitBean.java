/*
 * Holds one unit's id, name, code and comment, filled by Gson from a floor's UnitInfo array and
 * Serializable like FloorBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean;

import java.io.Serializable;

/**
 * One unit (flat) of a floor, as the building tree of the estate lists it.
 */
public class UnitBean implements Serializable {
    /**
     * Field names match the JSON keys; renaming one stops Gson from filling it.
     */
    private String Unit;
    private String UnitName;
    private String UnitCode;
    private String Comment;

    public UnitBean() {
    }

    /**
     * Code and comment stay null with this constructor.
     */
    public UnitBean(String unit, String unitName) {
        Unit = unit;
        UnitName = unitName;
    }

    public UnitBean(String unit, String unitName, String unitCode, String comment) {
        Unit = unit;
        UnitName = unitName;
        UnitCode = unitCode;
        Comment = comment;
    }

    public String getUnit() {
        return Unit;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getUnitCode() {
        return UnitCode;
    }

    public String getComment() {
        return Comment;
    }
}
