package com.belvotec.scanner.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One value chosen for a selector (event setting) on a lead, identified by account, visitor and
 * selector.
 */
@AutoValue
public abstract class LeadQualificationModel implements Parcelable {

    public abstract long id();

    public abstract long accountId();

    public abstract long visitorId();

    public abstract long selectorId();

    public abstract String selectedValue();

    public static Builder builder() {
        // The Qualifications table has no id column and callers never set one, so it defaults to 0.
        return new $AutoValue_LeadQualificationModel.Builder().setId(0);
    }

    public abstract Builder toBuilder();

    /**
     * The entry sent to the server for this qualification. The ids of account and visitor travel
     * with the enclosing lead, not here.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jQual = new JSONObject();
        jQual.put("selector_id", selectorId());
        jQual.put("selected_value", selectedValue());
        return jQual;
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract LeadQualificationModel.Builder setId(long id);

        public abstract LeadQualificationModel.Builder setAccountId(long accountId);

        public abstract LeadQualificationModel.Builder setVisitorId(long visitorId);

        public abstract LeadQualificationModel.Builder setSelectorId(long selectorId);

        public abstract LeadQualificationModel.Builder setSelectedValue(String selectedValue);

        public abstract LeadQualificationModel build();
    }
}
