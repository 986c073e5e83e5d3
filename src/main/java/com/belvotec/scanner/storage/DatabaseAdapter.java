/*
 * Reads and writes the scanner's local SQLite data: accounts with their events, each event's
 * ordered settings, scanned leads and their qualification answers. Reads build model objects
 * through their builders, and nested objects are filled by further queries on the same connection.
 * So selectBusinessAccount calls selectEvents, which calls selectSettings for each event, and
 * every lead read calls selectQualificationsForLead. Writes update a row first and insert it only
 * when no row matched, so an existing row keeps its key. The one db handle is opened when the
 * adapter is constructed, and the transaction helpers must be called in the order begin, commit,
 * end.
 */
package com.belvotec.scanner.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.belvotec.scanner.core.LeadSort;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.LeadQualificationModel;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.SettingsModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class DatabaseAdapter {
    /**
     * Log tag used by the lead create and update messages.
     */
    private static final String TAG = "DatabaseAdapter";
    /**
     * Compile-time switch for the lead log lines; while it is true, each lead insert or update
     * writes to the log.
     */
    private static final boolean DEBUG = true;

    /**
     * FROM clause pairing each EventsSettings link with its Settings row by matching
     * EventsSettings.setting_id to Settings.selector_id. The LEFT JOIN keeps a link row even when
     * its setting is absent, leaving the Settings columns null. Filtering on event_id and sorting
     * on setting_order work unqualified because only EventsSettings has those columns.
     */
    private static final String EVENT_SETTINGS_TABLE = String.format("%1$s LEFT JOIN %2$s on %1$s.%3$s = %2$s.%4$s",
                                                                     "EventsSettings",
                                                                     "Settings",
                                                                     "setting_id",
                                                                     "selector_id");

    /**
     * FROM clause pairing each AccountsEvents link with its events row on event_id, so filtering
     * by account_id yields one account's events; account_id exists only in the link table.
     */
    private static final String ACCOUNT_EVENTS_TABLE = String.format("%1$s LEFT JOIN %2$s on %1$s.%3$s = %2$s.%4$s",
                                                                     "AccountsEvents",
                                                                     "events",
                                                                     "event_id",
                                                                     "event_id");

    /**
     * Connection taken from the shared DatabaseManager as the adapter is constructed; every method
     * here runs on this handle.
     */
    private SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

    /**
     * Releases the connection through DatabaseManager; synchronized so concurrent close calls on
     * one adapter run one at a time.
     */
    public synchronized void close() {
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Starts a transaction on the shared handle; callers pair it with endTransaction in a finally
     * block, calling commitTransaction first if the work succeeded.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * Only marks the current transaction successful; nothing is committed until endTransaction,
     * and without this mark endTransaction rolls the changes back.
     */
    public void commitTransaction() {
        db.setTransactionSuccessful();
    }

    /**
     * Ends the innermost transaction, committing or rolling back depending on whether
     * commitTransaction was called since the matching begin.
     */
    public void endTransaction() {
        db.endTransaction();
    }

    /**
     * Loads one account's contact fields and then its events; returns null when no Accounts row
     * has the id, and the event query is then skipped.
     */
    public AccountModel selectBusinessAccount(long accountId) {
        AccountModel.Builder accountBuilder = AccountModel.builder().setId(accountId);
        String[] fields = {"primary_email", "owner_name"};
        // Builds a clause such as 'account_id = 42'; the id is formatted straight into the text,
        // so no selection args are passed.
        String where = String.format("%1$s = %2$d", "account_id", accountId);
        Cursor c = db.query("Accounts", fields, where, null, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            accountBuilder.setPrimaryEmail(c.getString(c.getColumnIndex("primary_email")));
            accountBuilder.setOwnerName(c.getString(c.getColumnIndex("owner_name")));
        } finally {
            // The cursor is closed before selectEvents runs, so this method never holds two open
            // cursors.
            c.close();
        }
        return accountBuilder.setEvents(selectEvents(accountId)).build();
    }

    /**
     * Collects the account's events, each with its settings loaded by one further query per event.
     * The result is a HashSet, which does not preserve the event_code order of the query.
     */
    public Set<EventModel> selectEvents(long accountId) {
        Set<EventModel> events = new HashSet<>();
        String where = String.format("%1$s = %2$d", "account_id", accountId);
        Cursor c = db.query(ACCOUNT_EVENTS_TABLE, null, where, null, null, null, "event_code");
        try {
            if (c.moveToFirst()) {
                do {
                    long evId = c.getLong(c.getColumnIndex("event_id"));
                    // Event dates are stored as epoch milliseconds, with 0 meaning no date; a
                    // stored 0 comes back as null, matching what createOrUpdateEvent writes for a
                    // null date.
                    long tStart = c.getLong(c.getColumnIndex("event_date_from"));
                    long tEnd = c.getLong(c.getColumnIndex("event_date_to"));
                    EventModel ev = EventModel.builder()
                                              .setId(evId)
                                              .setEventCode(c.getString(c.getColumnIndex("event_code")))
                                              .setEventName(c.getString(c.getColumnIndex("event_name")))
                                              .setDateFrom(tStart > 0 ? new Date(tStart) : null)
                                              .setDateTo(tEnd > 0 ? new Date(tEnd) : null)
                                              .setSettings(selectSettings(evId))
                                              .build();
                    events.add(ev);
                }
                while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return events;
    }

    /**
     * Returns the event's settings sorted by setting_order, the 1-based position
     * createOrUpdateEvent recorded. Each model's id is the link's setting_id, which equals the
     * joined Settings.selector_id.
     */
    public List<SettingsModel> selectSettings(long eventId) {
        List<SettingsModel> settings = new ArrayList<>();
        String where = String.format("%1$s = %2$d", "event_id", eventId);
        Cursor c = db.query(EVENT_SETTINGS_TABLE, null, where, null, null, null, "setting_order");
        try {
            if (c.moveToFirst()) {
                do {
                    // Options and colors are read back from the JSON array text that
                    // createOrUpdateSetting writes into selection_variants and selection_colors.
                    settings.add(SettingsModel.builder()
                                              .setId(c.getLong(c.getColumnIndex("setting_id")))
                                              .setSelectorName(c.getString(c.getColumnIndex("selector_name")))
                                              .setOrder(c.getInt(c.getColumnIndex("selector_order")))
                                              .setSelectorType(SelectorType.forJsonValue(c.getString(c.getColumnIndex("selector_type"))))
                                              .setSelectorOptions(StorageUtils.jsonArrayToStringImmutableList(c.getString(c.getColumnIndex("selection_variants"))))
                                              .setSelectorColors(StorageUtils.jsonArrayToStringImmutableList(c.getString(c.getColumnIndex("selection_colors"))))
                                              .build());
                }
                while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return settings;
    }

    /**
     * Loads settings straight from Settings by selector id, with no event order and no requested
     * sort; ids that have no row are simply absent from the list.
     */
    public List<SettingsModel> selectSettingsByIds(long... ids) {
        List<SettingsModel> settings = new ArrayList<>();
        // StorageUtils builds the IN clause over selector_id from the varargs ids.
        String where = StorageUtils.createWhereIn("selector_id", ids);
        Cursor c = db.query("Settings", null, where, null, null, null, null);
        try {
            if (c.moveToFirst()) {
                do {
                    settings.add(SettingsModel.builder()
                                              .setId(c.getLong(c.getColumnIndex("selector_id")))
                                              .setSelectorName(c.getString(c.getColumnIndex("selector_name")))
                                              .setOrder(c.getInt(c.getColumnIndex("selector_order")))
                                              .setSelectorType(SelectorType.forJsonValue(c.getString(c.getColumnIndex("selector_type"))))
                                              .setSelectorOptions(StorageUtils.jsonArrayToStringImmutableList(c.getString(c.getColumnIndex("selection_variants"))))
                                              .setSelectorColors(StorageUtils.jsonArrayToStringImmutableList(c.getString(c.getColumnIndex("selection_colors"))))
                                              .build());
                }
                while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return settings;
    }

    /**
     * Finds one lead by visitor_id and account_id, which together form the Leads primary key, so
     * at most one row matches; returns null when none does.
     */
    public LeadModel selectLead(LeadModel.LeadId id) {
        List<LeadModel> leads = selectLeadsForWhere(String.format("%s = %d AND %s = %d",
                                                                  "visitor_id", id.visitorId,
                                                                  "account_id", id.accountId));
        return leads.size() > 0 ? leads.get(0) : null;
    }

    /**
     * Loads an account's leads that belong to any of the given events, in the current LeadSort
     * order; account 5 with events {3, 7} queries 'account_id = 5 AND event_id IN (3, 7)'.
     */
    public List<LeadModel> selectLeadsForEvents(long accountId, Collection<Long> eventIds) {
        String whereIn = buildWhereForIdsIn("event_id", eventIds);
        return selectLeadsForWhere(String.format("%s = %d AND %s", "account_id", accountId, whereIn));
    }

    /**
     * Groups every lead with qualif_pending set by its account id, keeping the sort order within
     * each list. Leads of accounts 1, 2, 1 give {1: [first, third], 2: [second]}; an empty map
     * means nothing is pending.
     */
    public Map<Long, List<LeadModel>> selectLeadsWithPendingQualifications() {
        List<LeadModel> allLeads = selectLeadsForWhere("qualif_pending > 0");
        Map<Long, List<LeadModel>> ret = new HashMap<>();
        for (LeadModel lead : allLeads) {
            List<LeadModel> bin = ret.get(lead.accountId());
            if (bin == null) {
                bin = new ArrayList<>();
                ret.put(lead.accountId(), bin);
            }
            bin.add(lead);
        }
        return ret;
    }

    /**
     * Joins the ids into a comma-separated IN list, with a separator before every id after the
     * first. A null element throws NullPointerException at longValue().
     */
    private String buildWhereForIdsIn(String columnName, Collection<Long> ids) {
        StringBuilder where = new StringBuilder(String.format("%s IN (", columnName));
        int i = 0;
        for (Long id : ids) {
            if (i > 0) {
                where.append(", ");
            }
            where.append(id.longValue());
            ++i;
        }
        where.append(')');
        return where.toString();
    }

    /**
     * Shared row-to-LeadModel mapping for the lead queries, sorted by the expression of the
     * currently selected LeadSort; each row costs one extra Qualifications query.
     */
    private List<LeadModel> selectLeadsForWhere(String where) {
        List<LeadModel> result = new ArrayList<>();
        Cursor c = db.query("Leads", null, where, null, null, null, LeadSort.getSort().getDbSortExpr());
        try {
            if (c.moveToFirst()) {
                do {
                    LeadModel.LeadId leadId = new LeadModel.LeadId(c.getLong(c.getColumnIndex("account_id")),
                            c.getLong(c.getColumnIndex("visitor_id")));
                    Map<Long, LeadQualificationModel> qualifs = selectQualificationsForLead(leadId);
                    // A null local_contact_uri stays null instead of being parsed; a scan time is
                    // only turned into a date when the stored value is above 0.
                    String localUriStr = c.getString(c.getColumnIndex("local_contact_uri"));
                    long scanT = c.getLong(c.getColumnIndex("scanned_at"));
                    // qualif_pending and full_lead are stored as 0 or 1 integers and read back as
                    // booleans with > 0.
                    LeadModel lead = LeadModel.builder()
                                              .setLeadId(leadId)
                                              .setEventId(c.getLong(c.getColumnIndex("event_id")))
                                              .setEventCode(c.getString(c.getColumnIndex("event_code")))
                                              .setName(c.getString(c.getColumnIndex("name")))
                                              .setCompany(c.getString(c.getColumnIndex("company")))
                                              .setFacebookUrl(c.getString(c.getColumnIndex("facebook")))
                                              .setPhotoUrl(c.getString(c.getColumnIndex("photo")))
                                              .setPhone(c.getString(c.getColumnIndex("phone")))
                                              .setEmail(c.getString(c.getColumnIndex("email")))
                                              .setPosition(c.getString(c.getColumnIndex("position")))
                                              .setPendingQualifications(c.getInt(c.getColumnIndex("qualif_pending")) > 0)
                                              .setFullLead(c.getInt(c.getColumnIndex("full_lead")) > 0)
                                              .setLocalContactUri(localUriStr != null ? Uri.parse(localUriStr) : null)
                                              .setQualifications(qualifs)
                                              .setScannedAt(scanT > 0 ? new Date(scanT) : null)
                                              .build();
                    result.add(lead);
                }
                while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Returns the account's lead with the largest scanned_at, or null when the account has none;
     * the DESC order with limit 1 bypasses LeadSort. SQLite sorts NULL lowest, so leads without a
     * scan time come after timed ones here.
     */
    @Nullable
    public LeadModel selectLastScannedLead(long accountId) {
        String where = String.format("%s = %d", "account_id", accountId);
        Cursor c = db.query("Leads", null, where, null, null, null, "scanned_at DESC", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            LeadModel.LeadId leadId = new LeadModel.LeadId(c.getLong(c.getColumnIndex("account_id")),
                    c.getLong(c.getColumnIndex("visitor_id")));
            Map<Long, LeadQualificationModel> qualifs = selectQualificationsForLead(leadId);
            String localUriStr = c.getString(c.getColumnIndex("local_contact_uri"));
            long scanT = c.getLong(c.getColumnIndex("scanned_at"));
            // Same column mapping as selectLeadsForWhere; a change to the Leads columns must be
            // made in both.
            return LeadModel.builder()
                            .setLeadId(leadId)
                            .setEventId(c.getLong(c.getColumnIndex("event_id")))
                            .setEventCode(c.getString(c.getColumnIndex("event_code")))
                            .setName(c.getString(c.getColumnIndex("name")))
                            .setCompany(c.getString(c.getColumnIndex("company")))
                            .setFacebookUrl(c.getString(c.getColumnIndex("facebook")))
                            .setPhotoUrl(c.getString(c.getColumnIndex("photo")))
                            .setPhone(c.getString(c.getColumnIndex("phone")))
                            .setEmail(c.getString(c.getColumnIndex("email")))
                            .setPosition(c.getString(c.getColumnIndex("position")))
                            .setPendingQualifications(c.getInt(c.getColumnIndex("qualif_pending")) > 0)
                            .setFullLead(c.getInt(c.getColumnIndex("full_lead")) > 0)
                            .setLocalContactUri(localUriStr != null ? Uri.parse(localUriStr) : null)
                            .setQualifications(qualifs)
                            .setScannedAt(scanT > 0 ? new Date(scanT) : null)
                            .build();
        } finally {
            c.close();
        }
    }

    /**
     * Reads only qualif_pending for one lead; a lead with no stored row reports false, the same as
     * a lead with nothing pending.
     */
    public boolean selectPendingQualificationStatusForLead(LeadModel.LeadId id) {
        String where = String.format("%s = %d AND %s = %d", "account_id", id.accountId, "visitor_id", id.visitorId);
        Cursor c = db.query("Leads", new String[]{"qualif_pending"}
                , where, null, null, null, null, "1");
        try {
            if (!c.moveToFirst()) {
                return false;
            }
            // Column 0 is qualif_pending, the only column requested.
            return c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Maps selector id to the lead's chosen value. The Qualifications key (account_id, lead_id,
     * selector_id) allows one row per selector, so no map entry is overwritten.
     */
    public Map<Long, LeadQualificationModel> selectQualificationsForLead(LeadModel.LeadId leadId) {
        Map<Long, LeadQualificationModel> qualifications = new HashMap<>(10);
        // The lead_id column holds the lead's visitorId, matching what setLeadQualification
        // writes.
        String where = String.format("%s = %d AND %s = %d", "lead_id", leadId.visitorId, "account_id", leadId.accountId);
        Cursor c = db.query("Qualifications", null, where, null, null, null, null);
        try {
            if (c.moveToFirst()) {
                do {
                    long selectorId = c.getLong(c.getColumnIndex("selector_id"));
                    LeadQualificationModel model = LeadQualificationModel.builder()
                                                                         .setVisitorId(leadId.visitorId)
                                                                         .setAccountId(leadId.accountId)
                                                                         .setSelectorId(selectorId)
                                                                         .setSelectedValue(c.getString(c.getColumnIndex("selected_value")))
                                                                         .build();
                    qualifications.put(selectorId, model);
                }
                while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return qualifications;
    }

    /**
     * Upserts the account, then each of its events with their settings, then replaces the
     * account's event links with exactly the events given. All of this runs in one transaction, so
     * an exception before commitTransaction rolls everything back.
     */
    public void createOrUpdateAccount(AccountModel account) {
        beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("primary_email", account.primaryEmail());
            values.put("owner_name", account.ownerName());
            // update returns the number of rows changed; 0 means no row has this id yet, so
            // account_id is added and the row is inserted.
            if (db.update("Accounts", values, String.format("%1$s = %2$d", "account_id", account.id()), null) == 0) {
                values.put("account_id", account.id());
                db.insert("Accounts", null, values);
            }

            // Collecting ids in a set drops duplicates, which would otherwise collide with the
            // (event_id, account_id) primary key of AccountsEvents.
            Set<Long> eventIds = new HashSet<>();
            for (EventModel event : account.events()) {
                eventIds.add(event.id());
                // createOrUpdateEvent opens its own transaction, which nests inside this one;
                // Android commits the outer transaction only if every nested one was marked
                // successful.
                createOrUpdateEvent(event);
            }
            // Old links are deleted first, so an event no longer listed is unlinked from this
            // account while its events row remains.
            db.delete("AccountsEvents", String.format("%1$s = %2$d", "account_id", account.id()), null);
            for (Long evId : eventIds) {
                ContentValues accountEventValues = new ContentValues();
                accountEventValues.put("account_id", account.id());
                accountEventValues.put("event_id", evId);
                db.insert("AccountsEvents", null, accountEventValues);
            }

            commitTransaction();
        } finally {
            endTransaction();
        }
    }

    /**
     * Upserts the event row and its settings, then rewrites the event's EventsSettings links with
     * each setting's display position; it is called once per event from createOrUpdateAccount.
     */
    private void createOrUpdateEvent(EventModel event) {
        beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("event_code", event.eventCode());
            values.put("event_name", event.eventName());
            // A null date is stored as 0, which selectEvents turns back into null.
            values.put("event_date_from", event.dateFrom() != null ? event.dateFrom().getTime() : 0L);
            values.put("event_date_to", event.dateTo() != null ? event.dateTo().getTime() : 0L);

            if (db.update("events", values, String.format("%1$s = %2$d", "event_id", event.id()), null) == 0) {
                values.put("event_id", event.id());
                db.insert("events", null, values);
            }

            Set<Long> settIds = new HashSet<>();
            Map<Long, Integer> settOrders = new HashMap<>();
            // Positions are 1-based and follow the order of event.settings(), so settings A, B, C
            // get 1, 2, 3. If an id repeats, the map keeps its later position and the set keeps a
            // single link.
            int order = 0;
            for (SettingsModel setting : event.settings()) {
                settIds.add(setting.id());
                settOrders.put(setting.id(), ++order);
                createOrUpdateSetting(setting);
            }

            // Replacing the links wholesale drops settings no longer on the event, while their
            // Settings rows stay.
            db.delete("EventsSettings", String.format("%1$s = %2$d", "event_id", event.id()), null);
            for (Long setId : settIds) {
                ContentValues eventSettingValues = new ContentValues();
                eventSettingValues.put("event_id", event.id());
                eventSettingValues.put("setting_id", setId);
                eventSettingValues.put("setting_order", settOrders.get(setId));
                db.insert("EventsSettings", null, eventSettingValues);
            }
            commitTransaction();
        } finally {
            endTransaction();
        }
    }

    /**
     * Upserts one Settings row keyed by selector_id; it opens no transaction of its own and runs
     * inside the caller's.
     */
    private void createOrUpdateSetting(SettingsModel setting) {
        ContentValues values = new ContentValues();
        values.put("selector_name", setting.selectorName());
        values.put("selector_order", setting.order());
        values.put("selector_type", setting.selectorType().getJsonValue());
        // Option and color lists are stored as JSON array text and read back by selectSettings and
        // selectSettingsByIds.
        values.put("selection_variants", StorageUtils.stringsToJsonArray(setting.selectorOptions()));
        values.put("selection_colors", StorageUtils.stringsToJsonArray(setting.selectorColors()));
        if (db.update("Settings", values, String.format("%1$s = %2$d", "selector_id", setting.id()), null) == 0) {
            values.put("selector_id", setting.id());
            db.insert("Settings", null, values);
        }
    }

    /**
     * Inserts a new Leads row with every local and server field and has no update fallback. If the
     * (account_id, visitor_id) pair already exists, SQLiteDatabase.insert returns -1 and the old
     * row is kept.
     */
    public void createLead(LeadModel lead) {
        if (DEBUG) {
            Log.i(TAG, "-----> Start creating new lead. ID=" + lead.id());
        }

        ContentValues vals = new ContentValues();
        vals.put("visitor_id", lead.id());
        vals.put("account_id", lead.accountId());
        vals.put("event_id", lead.eventId());
        vals.put("event_code", lead.eventCode());
        vals.put("qualif_pending", lead.pendingQualifications() ? 1 : 0);
        vals.put("full_lead", lead.fullLead() ? 1 : 0);
        vals.put("local_contact_uri", lead.localContactUri() != null ? lead.localContactUri().toString() : null);
        vals.put("company", lead.company());
        vals.put("name", lead.name());
        vals.put("facebook", lead.facebookUrl());
        vals.put("photo", lead.photoUrl());
        vals.put("phone", lead.phone());
        vals.put("email", lead.email());
        vals.put("position", lead.position());
        // scanned_at is left out when unknown, so the column stays NULL; readers only build a date
        // when the value read is above 0.
        if (lead.scannedAt() != null) {
            vals.put("scanned_at", lead.scannedAt().getTime());
        }

        db.insert("Leads", null, vals);

        if (DEBUG) {
            Log.d(TAG, "       Lead " + lead.id() + " was inserted");
        }
    }

    /**
     * Copies server profile fields onto existing lead rows and marks each one as a full lead.
     * Leads that are not stored are not created, and qualif_pending, local_contact_uri and
     * scanned_at keep their values. Each update stands alone unless the caller has begun a
     * transaction.
     */
    public void updateLeadServerProperties(List<LeadModel> leads) {
        for (LeadModel lead : leads) {
            if (DEBUG) {
                Log.i(TAG, "-----> Start updating lead. ID=" + lead.id());
            }

            ContentValues vals = new ContentValues();
            vals.put("full_lead", 1);
            vals.put("event_id", lead.eventId());
            vals.put("event_code", lead.eventCode());
            vals.put("company", lead.company());
            vals.put("name", lead.name());
            vals.put("facebook", lead.facebookUrl());
            vals.put("photo", lead.photoUrl());
            vals.put("phone", lead.phone());
            vals.put("email", lead.email());
            vals.put("position", lead.position());

            String where = String.format("%s = %d AND %s = %d", "visitor_id", lead.id(),
                                         "account_id", lead.accountId());
            // update returns 0 when the lead is not stored locally; the debug line is logged only
            // when a row changed.
            int rowsAffected = db.update("Leads", vals, where, null);
            if (DEBUG && rowsAffected > 0) {
                Log.d(TAG, "       Lead " + lead.id() + " was updated");
            }
        }
    }

    /**
     * Upserts one qualification answer: updates selected_value for the lead, account and selector,
     * and inserts a row with those key columns when nothing matched.
     */
    public void setLeadQualification(LeadModel.LeadId leadId, long selectorId, String selectedValue) {
        String where = String.format("(%s = %d) AND (%s = %d) AND (%s = %d)",
                                     "lead_id", leadId.visitorId,
                                     "account_id", leadId.accountId,
                                     "selector_id", selectorId);
        ContentValues vals = new ContentValues();
        vals.put("selected_value", selectedValue);
        if (db.update("Qualifications", vals, where, null) == 0) {
            vals.put("lead_id", leadId.visitorId);
            vals.put("account_id", leadId.accountId);
            vals.put("selector_id", selectorId);
            db.insert("Qualifications", null, vals);
        }
    }

    /**
     * Writes only the qualif_pending flag, as 1 or 0; nothing changes if the lead was never
     * created.
     */
    public void updateLeadPendingStatus(LeadModel lead) {
        ContentValues vals = new ContentValues();
        vals.put("qualif_pending", lead.pendingQualifications() ? 1 : 0);
        db.update("Leads", vals, String.format("%s = %d AND %s = %d", "visitor_id", lead.id(),
                                               "account_id", lead.accountId()), null);
    }

    /**
     * Writes only local_contact_uri; a null URI clears the stored value.
     */
    public void updateLeadLocalContact(LeadModel lead) {
        ContentValues vals = new ContentValues();
        vals.put("local_contact_uri", lead.localContactUri() != null ? lead.localContactUri().toString() : null);
        db.update("Leads", vals, String.format("%s = %d AND %s = %d", "visitor_id", lead.id(),
                                               "account_id", lead.accountId()), null);
    }

    /**
     * Writes scanned_at only when the lead has a scan time; a null time leaves the stored value
     * unchanged instead of clearing it.
     */
    public void updateScannedAtFieldForLead(LeadModel lead) {
        if (lead.scannedAt() != null) {
            ContentValues vals = new ContentValues();
            vals.put("scanned_at", lead.scannedAt().getTime());
            db.update("Leads", vals, String.format("%s = %d AND %s = %d", "visitor_id", lead.id(),
                                                   "account_id", lead.accountId()), null);
        }
    }
}
