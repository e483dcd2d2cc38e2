package com.welbelia.Module.moduleImpl.view.inter;

/**
 * A view that can show a place on a map.
 */
public interface MapOpenView {

    /**
     * This takes both an address and coordinates for the same place, plus the name to show.
     */
    void openMap(String storeAddress, double storeLatitude, double storeLongitude, String storeName);
}
