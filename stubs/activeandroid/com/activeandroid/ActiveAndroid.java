// A small stand-in for the ActiveAndroid library's ActiveAndroid class, written for this project
// with only what the app calls.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the app's database and runs transactions on it.
 */
public final class ActiveAndroid {

    private static final String DATABASE_NAME = "coremed.db";

    private static SQLiteDatabase sDatabase;

    /** Tables known to exist in {@link #sDatabase}; starts empty for every opened database. */
    private static Set<String> sCreatedTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * Opens the app's database. A second call closes the previous database and forgets
     * everything known about it.
     */
    public static synchronized void initialize(Context context) {
        if (sDatabase != null && sDatabase.isOpen()) {
            sDatabase.close();
        }
        sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        sCreatedTables = new HashSet<>();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sDatabase;
    }

    static synchronized boolean isTableCreated(SQLiteDatabase db, String table) {
        return db == sDatabase && sCreatedTables.contains(table);
    }

    static synchronized void markTableCreated(SQLiteDatabase db, String table) {
        if (db == sDatabase) {
            sCreatedTables.add(table);
        }
    }
}
