/*
 * Sends a GET to the account-sync endpoint with the account id as its only query parameter, and
 * parses the reply into a GetBusinessAccountRestModel. No extra headers or body are sent.
 */
package com.belvotec.scanner.rest.api;

import com.belvotec.scanner.core.Tweakables;
import com.belvotec.scanner.rest.model.impl.GetBusinessAccountRestModel;

import java.util.Map;

import okhttp3.RequestBody;

public class GetBusinessAccountRequest extends BaseRestRequest<GetBusinessAccountRestModel>{
    private long accountId;

    public GetBusinessAccountRequest(long accountId) {
        super(Tweakables.API_SYNC_ACCOUNT);
        this.accountId = accountId;
    }

    @Override
    protected Method httpMethod() {
        return Method.GET;
    }

    @Override
    protected void onSetParameters(Map<String, String> parameters) {
        // The id is sent as decimal text, so 42 becomes "42".
        parameters.put("account_id", accountId + "");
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
        return null;
    }

    @Override
    protected RequestBody requestBody() {
        return null;
    }

    @Override
    protected GetBusinessAccountRestModel getRestModelInstance() {
        return new GetBusinessAccountRestModel();
    }
}
