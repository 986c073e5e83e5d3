/*
 * Parses a visitor list reply for one account into an immutable set of leads. The account id comes
 * from the constructor, not the body, and is paired with each visitor id to form each lead's id.
 * fromJson must run before the getters, which otherwise see a null set.
 */
package com.belvotec.scanner.rest.model.impl;

import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.rest.model.RestModel;
import com.belvotec.scanner.util.JsonUtils;
import com.google.common.collect.ImmutableSet;

import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVisitorsRestModel implements RestModel {
    private final long accountId;
    ImmutableSet<LeadModel> visitors;

    public GetVisitorsRestModel(long accountId) {
        this.accountId = accountId;
    }

    public Set<LeadModel> getVisitors() {
        return this.visitors;
    }

    public LeadModel[] getVisitorsAsArray() {
        return visitors.toArray(new LeadModel[visitors.size()]);
    }

    @Override
    public void fromJson(String jsonStr) throws JSONException, ParseException {
        JSONArray jLeads = new JSONObject(jsonStr).getJSONArray("visitors");

        // Leads equal under LeadModel equality collapse into one entry, so the set may hold fewer
        // items than the array.
        Set<LeadModel> items = new HashSet<LeadModel>(jLeads.length());
        for (int i = 0; i < jLeads.length(); i++) {
            items.add(fromJsonObject(accountId, jLeads.getJSONObject(i)));
        }

        // Assigned only after every entry parses, so one bad entry leaves the previous set in
        // place.
        this.visitors = ImmutableSet.copyOf(items);
    }

    @Override
    public String toJson() {
        throw new RuntimeException("Method not implemented");
    }

    /**
     * event_id and event_code are required and throw when missing; the other text fields go
     * through JsonUtils.optJSONString. Each lead comes out as full, with nothing pending and an
     * empty qualification map.
     */
    private LeadModel fromJsonObject(long accountId, JSONObject jLead) throws JSONException {
        final long visitorId = JsonUtils.leadIdFromJson(jLead, "visitor_id");
        return LeadModel.builder()
                .setLeadId(new LeadModel.LeadId(accountId, visitorId))
                .setEventId(jLead.getLong("event_id"))
                .setEventCode(jLead.getString("event_code"))
                .setName(JsonUtils.optJSONString(jLead, "name"))
                .setCompany(JsonUtils.optJSONString(jLead, "company"))
                .setFacebookUrl(JsonUtils.optJSONString(jLead, "facebook"))
                .setPhotoUrl(JsonUtils.optJSONString(jLead, "photo"))
                .setPhone(JsonUtils.optJSONString(jLead, "phone"))
                .setEmail(JsonUtils.optJSONString(jLead, "email"))
                .setPosition(JsonUtils.optJSONString(jLead, "position"))
                .setPendingQualifications(false)
                .setFullLead(true)
                .setLocalContactUri(null)
                .setQualifications(new HashMap<>())
                .build();
    }
}
