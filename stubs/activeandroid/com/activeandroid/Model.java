// A small stand-in for the ActiveAndroid library's Model class, written for this project with
// only what the app calls.
package com.activeandroid;

/**
 * Base class of stored models. A subclass annotated with
 * {@link com.activeandroid.annotation.Table} is stored in that table, one column per field
 * annotated with {@link com.activeandroid.annotation.Column}, plus an "Id" key column.
 * <p>
 * Not Serializable on purpose: serializable subclasses rely on this public no-arg constructor,
 * and the row id is not carried along.
 */
public class Model {

    /** The row's own key in the "Id" column, or null before the first save. */
    Long rowId;

    public Model() {
    }

    /** Returns the row's own key, or null if the model has not been saved or loaded. */
    public Long getId() {
        return rowId;
    }

    /** Inserts the row, or updates it if it already has an id. */
    public void save() {
        TableInfo.of(getClass()).save(this);
    }
}
