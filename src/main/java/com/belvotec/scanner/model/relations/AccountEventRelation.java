/*
 * Holds the table name and the two id column names that link accounts to events.
 */
package com.belvotec.scanner.model.relations;

public class AccountEventRelation {
    public static final String TABLE_NAME = "AccountsEvents";
    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_EVENT_ID = "event_id";
}
