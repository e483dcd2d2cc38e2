/*
 * Stand-in for org.litepal.crud.DataSupport of the LitePal ORM (not served by any registry).
 * A model class that extends it is stored in an SQLite table named after the class, with an
 * auto-increment "id" column and one column per field (found by reflection). Only the members
 * that the app calls are here: save, findAll, findFirst, deleteAll and where(...).order(...).find.
 * Values always go to SQLite as bound parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;

import java.util.List;

public class DataSupport {
    /** Row id of this object once saved or read back; 0 while not stored. */
    long baseObjId;

    protected DataSupport() {
    }

    /**
     * Inserts the object, or updates its row when it was saved or read back before.
     * Returns false when the database refused the write.
     */
    public synchronized boolean save() {
        try {
            LitePalStore store = LitePalStore.get();
            ContentValues values = store.toValues(this);
            // A saved object whose row is gone is inserted again here; LitePal's save only updates
            // it.
            if (baseObjId > 0 && store.update(getClass(), values, baseObjId) > 0) {
                return true;
            }
            long id = store.insert(getClass(), values);
            if (id <= 0) {
                return false;
            }
            baseObjId = id;
            store.syncIdField(this, id);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalStore.get().query(modelClass, null, null, null, null);
    }

    /** The row with the smallest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalStore.get().query(modelClass, null, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Deletes the rows matching conditions[0] (a where clause with ? placeholders) bound to the
     * remaining entries; with no conditions every row is deleted. Returns the number deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = LitePalStore.argsOf(conditions);
        }
        return LitePalStore.get().delete(modelClass, where, args);
    }

    /** Starts a query: conditions[0] is the where clause, the rest its ? arguments. */
    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        if (conditions != null && conditions.length > 0) {
            query.mWhere = conditions[0];
            query.mArgs = LitePalStore.argsOf(conditions);
        }
        return query;
    }
}
