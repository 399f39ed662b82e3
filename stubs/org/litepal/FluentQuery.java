// Stand-in for org.litepal.FluentQuery (LitePal 3.x): a query built by LitePal.where.
package org.litepal;

import org.litepal.crud.Tables;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String mWhere;
    private final String[] mArgs;

    FluentQuery(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            mWhere = null;
            mArgs = new String[0];
        } else {
            mWhere = conditions[0];
            mArgs = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
    }

    /** The matching rows, in a list the caller may change. */
    public <T> List<T> find(Class<T> modelClass) {
        return Tables.query(modelClass, mWhere, mArgs);
    }
}
