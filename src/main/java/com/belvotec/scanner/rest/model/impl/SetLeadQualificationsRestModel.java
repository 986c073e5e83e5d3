/*
 * Builds the POST body that sends each lead's qualifications for one account, as an object with
 * account_id and a visitors array. The server reply is not parsed; fromJson leaves the model
 * unchanged.
 */
package com.belvotec.scanner.rest.model.impl;

import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.LeadQualificationModel;
import com.belvotec.scanner.rest.model.RestModel;
import com.belvotec.scanner.util.JsonUtils;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetLeadQualificationsRestModel implements RestModel {
    private List<LeadModel> leads;
    private long accountId;

    public SetLeadQualificationsRestModel(List<LeadModel> leads, long accountId) {
        this.leads = leads;
        this.accountId = accountId;
    }

    @Override
    public void fromJson(String jsonStr) throws JSONException, ParseException {
    }

    @Override
    public String toJson() {
        String body;
        try {
            body = buildPostQualificationsBody();
        } catch (JSONException e) {
            // Falls back to a body with no visitors; for account 42 this yields {"account_id": 42,
            // "visitors": []}.
            body = String.format("{\"account_id\": %d, \"visitors\": []}", accountId);
        }
        return body;
    }

    public String buildPostQualificationsBody() throws JSONException {
        JSONArray jLeads = new JSONArray();
        for (LeadModel lead : leads) {
            JSONObject jLead = new JSONObject();
            // Each visitors entry pairs the server form of the lead's id with a qualifications
            // array.
            jLead.put(
                "visitor_id",
                JsonUtils.leadIdToServerValue(lead)
            );
            JSONArray jQualifications = new JSONArray();
            // Each qualification serializes itself; their order follows the map's value iteration.
            for (LeadQualificationModel qual : lead.qualifications().values()) {
                jQualifications.put(qual.toJson());
            }
            jLead.put(
                "qualifications",
                jQualifications
            );
            jLeads.put(jLead);
        }

        JSONObject jBody = new JSONObject();
        jBody.put(
            "account_id",
            accountId
        );
        jBody.put(
            "visitors",
            jLeads
        );
        return jBody.toString();
    }
}
