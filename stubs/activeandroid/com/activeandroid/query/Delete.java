// A small stand-in for the ActiveAndroid library's Delete query, written for this project with
// only what the app calls.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

/**
 * Deletes rows: {@code new Delete().from(Type.class).execute()} empties the table.
 */
public final class Delete {

    private Class<? extends Model> type;

    public Delete() {
    }

    /** Deletes from the given model class's table. */
    public Delete from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    /** Runs the delete. */
    public void execute() {
        if (type == null) {
            throw new IllegalStateException("from(Class) has not been called");
        }
        TableInfo.of(type).delete();
    }
}
