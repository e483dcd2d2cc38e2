/*
 * Names the integer codes for a class type and for a service type, and offers predicates that
 * compare a NecessityClass or a NecessityItem against them. The two code sets overlap in value: 1
 * means CLASS_TYPE_3 when read from getNecessityClassType but TYPE_METRO when read from getType,
 * so each constant must be checked only against its own getter.
 */
package com.welbelia.NecessityModule.bean;

public class NecessityUtil {
    public static final int CLASS_TYPE_3 = 1;
    public static final int CLASS_TYPE_2_LIST = 2;
    public static final int CLASS_TYPE_2_DETAIL = 3;

    /**
     * Each overload pair checks the same code on either bean; a null argument throws
     * NullPointerException.
     */
    public static boolean isClassType3(NecessityClass necessityClass) {
        return necessityClass.getNecessityClassType() == CLASS_TYPE_3;
    }

    public static boolean isClassType3(NecessityItem necessityItem) {
        return necessityItem.getNecessityClassType() == CLASS_TYPE_3;
    }

    public static boolean isClassType2List(NecessityClass necessityClass) {
        return necessityClass.getNecessityClassType() == CLASS_TYPE_2_LIST;
    }

    public static boolean isClassType2List(NecessityItem necessityItem) {
        return necessityItem.getNecessityClassType() == CLASS_TYPE_2_LIST;
    }

    public static boolean isClassType2Detail(NecessityClass necessityClass) {
        return necessityClass.getNecessityClassType() == CLASS_TYPE_2_DETAIL;
    }

    public static boolean isClassType2Detail(NecessityItem necessityItem) {
        return necessityItem.getNecessityClassType() == CLASS_TYPE_2_DETAIL;
    }


    public static final int TYPE_METRO = 1;
    public static final int TYPE_BUS = 2;
    public static final int TYPE_TAXI = 3;
    public static final int TYPE_LIBRARY = 4;
    public static final int TYPE_SHOP = 5;
    public static final int TYPE_POST = 6;

    public static boolean isBusType(NecessityItem necessityItem) {
        return necessityItem.getType() == TYPE_BUS;
    }

    /**
     * Unlike the other type checks, this one reads getType from a NecessityClass, not from an
     * item.
     */
    public static boolean isTaxi(NecessityClass necClass) {
        return necClass.getType() == TYPE_TAXI;
    }

    public static boolean isMetro(NecessityItem necessityItem) {
        return necessityItem.getType() == TYPE_METRO;
    }

}
