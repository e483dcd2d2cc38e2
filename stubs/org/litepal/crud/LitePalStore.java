/*
 * Part of the stand-in for the LitePal ORM (not served by any registry): the SQLite storage
 * behind the stand-in DataSupport. One table per model class (named after the class), an
 * "id integer primary key autoincrement" column and one column per stored field. Tables are
 * created, and missing columns added, the first time a class is used.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Finds each model class's supported fields once by reflection, skipping static, transient and
 * synthetic ones, and caches them. Each insert, delete and query, and each update that has values,
 * first calls db(), which prepares that class's table once per store instance. Values go in
 * through ContentValues and come back from a Cursor field by field. An id field is never written
 * as a column value and is set from the row id. get() builds a new store, closing the old helper,
 * whenever the application context it returns changes.
 */
final class LitePalStore {
    static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static LitePalStore sInstance;
    private static Context sContext;

    private final SQLiteOpenHelper mHelper;
    private final Map<Class<?>, List<Field>> mFields = new HashMap<>();
    private final Set<Class<?>> mReadyTables = new HashSet<>();

    private LitePalStore(Context context) {
        // The database name and version 1 are fixed here and onCreate and onUpgrade do nothing,
        // unlike LitePal, which takes the name, version and mapped classes from litepal.xml and
        // upgrades its tables when the version rises.
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static synchronized LitePalStore get() {
        Context context = LitePalApplication.getContext();
        if (sInstance == null || sContext != context) {
            if (sInstance != null) {
                sInstance.mHelper.close();
            }
            sInstance = new LitePalStore(context);
            sContext = context;
        }
        return sInstance;
    }

    static String[] argsOf(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static boolean isSupported(Class<?> type) {
        return type == String.class || type == int.class || type == Integer.class
                || type == long.class || type == Long.class || type == short.class || type == Short.class
                || type == byte.class || type == Byte.class || type == boolean.class || type == Boolean.class
                || type == float.class || type == Float.class || type == double.class || type == Double.class
                || type == char.class || type == Character.class || type == Date.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) return "text";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "real";
        return "integer";
    }

    private static boolean isIdField(Field field) {
        Class<?> t = field.getType();
        return ID.equalsIgnoreCase(field.getName())
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    /** The stored fields of a model class: its own and its superclasses' up to DataSupport. */
    synchronized List<Field> fieldsOf(Class<?> modelClass) {
        List<Field> fields = mFields.get(modelClass);
        if (fields != null) return fields;
        fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                if (!isSupported(f.getType())) continue;
                String key = f.getName().toLowerCase(Locale.US);
                if (!names.add(key)) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        mFields.put(modelClass, fields);
        return fields;
    }

    private synchronized SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (!mReadyTables.contains(modelClass)) {
            String table = tableName(modelClass);
            Set<String> existing = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            try {
                int nameIdx = c.getColumnIndex("name");
                while (c.moveToNext()) existing.add(c.getString(nameIdx).toLowerCase(Locale.US));
            } finally {
                c.close();
            }
            List<Field> fields = fieldsOf(modelClass);
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                        .append(" (").append(ID).append(" integer primary key autoincrement");
                for (Field f : fields) {
                    if (isIdField(f)) continue;
                    sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
                }
                sql.append(')');
                db.execSQL(sql.toString());
            } else {
                for (Field f : fields) {
                    if (isIdField(f) || existing.contains(f.getName().toLowerCase(Locale.US))) continue;
                    db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
                }
            }
            mReadyTables.add(modelClass);
        }
        return db;
    }

    ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        for (Field f : fieldsOf(model.getClass())) {
            if (isIdField(f)) continue;
            Object v;
            try {
                v = f.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String col = f.getName();
            if (v == null) values.putNull(col);
            else if (v instanceof String) values.put(col, (String) v);
            else if (v instanceof Boolean) values.put(col, ((Boolean) v) ? 1 : 0);
            else if (v instanceof Character) values.put(col, String.valueOf(v));
            else if (v instanceof Date) values.put(col, ((Date) v).getTime());
            else if (v instanceof Float) values.put(col, (Float) v);
            else if (v instanceof Double) values.put(col, (Double) v);
            else if (v instanceof Number) values.put(col, ((Number) v).longValue());
        }
        return values;
    }

    void syncIdField(Object model, long id) {
        for (Field f : fieldsOf(model.getClass())) {
            if (!isIdField(f)) continue;
            try {
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) f.set(model, (int) id);
                else f.set(model, id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    synchronized long insert(Class<?> modelClass, ContentValues values) {
        SQLiteDatabase db = db(modelClass);
        if (values.size() == 0) {
            return db.insert(quote(tableName(modelClass)), ID, values);
        }
        return db.insert(quote(tableName(modelClass)), null, values);
    }

    synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        if (values.size() == 0) return 1;
        return db(modelClass).update(quote(tableName(modelClass)), values, ID + " = ?", new String[]{String.valueOf(id)});
    }

    synchronized int delete(Class<?> modelClass, String where, String[] args) {
        return db(modelClass).delete(quote(tableName(modelClass)), where, args);
    }

    synchronized <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy, String limit) {
        SQLiteDatabase db = db(modelClass);
        List<T> result = new ArrayList<>();
        Cursor c = db.query(quote(tableName(modelClass)), null, where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                result.add(read(modelClass, c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    private <T> T read(Class<T> modelClass, Cursor c) {
        T model;
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            model = ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
        long id = c.getLong(c.getColumnIndexOrThrow(ID));
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        for (Field f : fieldsOf(modelClass)) {
            try {
                if (isIdField(f)) {
                    syncIdField(model, id);
                    continue;
                }
                int idx = c.getColumnIndex(f.getName());
                if (idx < 0) continue;
                Class<?> t = f.getType();
                boolean isNull = c.isNull(idx);
                if (isNull) {
                    if (!t.isPrimitive()) f.set(model, null);
                    continue;
                }
                if (t == String.class) f.set(model, c.getString(idx));
                else if (t == int.class || t == Integer.class) f.set(model, c.getInt(idx));
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(idx));
                else if (t == short.class || t == Short.class) f.set(model, c.getShort(idx));
                else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(idx));
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(idx) != 0);
                else if (t == float.class || t == Float.class) f.set(model, c.getFloat(idx));
                else if (t == double.class || t == Double.class) f.set(model, c.getDouble(idx));
                else if (t == char.class || t == Character.class) {
                    String s = c.getString(idx);
                    if (s != null && s.length() > 0) f.set(model, s.charAt(0));
                } else if (t == Date.class) f.set(model, new Date(c.getLong(idx)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return model;
    }
}
