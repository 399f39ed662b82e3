// Part of the org.litepal stand-in (LitePal 3.x): maps entity classes to SQLite tables.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Table = simple class name; "id" key; one column per declared non-static, non-transient field. */
public final class Tables {

    private static SQLiteDatabase sCreatedIn;
    private static final Set<String> sCreated = new HashSet<>();

    private Tables() {
    }

    public static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        SQLiteDatabase db = open(modelClass);
        String sql = "SELECT * FROM " + modelClass.getSimpleName() + (where == null ? "" : " WHERE " + where);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            List<Field> fields = fields(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field, model);
                }
                ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Inserts new objects and updates saved ones, all or none. */
    public static boolean saveAll(Collection<? extends LitePalSupport> models) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Tables are made outside the transaction, so a rollback can't undo them.
        for (LitePalSupport model : models) {
            db = open(model.getClass());
        }
        List<LitePalSupport> inserted = new ArrayList<>();
        db.beginTransaction();
        try {
            for (LitePalSupport model : models) {
                String table = model.getClass().getSimpleName();
                ContentValues values = values(model);
                if (model.isSaved()) {
                    db.update(table, values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
                } else {
                    model.baseObjId = db.insertOrThrow(table, null, values);
                    inserted.add(model);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            // Rolled back: the new rows are gone again.
            for (LitePalSupport model : inserted) {
                model.baseObjId = 0;
            }
            return false;
        } finally {
            db.endTransaction();
        }
    }

    static int delete(LitePalSupport model) {
        SQLiteDatabase db = open(model.getClass());
        return db.delete(model.getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(model.baseObjId)});
    }

    /** The database, with the class's table made if it was missing. */
    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != sCreatedIn) {
            sCreatedIn = db;
            sCreated.clear();
        }
        String table = modelClass.getSimpleName();
        // A table is made once with CREATE TABLE IF NOT EXISTS and never altered, so a field added
        // to an entity later gets no column, and query then throws at getColumnIndexOrThrow;
        // LitePal instead adds the new columns when the version in litepal.xml is raised.
        if (!sCreated.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            sCreated.add(table);
        }
        return db;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only these six types get a column in this stub; a field of any other type, such as a boxed
     * Integer or a Date, is skipped by fields and never stored or read back, while LitePal also
     * maps boxed numbers, short, char and Date.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == double.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else {
                    values.put(name, (Double) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void read(Cursor cursor, int column, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(model, cursor.isNull(column) ? null : cursor.getString(column));
        } else if (type == int.class) {
            field.setInt(model, cursor.getInt(column));
        } else if (type == long.class) {
            field.setLong(model, cursor.getLong(column));
        } else if (type == boolean.class) {
            field.setBoolean(model, cursor.getInt(column) != 0);
        } else if (type == float.class) {
            field.setFloat(model, cursor.getFloat(column));
        } else {
            field.setDouble(model, cursor.getDouble(column));
        }
    }
}
