/*
 * One material with an id, a name and a BigDecimal price; package-private fields with getters
 * only, each null until assigned.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class MaterialListBean implements Serializable {
    String MaterialId;
    String Name;
    BigDecimal Price;

    public String getMaterialId() {
        return MaterialId;
    }

    public String getName() {
        return Name;
    }

    public BigDecimal getPrice() {
        return Price;
    }


}
