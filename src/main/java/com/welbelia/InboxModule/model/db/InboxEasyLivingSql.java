/*
 * Holds one saved easy-living necessity entry as a LitePal row. Because it extends DataSupport,
 * each private field becomes a column. InboxUtils.addToFavorNecessity fills the row through the
 * setters and then calls save(). Unlike the shop and notice tables, the class has no language or
 * estate column, so its rows are not split by display language.
 */
package com.welbelia.InboxModule.model.db;

import org.litepal.crud.DataSupport;

public class InboxEasyLivingSql extends DataSupport {
    private long NecessityId;
    private String NecessitySimChiName;
    /**
     * This is the id that InboxUtils.isInFavourite compares against for LIVING_DB lookups.
     * NecessityId is stored but is not used in that check.
     */
    private long NecessityClassId;
    private String NecessityClassChiName;
    private String NecessityClassEngName;
    private String NecessityClassImage;

    public long getNecessityId() {
        return NecessityId;
    }

    public void setNecessityId(long necessityId) {
        NecessityId = necessityId;
    }

    public String getNecessitySimChiName() {
        return NecessitySimChiName;
    }

    public void setNecessitySimChiName(String necessitySimChiName) {
        NecessitySimChiName = necessitySimChiName;
    }

    public long getNecessityClassId() {
        return NecessityClassId;
    }

    public void setNecessityClassId(long necessityClassId) {
        NecessityClassId = necessityClassId;
    }

    public String getNecessityClassChiName() {
        return NecessityClassChiName;
    }

    public void setNecessityClassChiName(String necessityClassChiName) {
        NecessityClassChiName = necessityClassChiName;
    }

    public String getNecessityClassEngName() {
        return NecessityClassEngName;
    }

    public void setNecessityClassEngName(String necessityClassEngName) {
        NecessityClassEngName = necessityClassEngName;
    }

    public String getNecessityClassImage() {
        return NecessityClassImage;
    }

    public void setNecessityClassImage(String necessityClassImage) {
        NecessityClassImage = necessityClassImage;
    }
}
