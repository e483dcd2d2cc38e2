/*
 * Keeps one shared EstateDataModel instance in a public static field.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.model;

public class EstateDataManager {
    public static EstateDataModel sEstateDataModel = new EstateDataModel();
}
