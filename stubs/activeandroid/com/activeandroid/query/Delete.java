// A small stand-in for the ActiveAndroid library's Delete query, written for this project with
// only what the app calls.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

/**
 * Deletes rows: {@code new Delete().from(Type.class).execute()}, optionally with a where clause.
 */
public final class Delete {

    private Class<? extends Model> type;
    private String where;
    private Object[] args;

    public Delete() {
    }

    /** Deletes from the given model class's table. */
    public Delete from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    /**
     * Deletes only rows matching the SQL clause, which is used as given; its "?" are bound to
     * the arguments as strings.
     */
    public Delete where(String clause, Object... args) {
        this.where = clause;
        this.args = args;
        return this;
    }

    /** Runs the delete. */
    public void execute() {
        if (type == null) {
            throw new IllegalStateException("from(Class) has not been called");
        }
        TableInfo.of(type).delete(where, args);
    }
}
