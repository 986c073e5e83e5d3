/*
 * Creates and versions the local SQLite schema. One process-wide helper builds seven tables on
 * first open and, after a version change, drops them all and builds them again. Accounts, events
 * and Settings hold entities keyed by id, AccountsEvents and EventsSettings link them, and Leads
 * and Qualifications use composite keys that include the account.
 */
package com.belvotec.scanner.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which discards
     * every stored row.
     */
    private static final int DATABASE_VERSION = 22;
    private static final String DATABASE_NAME = "event_scanner";

    private static DatabaseHelper instance;

    /**
     * Lazily creates the single helper; synchronized so two threads cannot build two instances.
     * The application context is kept so that no shorter-lived context is held.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if(instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement places names into its template by position; in this one %4$s is the table
        // name and %1$s the integer primary key account_id.
        db.execSQL(String.format("CREATE TABLE %4$s (%1$s INTEGER PRIMARY KEY, %2$s TEXT, %3$s TEXT);",
                                 "account_id", "primary_email", "owner_name", "Accounts"));

        db.execSQL(String.format("CREATE TABLE %6$s (%1$s INTEGER PRIMARY KEY, %2$s TEXT, %3$s TEXT, %4$s INTEGER, %5$s INTEGER);",
                                 "event_id", "event_code", "event_name", "event_date_from",
                                 "event_date_to", "events"));

        db.execSQL(String.format("CREATE TABLE %7$s (%1$s INTEGER PRIMARY KEY, %2$s TEXT, %3$s TEXT, %4$s TEXT, %5$s TEXT, %6$s INTEGER);",
                                 "selector_id", "selector_name", "selector_type", "selection_variants",
                                 "selection_colors", "selector_order", "Settings"));

        // Link tables use the pair of ids as their primary key, so the same link can be stored
        // only once.
        db.execSQL(String.format("CREATE TABLE %3$s (%1$s INTEGER, %2$s INTEGER, PRIMARY KEY(%1$s, %2$s));",
                                 "event_id", "account_id", "AccountsEvents"));

        db.execSQL(String.format("CREATE TABLE %4$s (%1$s INTEGER, %2$s INTEGER, %3$s INTEGER, PRIMARY KEY(%1$s, %2$s));",
                                 "event_id", "setting_id", "setting_order",
                                 "EventsSettings"));

        // Leads is keyed by (account_id, visitor_id), so one visitor can be a lead for several
        // accounts; qualif_pending, full_lead and scanned_at are stored as integers.
        db.execSQL(String.format("CREATE TABLE %16$s (%1$s INTEGER, %2$s INTEGER, %3$s INTEGER, %4$s TEXT, %5$s TEXT, %6$s TEXT, %7$s TEXT, %8$s " +
                                 "TEXT, %9$s TEXT, %10$s TEXT, %11$s TEXT, %12$s INTEGER, %13$s INTEGER, %14$s TEXT, %15$s INTEGER, PRIMARY KEY" +
                                 "(%1$s, %2$s));",
                                 "account_id", "visitor_id", "event_id", "event_code",
                                 "name", "company", "facebook", "photo",
                                 "phone", "email", "position", "qualif_pending",
                                 "full_lead", "local_contact_uri", "scanned_at",
                                 "Leads"));

        // lead_id holds a lead's visitor id, and the three-column key allows one answer per
        // selector for each lead.
        db.execSQL(String.format("CREATE TABLE %5$s (%1$s INTEGER, %2$s INTEGER, %3$s INTEGER, %4$s TEXT, PRIMARY KEY(%1$s, %2$s, %3$s));",
                                 "account_id", "lead_id",
                                 "selector_id", "selected_value",
                                 "Qualifications"));
    }

    /**
     * Ignores both version numbers: every table is dropped and recreated empty, so an upgrade
     * loses all local data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", "Accounts"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", "events"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", "Settings"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", "AccountsEvents"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", "EventsSettings"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", "Leads"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", "Qualifications"));
        onCreate(db);
    }
}
