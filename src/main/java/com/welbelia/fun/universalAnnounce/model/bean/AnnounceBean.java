package com.welbelia.fun.universalAnnounce.model.bean;

/**
 * One announcement of the universal announce module; it is the announce module's server bean, so
 * the presenters of com.welbelia.AnnounceModule serve these pages too.
 */
public class AnnounceBean extends com.welbelia.AnnounceModule.model.bean.AnnounceBean {
}
