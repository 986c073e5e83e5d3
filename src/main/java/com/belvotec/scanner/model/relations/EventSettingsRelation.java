/*
 * Holds the table name and the columns that link events to settings, plus an order column for each
 * link.
 */
package com.belvotec.scanner.model.relations;

public class EventSettingsRelation {
    public static final String TABLE_NAME = "EventsSettings";
    public static final String COLUMN_EVENT_ID = "event_id";
    public static final String COLUMN_SETTING_ID = "setting_id";
    public static final String COLUMN_ORDER = "setting_order";
}
