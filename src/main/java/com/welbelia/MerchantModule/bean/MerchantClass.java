package com.welbelia.MerchantModule.bean;

import java.io.Serializable;

/**
 * The class a shown merchant belongs to, known to the merchant service by its English name (e.g.
 * "Food & Beverage", "Shopping", "Services"). It is passed along with a MerchantItem when a
 * merchant page is opened; a class made with the empty constructor stands for "any class".
 */
public class MerchantClass implements Serializable {

    private String ClassEngName;
    private String ClassName;

    public MerchantClass() {
    }

    public MerchantClass(String classEngName, String className) {
        ClassEngName = classEngName;
        ClassName = className;
    }

    public String getClassEngName() {
        return ClassEngName;
    }

    public void setClassEngName(String classEngName) {
        ClassEngName = classEngName;
    }

    /**
     * The name shown to the user; falls back to the English name.
     */
    public String getClassName() {
        // A null display name shows the English name. If both are null, toString below gives an
        // empty string, so a list adapter never prints "null".
        return ClassName == null ? ClassEngName : ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    @Override
    public String toString() {
        return getClassName() == null ? "" : getClassName();
    }
}
