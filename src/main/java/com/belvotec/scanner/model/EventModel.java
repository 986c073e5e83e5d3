/*
 * Immutable event value built with an AutoValue builder, holding a code, a name, an optional date
 * range and an ordered list of selector settings. fromJson parses the text into a JSONObject, and
 * fromJsonObject converts each settings entry and the scalar fields before building the event.
 * getSettingById and hasColoredSelector scan the settings list, and clone rebuilds the event
 * through the builder with copied dates.
 */
package com.belvotec.scanner.model;

import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.util.AppUtils;
import com.belvotec.scanner.util.JsonUtils;
import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@AutoValue
public abstract class EventModel extends BaseDbModel implements Parcelable, Cloneable {
    /**
     * The column names also serve as JSON keys in fromJsonObject, so renaming one changes which
     * server field is read.
     */
    public final static String TABLE_NAME = "events";
    public final static String COLUMN_ID = "event_id";
    public final static String COLUMN_EVENT_CODE = "event_code";
    public final static String COLUMN_EVENT_NAME = "event_name";
    public final static String COLUMN_EVENT_DATE_FROM = "event_date_from";
    public final static String COLUMN_EVENT_DATE_TO = "event_date_to";

    @Nullable
    public abstract String eventCode();

    @Nullable
    public abstract String eventName();

    @Nullable
    public abstract Date dateFrom();

    @Nullable
    public abstract Date dateTo();

    public abstract List<SettingsModel> settings();

    /**
     * Linear search that returns the first setting whose id matches, or null when none does, so
     * callers must handle null.
     */
    public SettingsModel getSettingById(long selectorId) {
        SettingsModel result = null;
        for (SettingsModel sett: settings()) {
            if (sett.id()==selectorId) {
                result = sett;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true as soon as one setting has the COLOR type, and false for an empty settings
     * list.
     */
    public boolean hasColoredSelector() {
        boolean result = false;
        for (SettingsModel sett: settings()) {
            if (sett.selectorType()== SelectorType.COLOR) {
                result = true;
                break;
            }
        }
        return result;
    }
    public static Builder builder() {
        return new AutoValue_EventModel.Builder();
    }

    abstract Builder toBuilder();

    /**
     * The dates are cloned so the copy shares no mutable Date with this event. The settings list
     * is copied into an ImmutableList that holds the same SettingsModel objects.
     */
    @Override
    public EventModel clone() {
        return EventModel.builder()
                .setId(this.id())
                .setEventCode(this.eventCode())
                .setEventName(this.eventName())
                .setDateFrom(this.dateFrom() == null ? null : (Date)this.dateFrom().clone())
                .setDateTo(this.dateTo() == null ? null : (Date)this.dateTo().clone())
                .setSettings(ImmutableList.copyOf(this.settings()))
                .build();
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder setId(long id);

        public abstract Builder setEventCode(String eventCode);

        public abstract Builder setEventName(String eventName);

        public abstract Builder setDateFrom(Date dateFrom);

        public abstract Builder setDateTo(Date dateTo);

        public abstract Builder setSettings(List<SettingsModel> settings);

        public abstract EventModel build();
    }

    public static EventModel fromJson(String json) throws JSONException, ParseException {
        JSONObject jEvent = new JSONObject(json);
        return fromJsonObject(jEvent);
    }

    public static EventModel fromJsonObject(JSONObject jEvent) throws JSONException, ParseException {
        // getJSONArray throws JSONException when the settings key is missing, so an event without
        // settings fails to parse.
        JSONArray jSets = jEvent.getJSONArray("settings");
        List<SettingsModel> settings = new ArrayList<SettingsModel>(jSets.length());

        for(int i=0; i<jSets.length(); i++) {
            JSONObject jSetting = jSets.getJSONObject(i);
            // Writes a one-based order into each setting object, which changes the caller's JSON.
            // For example, the third array entry gets order 3, so the settings keep the server's
            // array order.
            jSetting.put(SettingsModel.COLUMN_ORDER, (i+1));
            settings.add(SettingsModel.fromJsonObject(jSetting));
        }

        // The id is required, and getLong throws JSONException if it is absent or not numeric.
        long evId = jEvent.getLong(EventModel.COLUMN_ID);
        if (ESApplication.isDebuggable() && evId==2) {
        }


        String tStart = JsonUtils.optJSONString(jEvent, EventModel.COLUMN_EVENT_DATE_FROM);
        String tEnd = JsonUtils.optJSONString(jEvent, EventModel.COLUMN_EVENT_DATE_TO);
        return EventModel.builder()
                .setId(evId)
                .setEventCode(JsonUtils.optJSONString(jEvent, EventModel.COLUMN_EVENT_CODE))
                .setEventName(JsonUtils.optJSONString(jEvent, EventModel.COLUMN_EVENT_NAME))
                .setDateFrom(TextUtils.isEmpty(tStart)?null: AppUtils.serverTimeToDate(tStart))
                .setDateTo(TextUtils.isEmpty(tEnd)?null: AppUtils.serverTimeToDate(tEnd))
                .setSettings(settings)
                .build();
    }
}
