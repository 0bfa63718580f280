// A small stand-in for the ActiveAndroid library's From query part, written for this project
// with only what the app calls.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.List;

/**
 * A select query on one model class's table.
 */
public final class From<T extends Model> {

    private final Class<T> type;
    private String where;
    private Object[] args;
    private String orderBy;

    From(Class<T> type) {
        this.type = type;
    }

    /**
     * Keeps only rows matching the SQL clause, which is used as given; its "?" are bound to the
     * arguments as strings.
     */
    public From<T> where(String clause, Object... args) {
        this.where = clause;
        this.args = args;
        return this;
    }

    /** Orders the rows by the SQL clause, which is used as given. */
    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** Runs the query and returns the matching rows as models. */
    public List<T> execute() {
        return TableInfo.of(type).select(where, args, orderBy);
    }
}
