package com.welbelia.fun.universalAnnounce.model.bean;

import com.welbelia.Module.bean.EstateInterface;

/**
 * The estate whose announcements the universal announce module shows.
 */
public interface AnnounceEstateInterface extends EstateInterface {
}
