package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import com.welbelia.Module.bean.UserInterface;

import java.math.BigDecimal;

/**
 * A staff user of the malfunction module. The position type should be one of the POSITION_TYPE_*
 * values, and permissions are strings drawn from the APP_STAFF_PERMISSION_* values.
 */
public interface MalfunctionClerk extends UserInterface {
    /*CustomerServices = 1,
    Manager = 2,Worker = 3*/
    /*岗位类型 1客服主管  2楼盘管理员  3工作人员*/
    /*None = 0*/
    int POSITION_TYPE_none = 0;
    /*客服主管*/
    int POSITION_TYPE_CustomerServices = 1;
    /*楼盘管理员*/
    int POSITION_TYPE_Manager = 2;
    /*工作人员*/
    int POSITION_TYPE_Worker = 3;


    /*1 报修 2 巡检 3 巡检点设置
    4 安防监控*/
    String APP_STAFF_PERMISSION_Malfunction = "1";
    /*2 巡检*/
    String APP_STAFF_PERMISSION_Patrol = "2";
    /*3 巡检点设置*/
    String APP_STAFF_PERMISSION_PatrolPointSetting = "3";
    /* 4 安防监控*/
    String APP_STAFF_PERMISSION_PatrolMonitor = "4";

    /*
    * 1 报修 2 巡检 3 巡检点设置
    4 安防监控
    * */
    String[] getAppStaffPermission();

    /* CustomerServices = 1,Manager = 2,Worker = 3*/

    int getPositionType();


    /**
     * Labor price per unit, as BigDecimal so that money stays exact.
     */
    BigDecimal getLaborUnitPrice();

    boolean isManager();
}
