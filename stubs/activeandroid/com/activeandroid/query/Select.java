// A small stand-in for the ActiveAndroid library's Select query, written for this project with
// only what the app calls.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query for rows: {@code new Select().from(Type.class).where(...).orderBy(...).execute()}.
 */
public final class Select {

    public Select() {
    }

    /** Selects rows of the given model class's table. */
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }
}
