/*
 * Asks the server to send an activation code to the given email address, which is allowed only
 * while no session is logged in; a logged-in session gets an already-logged-in error instead. The
 * request runs synchronously on the default REST client. Success sets a null result, and failure
 * passes on the response's own error.
 */
package com.belvotec.scanner.datalayer;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;
import com.belvotec.scanner.core.LocalError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.rest.api.SendActivationCodeRequest;
import com.belvotec.scanner.rest.http.HttpClientProvider;
import com.belvotec.scanner.rest.model.RestResponse;
import com.belvotec.scanner.rest.model.impl.SendActivationCodeRestModel;

public class ApiSendActivationCode extends AbstractExecutable<Void> {

    private String accountEmail;

    private String errLoggedInText;

    public ApiSendActivationCode(String accountEmail) {
        this.accountEmail = accountEmail;
        this.errLoggedInText = ESApplication.getESApplicationContext().getString(R.string.err_already_logged_in);
    }

    @Override
    protected void onBeforeResultCallback(Void resultData) {

    }

    @Override
    public void executeSynchronously() throws Exception {
        // This is the reverse of the login check used by the other executables: a call made while
        // a session exists is rejected.
        if (Session.isLoggedIn()){
            setError(LocalError.create(new IllegalStateException(errLoggedInText)));
        } else {
            actualExecute();
        }
    }

    private void actualExecute() {
        RestResponse<SendActivationCodeRestModel> restResp = new SendActivationCodeRequest(accountEmail)
                .execute(HttpClientProvider.getInstance().getDefaultRESTClient());
        if (restResp.isSuccess()) {
            setResult(null);
        } else {
            setError(restResp.getError());
        }
    }

}
