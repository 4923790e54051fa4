/*
 * Stand-in for the LitePal ORM (not served): a small working replacement on the platform's SQLite, with the
 * calls the app makes. Models extend LitePalSupport; see Store for the mapping.
 */
package org.litepal;

import android.content.Context;

import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        Store.initialize(context);
    }

    /** conditions[0] is the SQL condition with ? placeholders, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Store.query(modelClass, null, null, null);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = Store.query(modelClass, "id = ?", new String[]{String.valueOf(id)}, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
