/*
 * Stand-in for org.litepal.crud.ClusterQuery of the LitePal ORM (not served by any registry):
 * the chained query that DataSupport.where(...) starts.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    String mWhere;
    String[] mArgs;
    String mOrderBy;

    ClusterQuery() {
    }

    /** An ORDER BY clause such as "id desc". */
    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.get().query(modelClass, mWhere, mArgs, mOrderBy, null);
    }
}
