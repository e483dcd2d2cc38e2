/*
 * Serializable holder pairing a house number and house id with a company name; each of the three
 * strings has a plain getter and setter with no defaults or checks, so an unset value reads as
 * null.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;

public class HouseIdData implements Serializable {
    private String HouseNum;
    private String HouseId;
    private String CompanyName;


    public String getHouseId() {
        return HouseId;
    }

    public String getHouseNum() {
        return HouseNum;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setHouseId(String houseId) {
        HouseId = houseId;
    }

    public void setHouseNum(String houseNum) {
        HouseNum = houseNum;
    }
}
