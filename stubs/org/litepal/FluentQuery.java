/* Part of the LitePal stand-in: a query with a condition, run by find/findFirst. */
package org.litepal;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            where = null;
            args = null;
        } else {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
    }

    public <T> List<T> find(Class<T> modelClass) {
        // Rows come back sorted by id here, while LitePal sorts only after order().
        return Store.query(modelClass, where, args, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = Store.query(modelClass, where, args, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
