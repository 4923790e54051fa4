/*
 * Part of the LitePal stand-in: the SQLite side. assets/litepal.xml gives the database name and version
 * (<dbname value=".."/>, <version value=".."/>, <mapping class=".."/> entries); a table per model class, named
 * after the class, with an "id" key and one column per non-static, non-transient field of the types the models
 * use (String, int, long, boolean as 0/1). Tables are made on first use. Values always go to SQLite as bound
 * parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Store {

    private static Context sContext;
    private static SQLiteDatabase sDb;
    private static final Set<Class<?>> sReady = new HashSet<>();

    private Store() {
    }

    static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
        sDb = null;
        sReady.clear();
    }

    private static synchronized SQLiteDatabase db() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (sDb == null || !sDb.isOpen()) {
            String name = "litepal";
            int version = 1;
            List<String> mapped = new ArrayList<>();
            // A missing or unreadable litepal.xml is ignored here and the defaults above are used,
            // whereas LitePal throws when it cannot find or parse that file.
            try (InputStream in = sContext.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(parser.getName())) {
                        mapped.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                // no or unreadable litepal.xml: the defaults, tables made on first use
            }
            if (!name.endsWith(".db")) {
                name = name + ".db";
            }
            sDb = sContext.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            // Only the version number is stored and no upgrade runs when it rises, unlike LitePal,
            // which then adds and drops columns to match the models.
            sDb.setVersion(version);
            sReady.clear();
            for (String className : mapped) {
                try {
                    ensureTable(sDb, Class.forName(className.trim()));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class: " + className, e);
                }
            }
        }
        return sDb;
    }

    public static synchronized long save(LitePalSupport model, long id) {
        SQLiteDatabase db = db();
        ensureTable(db, model.getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass())) {
            put(values, field, model);
        }
        if (id > 0 && db.update(table(model.getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return id;
        }
        return db.insertOrThrow(table(model.getClass()), null, values);
    }

    public static synchronized int delete(LitePalSupport model, long id) {
        SQLiteDatabase db = db();
        ensureTable(db, model.getClass());
        return db.delete(table(model.getClass()), "id = ?", new String[]{String.valueOf(id)});
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        SQLiteDatabase db = db();
        ensureTable(db, modelClass);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(table(modelClass), null, where, args, null, null, "id", limit)) {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(cursor, index, field, model);
                    }
                }
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                if (model instanceof LitePalSupport) {
                    setBaseObjId((LitePalSupport) model, id);
                }
                rows.add(model);
            }
        }
        return rows;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        if (sReady.contains(modelClass)) {
            return;
        }
        String table = table(modelClass);
        // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a field added to a
        // model later has no column, and saving that model fails in SQLite.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table
                + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        sReady.add(modelClass);
    }

    /** The model's column fields, from the class up to (not including) LitePalSupport; "id" is the key. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // A field named id is skipped and never set on reads, while LitePal fills a
                // model's id field with the row id.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || "id".equalsIgnoreCase(field.getName()) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Fields of other types, such as float, double or Date, are skipped and never stored, while
     * LitePal maps those to columns as well.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static void put(ContentValues values, Field field, Object model) {
        String key = field.getName();
        Object value;
        try {
            value = field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object model) {
        Class<?> type = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(model, null);
                }
            } else if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == boolean.class) {
                field.set(model, cursor.getLong(index) != 0);
            } else if (type == int.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == long.class) {
                field.set(model, cursor.getLong(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }

    private static void setBaseObjId(LitePalSupport model, long id) {
        try {
            Field field = LitePalSupport.class.getDeclaredField("baseObjId");
            field.setAccessible(true);
            field.setLong(model, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
