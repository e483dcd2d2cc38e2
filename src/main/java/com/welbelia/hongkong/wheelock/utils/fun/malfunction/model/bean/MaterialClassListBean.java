/*
 * A material class: an id, a name and its MaterialListBean items, read through getters;
 * getMaterial returns the stored list itself, not a copy.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MaterialClassListBean implements Serializable {

    String MaterialClassId;
    String Name;
    ArrayList<MaterialListBean> Material;

    public ArrayList<MaterialListBean> getMaterial() {
        return Material;
    }

    public String getMaterialClassId() {
        return MaterialClassId;
    }

    public String getName() {
        return Name;
    }
}
