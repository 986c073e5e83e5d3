package com.belvotec.scanner.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one SQLiteDatabase of DatabaseHelper between threads: each DatabaseAdapter opens it once
 * and closes it once, and the database is closed when the last open is matched.
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    private final DatabaseHelper helper;
    private int openCounter;
    private SQLiteDatabase database;

    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(DatabaseHelper.getInstance(context));
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first");
        }
        return instance;
    }

    private DatabaseManager(DatabaseHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (++openCounter == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (--openCounter == 0) {
            database.close();
        }
    }
}
