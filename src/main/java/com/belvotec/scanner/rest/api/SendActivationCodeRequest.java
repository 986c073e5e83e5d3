/*
 * Sends a GET to the send-activation endpoint with only the account email as a query parameter,
 * and parses the reply into a SendActivationCodeRestModel. The token, default headers and error
 * mapping come from BaseRestRequest.execute.
 */
package com.belvotec.scanner.rest.api;

import com.belvotec.scanner.core.Tweakables;
import com.belvotec.scanner.rest.model.impl.SendActivationCodeRestModel;

import java.util.Map;

import okhttp3.RequestBody;

public class SendActivationCodeRequest extends BaseRestRequest<SendActivationCodeRestModel> {
    private String accountEmail;

    public SendActivationCodeRequest(String accountEmail) {
        super(Tweakables.API_SEND_ACTIVATION);
        this.accountEmail = accountEmail;
    }

    @Override
    protected Method httpMethod() {
        return Method.GET;
    }

    @Override
    protected void onSetParameters(Map<String, String> parameters) {
        // The email is passed on as given, with no check here for null or empty values.
        parameters.put("account_email", accountEmail);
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
    protected SendActivationCodeRestModel getRestModelInstance() {
        return new SendActivationCodeRestModel();
    }
}
