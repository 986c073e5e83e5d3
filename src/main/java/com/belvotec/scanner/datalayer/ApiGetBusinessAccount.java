/*
 * Fetches one business account by id from the server, but only when a session exists. A successful
 * response is written to the database and returned as the result. If the fetched account has the
 * same id as the current session's account, the session is also updated; other accounts are only
 * stored. A failed response passes its error on, and a logged-out state produces a local
 * IllegalStateException.
 */
package com.belvotec.scanner.datalayer;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;
import com.belvotec.scanner.core.LocalError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.rest.api.GetBusinessAccountRequest;
import com.belvotec.scanner.rest.http.HttpClientProvider;
import com.belvotec.scanner.rest.model.RestResponse;
import com.belvotec.scanner.rest.model.impl.GetBusinessAccountRestModel;
import com.belvotec.scanner.storage.DatabaseAdapter;

/**
 * API call to get an updated business account from the remote server.
 * Also updates the database and, if it is the current account, the app {@link Session}
 */
public class ApiGetBusinessAccount extends AbstractExecutable<AccountModel> {
    private long accountId;

    public static ApiGetBusinessAccount create(long accountId) {
        return new ApiGetBusinessAccount(accountId);
    }

    private ApiGetBusinessAccount(long accountId) {
        this.accountId = accountId;
        errNotLoggedInText = ESApplication.getESApplicationContext().getString(R.string.err_not_logged_in);
    }

    @Override
    protected void onBeforeResultCallback(AccountModel resultData) {
    }

    @Override
    public void executeSynchronously() throws Exception {
        // The login check is not synchronized, so the session could change between this check and
        // the session access after the request.
        if (Session.isLoggedIn()) {
            actualExecute();
        } else {
            setError(LocalError.create(new IllegalStateException(errNotLoggedInText)));
        }
    }

    private void actualExecute() {
        RestResponse<GetBusinessAccountRestModel> restResp = new GetBusinessAccountRequest(accountId)
                .execute(HttpClientProvider.getInstance().getDefaultRESTClient());

        if (restResp.isSuccess()) {
            AccountModel account = restResp.getResponseModel().getAccount();
            saveAccount(account);
            // Only the account the session belongs to replaces the session's copy; any other
            // fetched account changes only the database.
            if (Session.currentSession().account().id() == account.id()) {
                Session.updateCurrentAccount(account);
            }
            setResult(account);
        } else {
            setError(restResp.getError());
        }
    }

    private void saveAccount(AccountModel account) {
        // The adapter is opened for this single write and closed in finally whether or not the
        // write succeeds.
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            db.createOrUpdateAccount(account);
        } finally {
            db.close();
        }
    }

    private final String errNotLoggedInText;

}
