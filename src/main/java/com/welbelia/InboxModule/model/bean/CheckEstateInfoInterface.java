/*
 * Accessors for an update-check result. It extends Serializable, so the fields of implementing
 * classes must be serializable as well.
 */
package com.welbelia.InboxModule.model.bean;

import java.io.Serializable;

public interface CheckEstateInfoInterface extends Serializable {
    void setHasUpdate(boolean IsRecentUpdate);

    void setHasUpdateCounts(int HasUpdateCounts);

    boolean isHasUpdate();

    int getHasUpdateCounts();

    String getEstateInfoType();

    void setEstateInfoType(String estateInfoType);

    void setLastUpdateTime(String lastUpdateTime);

    String getLastUpdateTime();
}
