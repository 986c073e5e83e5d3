/*
 * Activates an account with an emailed activation code and logs in as one synchronized step.
 * executeSynchronously holds the Session class lock, fails locally if a session already exists and
 * otherwise sends the activation request. On success it saves the returned account to the
 * database, creates the Session with the access token and the login time, and returns the current
 * session as the result; on failure it passes the response error through.
 */
package com.belvotec.scanner.datalayer;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;
import com.belvotec.scanner.core.LocalError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.rest.api.ActivateAccountRequest;
import com.belvotec.scanner.rest.http.HttpClientProvider;
import com.belvotec.scanner.rest.model.RestResponse;
import com.belvotec.scanner.rest.model.impl.ActivateAccountRestModel;
import com.belvotec.scanner.storage.DatabaseAdapter;

import java.util.Date;

public class ApiActivateAccountAndLogin extends AbstractExecutable<Session> {
    private String accountEmail;
    private String userName;
    private String deviceId;
    private int activationCode;

    public static ApiActivateAccountAndLogin create(String accountEmail,
                                                    String userName,
                                                    String deviceId,
                                                    int activationCode) {
        return new ApiActivateAccountAndLogin(accountEmail, userName, deviceId, activationCode);
    }

    private ApiActivateAccountAndLogin(String accountEmail,
                                       String userName,
                                       String deviceId,
                                       int activationCode) {
        this.accountEmail = accountEmail;
        this.userName = userName;
        this.deviceId = deviceId;
        this.activationCode = activationCode;

        // The error message is read from app resources when the task is created, not when it runs.
        errLoggedInText = ESApplication.getESApplicationContext().getString(R.string.err_already_logged_in);
    }


    @Override
    protected void onBeforeResultCallback(Session resultData) {

    }

    @Override
    public void executeSynchronously() throws Exception {
        // Holding the Session class lock across the check and Session.create means two tasks that
        // lock the same class cannot both find the user logged out and both create a session.
        synchronized (Session.class) {
            if (Session.isLoggedIn()) {
                setError(LocalError.create(new IllegalStateException(errLoggedInText)));
            } else {
                actualExecute();
            }
        }
    }

    private void actualExecute() {
        RestResponse<ActivateAccountRestModel> restResp = ActivateAccountRequest.builder()
                .setAccountEmail(accountEmail).setUserName(userName)
                .setDeviceId(deviceId).setActivationCode(activationCode).build()
                .execute(HttpClientProvider.getInstance().getDefaultRESTClient());

        if (restResp.isSuccess()) {
            // The login time is taken after a successful response and before the database write.
            Date tLogin = new Date();
            ActivateAccountRestModel respModel = restResp.getResponseModel();
            // The account is stored before the session exists, so an exception from the database
            // write leaves no session behind.
            saveAccount(respModel.getAccount());

            Session.create(respModel.getAccount(),
                    respModel.getAccessToken(),
                    tLogin);
            // The result is read back from Session after create instead of being built here.
            setResult(Session.currentSession());
        } else {
            setError(restResp.getError());
        }
    }

    private void saveAccount(AccountModel account) {
        // A fresh adapter is used for this one write and closed in finally even when the write
        // throws.
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            db.createOrUpdateAccount(account);
        } finally {
            db.close();
        }

    }

    private String errLoggedInText;
}
