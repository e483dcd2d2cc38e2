/*
 * Top-level factory that hands out one sub-factory per screen: the list of classes, the list of
 * items within a chosen NecessityClass, and the detail of one NecessityItem. Each method receives
 * the Context and NecessityConfiguration, and the later screens also receive the class or item the
 * user picked.
 */
package com.welbelia.NecessityModule.gui;

import android.content.Context;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;

public interface NecessityUiFactory {

    NecessityClassListUiFactory CreateNecessityClassListUIfactory(
            Context context, NecessityConfiguration necessityConfiguration);

    NecessityItemListUiFactory CreateNecessityItemListUIfactory(
            Context context, NecessityConfiguration necessityConfiguration,
            NecessityClass necessityClass);

    NecessityDetailUiFactory CreateNecessityDetailUIfactory(Context context,
                                                            NecessityConfiguration necessityConfiguration,
                                                            NecessityClass necessityClass2,
                                                            NecessityItem necessityObj2);

}
