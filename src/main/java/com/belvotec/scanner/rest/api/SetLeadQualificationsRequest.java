/*
 * POSTs lead qualification data to the account-visitors endpoint, the same path that
 * GetVisitorsRequest reads with GET. The event id, account id and current time go in the query
 * string, and the body is the JSON from the supplied SetLeadQualificationsRestModel. That same
 * model object is returned as the response model, so execute parses the server's reply into the
 * object that produced the body.
 */
package com.belvotec.scanner.rest.api;

import com.belvotec.scanner.core.Tweakables;
import com.belvotec.scanner.rest.http.HttpClientUtils;
import com.belvotec.scanner.rest.model.impl.SetLeadQualificationsRestModel;

import java.util.Date;
import java.util.Map;

import okhttp3.RequestBody;

public class SetLeadQualificationsRequest extends BaseRestRequest<SetLeadQualificationsRestModel> {
    public static SetLeadQualificationsRequest create(long eventId, long accountId, SetLeadQualificationsRestModel restModel) {
        return new SetLeadQualificationsRequest(eventId, accountId, restModel);
    }

    SetLeadQualificationsRestModel restModel;
    private long eventId;
    private long accountId;

    private String bodyString;

    private SetLeadQualificationsRequest(long eventId, long accountId, SetLeadQualificationsRestModel restModel) {
        super(Tweakables.API_ACCOUNT_VISITORS);
        this.eventId = eventId;
        this.accountId = accountId;
        this.restModel = restModel;
    }

    @Override
    protected Method httpMethod() {
        return Method.POST;
    }

    @Override
    protected void onSetParameters(Map<String, String> parameters) {
        String paramDate = HttpClientUtils.dateToServerTime(new Date());

        parameters.put("event_id", "" + eventId);
        parameters.put("account_id", "" + accountId);
        parameters.put("logdate", paramDate);
    }

    @Override
    protected Map<String, String> headers() {
        return null;
    }

    @Override
    protected String getRequestKeyForPreferences() {
        return getApi();
    }

    @Override
    protected String bodyString() {
        // The JSON is built once and cached: execute calls bodyString twice for a POST, so both
        // calls get identical text, and changes made to restModel after the first call are not
        // sent.
        if (bodyString == null) {
            bodyString = restModel.toJson();
        }

        return bodyString;
    }

    @Override
    protected RequestBody requestBody() {
        return null;
    }

    @Override
    protected SetLeadQualificationsRestModel getRestModelInstance() {
        return restModel;
    }
}
