/*
 * Defines the account record: constant names for a table and its columns, abstract accessors, a
 * Builder contract and parsing from JSON. fromJson turns a string into a JSONObject and passes it
 * to fromJsonObject. That method parses each element of the events array with
 * EventModel.fromJsonObject and builds the account from the id, email and owner name keys. clone
 * rebuilds an equal account through the builder, and getEventById searches the events one by one.
 */
package com.belvotec.scanner.model;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.common.collect.ImmutableSet;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccountModel extends BaseDbModel implements Parcelable, Cloneable {

    public static final String TABLE_NAME = "Accounts";

    public static final String COLUMN_ID = "account_id";
    public static final String COLUMN_EMAIL = "primary_email";
    public static final String COLUMN_OWNER_NAME = "owner_name";

    public static Builder builder() {
        return new $AutoValue_AccountModel.Builder();
    }

    public abstract ImmutableSet<EventModel> events();
    public abstract String primaryEmail();
    public abstract String ownerName();

    @Override
    public AccountModel clone() {
        // Builds a new instance instead of calling Object.clone, so the result equals this account
        // but is a separate object and no CloneNotSupportedException can arise.
        return AccountModel.builder()
                .setId(id())
                .setPrimaryEmail(primaryEmail())
                .setOwnerName(ownerName())
                .setEvents(ImmutableSet.copyOf(events()))
                .build();
    }

    @Nullable
    public EventModel getEventById(long eventId) {
        for (EventModel event : events()) {
            if (event.id() == eventId) {
                return event;
            }
        }
        return null;
    }

    public abstract static class Builder {
        public abstract AccountModel.Builder setId(long id);
        public abstract AccountModel.Builder setPrimaryEmail(String value);
        public abstract AccountModel.Builder setOwnerName(String value);
        public abstract AccountModel.Builder setEvents(Set<EventModel> events);
        public abstract AccountModel build();
    }

    abstract Builder toBuilder();

    public static AccountModel fromJsonObject(JSONObject jAccount) throws JSONException, ParseException {
        final JSONArray jEvents = jAccount.getJSONArray("events");
        // Parsed events go into a HashSet, so any two that compare equal collapse into one. A
        // missing key raises JSONException, errors from EventModel.fromJsonObject propagate, and
        // in either case no account is built.
        Set<EventModel> events = new HashSet<>(jEvents.length());
        for (int i = 0; i < jEvents.length(); i++) {
            events.add(EventModel.fromJsonObject(jEvents.getJSONObject(i)));
        }
        return AccountModel.builder()
                .setId(jAccount.getLong(COLUMN_ID))
                .setPrimaryEmail(jAccount.getString(COLUMN_EMAIL))
                .setOwnerName(jAccount.getString(COLUMN_OWNER_NAME))
                .setEvents(events)
                .build();
    }

    public static AccountModel fromJson(String json) throws JSONException, ParseException {
        // Malformed JSON makes the JSONObject constructor throw JSONException before any field is
        // read.
        final JSONObject jAccount = new JSONObject(json);
        return AccountModel.fromJsonObject(jAccount);
    }
}
