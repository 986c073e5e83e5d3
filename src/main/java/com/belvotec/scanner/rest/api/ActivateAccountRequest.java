/*
 * Builds a GET call to the account-activation endpoint that sends the account email, user name,
 * device id and activation code as query parameters, and parses the reply into an
 * ActivateAccountRestModel. Callers can only get an instance through the builder. URL assembly,
 * the access token and error handling all come from BaseRestRequest.execute.
 */
package com.belvotec.scanner.rest.api;

import com.belvotec.scanner.core.Tweakables;
import com.belvotec.scanner.rest.model.impl.ActivateAccountRestModel;

import java.util.Map;

import okhttp3.RequestBody;

public class ActivateAccountRequest extends BaseRestRequest<ActivateAccountRestModel> {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The builder writes straight into a single request instance, so build returns that same
         * object every time, and setter calls made after build still change it.
         */
        ActivateAccountRequest request;

        private Builder() {
            request = new ActivateAccountRequest();
        }

        public Builder setAccountEmail(String accountEmail) {
            request.accountEmail = accountEmail;
            return this;
        }

        public Builder setUserName(String userName) {
            request.userName = userName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            request.deviceId = deviceId;
            return this;
        }

        public Builder setActivationCode(int activationCode) {
            request.activationCode = activationCode;
            return this;
        }

        public ActivateAccountRequest build() {
            return request;
        }
    }

    private String accountEmail;
    private String userName;
    private String deviceId;
    private int activationCode;

    private ActivateAccountRequest() {
        super(Tweakables.API_ACTIVATE_ACCOUNT);
    }

    @Override
    protected BaseRestRequest.Method httpMethod() {
        return Method.GET;
    }

    @Override
    protected void onSetParameters(Map<String, String> parameters) {
        parameters.put("account_email", accountEmail);
        parameters.put("user_name", userName);
        parameters.put("device_id", deviceId);
        // The code is sent as its decimal text, so 4821 becomes "4821", and a code that was never
        // set is sent as "0".
        parameters.put("activation_code", activationCode + "");
    }

    /**
     * Returning null means only the default headers go out. bodyString and requestBody also return
     * null, because a GET attaches no body.
     */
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
    protected ActivateAccountRestModel getRestModelInstance() {
        return new ActivateAccountRestModel();
    }
}
