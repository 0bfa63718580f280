// Part of a small stand-in for the ActiveAndroid library, written for this project with only
// what the app calls: the table mapping and SQL used by Model and the query classes.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of one model class: its name and its {@link Column} fields, with the SQL to create
 * the table, save a model and select or delete rows.
 */
public final class TableInfo {

    private static final String ID_COLUMN = "Id";

    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    private final Class<? extends Model> type;
    private final String name;
    private final List<Field> fields = new ArrayList<>();
    private final List<Column> columns = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table annotation");
        }
        this.type = type;
        this.name = table.name();
        collectColumns(type);
    }

    /** Returns the table of the given model class, which must be annotated with {@link Table}. */
    public static TableInfo of(Class<? extends Model> type) {
        return CACHE.computeIfAbsent(type, t -> new TableInfo(type));
    }

    /** Adds the column fields of the class and its superclasses, superclass fields first. */
    private void collectColumns(Class<?> c) {
        if (c == null || c == Model.class) {
            return;
        }
        collectColumns(c.getSuperclass());
        for (Field field : c.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Class<?> t = field.getType();
            if (t != String.class && t != boolean.class && t != Boolean.class) {
                throw new IllegalArgumentException("Unsupported column type " + t.getName()
                        + " of " + c.getName() + "." + field.getName());
            }
            field.setAccessible(true);
            fields.add(field);
            columns.add(column);
        }
    }

    /**
     * Returns the rows matching the where clause (null for all), ordered by orderBy (null for
     * no order). The arguments are bound to the clause's "?" as strings.
     */
    public <T extends Model> List<T> select(String where, Object[] args, String orderBy) {
        StringBuilder sql = new StringBuilder("SELECT ").append(quote(ID_COLUMN));
        for (Column column : columns) {
            sql.append(", ").append(quote(column.name()));
        }
        sql.append(" FROM ").append(quote(name));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database().rawQuery(sql.toString(), toStrings(args))) {
            while (cursor.moveToNext()) {
                result.add(this.<T>read(cursor));
            }
        }
        return result;
    }
    /** Deletes all rows. */
    public void delete() {
        database().execSQL("DELETE FROM " + quote(name));
    }

    /** Inserts the model's row, or updates it by its id once it has one. */
    void save(Model model) {
        SQLiteDatabase db = database();
        StringBuilder sql = new StringBuilder();
        if (model.rowId == null) {
            StringBuilder values = new StringBuilder();
            sql.append("INSERT INTO ").append(quote(name)).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(quote(columns.get(i).name()));
                values.append(i > 0 ? ", ?" : "?");
            }
            sql.append(") VALUES (").append(values).append(')');
        } else {
            sql.append("UPDATE ").append(quote(name)).append(" SET ");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(quote(columns.get(i).name())).append(" = ?");
            }
            sql.append(" WHERE ").append(quote(ID_COLUMN)).append(" = ?");
        }
        try (SQLiteStatement statement = db.compileStatement(sql.toString())) {
            for (int i = 0; i < fields.size(); i++) {
                Object value = get(fields.get(i), model);
                if (value == null) {
                    statement.bindNull(i + 1);
                } else if (value instanceof Boolean) {
                    statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
                } else {
                    statement.bindString(i + 1, (String) value);
                }
            }
            if (model.rowId == null) {
                model.rowId = statement.executeInsert();
            } else {
                statement.bindLong(fields.size() + 1, model.rowId);
                statement.executeUpdateDelete();
            }
        }
    }

    /** Builds a model from the cursor's current row: the id at index 0, then the columns. */
    @SuppressWarnings("unchecked")
    private <T extends Model> T read(Cursor cursor) {
        T model;
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = (T) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
        model.rowId = cursor.getLong(0);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            int index = i + 1;
            boolean isNull = cursor.isNull(index);
            Object value;
            if (field.getType() == String.class) {
                value = isNull ? null : cursor.getString(index);
            } else if (field.getType() == boolean.class) {
                value = !isNull && cursor.getLong(index) != 0;
            } else {
                value = isNull ? null : Boolean.valueOf(cursor.getLong(index) != 0);
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot set " + field, e);
            }
        }
        return model;
    }

    /** Returns the current database, with this table created in it if needed. */
    private SQLiteDatabase database() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (ActiveAndroid.isTableCreated(db, name)) {
            return db;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                .append(" (").append(quote(ID_COLUMN)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < columns.size(); i++) {
            boolean isText = fields.get(i).getType() == String.class;
            sql.append(", ").append(quote(columns.get(i).name())).append(isText ? " TEXT" : " INTEGER");
        }
        sql.append(')');
        db.execSQL(sql.toString());
        for (Column column : columns) {
            if (column.index()) {
                db.execSQL("CREATE INDEX IF NOT EXISTS " + quote("index_" + name + "_" + column.name())
                        + " ON " + quote(name) + " (" + quote(column.name()) + ")");
            }
        }
        // A table made inside a transaction disappears again if the transaction is rolled
        // back, so it is only remembered when made outside one.
        if (!db.inTransaction()) {
            ActiveAndroid.markTableCreated(db, name);
        }
        return db;
    }

    private static Object get(Field field, Model model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read " + field, e);
        }
    }

    private static String[] toStrings(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i].toString();
        }
        return strings;
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }
}
