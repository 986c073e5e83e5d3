/*
 * Asks the account-visitors endpoint, via GET, about a given set of leads within one event and
 * account. The event id, account id and current time go in the query string. The lead ids travel
 * as a JSON array in a "visitors" header. The reply is parsed into a GetVisitorsRestModel built
 * with the same account id.
 */
package com.belvotec.scanner.rest.api;

import android.support.annotation.NonNull;

import com.belvotec.scanner.core.Tweakables;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.rest.http.HttpClientUtils;
import com.belvotec.scanner.rest.model.impl.GetVisitorsRestModel;
import com.belvotec.scanner.util.JsonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;

public class GetVisitorsRequest extends BaseRestRequest<GetVisitorsRestModel> {
    public static GetVisitorsRequest create(@NonNull List<LeadModel> leads, long eventId, long accountId) {
        return new GetVisitorsRequest(leads, eventId, accountId);
    }

    private List<LeadModel> leads;
    private long eventId;
    private long accountId;

    private GetVisitorsRequest(@NonNull List<LeadModel> leads, long eventId, long accountId) {
        super(Tweakables.API_ACCOUNT_VISITORS);
        this.leads = leads;
        this.eventId = eventId;
        this.accountId = accountId;
    }

    @Override
    protected Method httpMethod() {
        return Method.GET;
    }

    @Override
    protected void onSetParameters(Map<String, String> parameters) {
        // The log date is taken when execute collects parameters, not when the request is created.
        String paramDate = HttpClientUtils.dateToServerTime(new Date());

        parameters.put("event_id", "" + eventId);
        parameters.put("account_id", "" + accountId);
        parameters.put("logdate", paramDate);
    }

    @Override
    protected Map<String, String> headers() {
        // Each lead is converted by JsonUtils.leadIdToServerValue in list order, and an empty lead
        // list sends the header value "[]".
        JSONArray jIds = new JSONArray();

        for (LeadModel lead : leads) {
            jIds.put(JsonUtils.leadIdToServerValue(lead));
        }

        Map<String, String> heads = new HashMap<String, String>();
        heads.put("visitors", jIds.toString());

        return heads;
    }

    @Override
    protected String getRequestKeyForPreferences() {
        return getApi();
    }

    @Override
    protected String bodyString() {
        return null;
    }

    @Override
    protected RequestBody requestBody() {
        return null;
    }

    @Override
    protected GetVisitorsRestModel getRestModelInstance() {
        return new GetVisitorsRestModel(accountId);
    }
}
