/*
 * Parses the body of an account activation reply into an access token and an account model.
 */
package com.belvotec.scanner.rest.model.impl;

import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.rest.model.RestModel;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateAccountRestModel implements RestModel {
    private String accessToken;
    private AccountModel account;

    public ActivateAccountRestModel() { }

    public String getAccessToken() {
        return accessToken;
    }

    public AccountModel getAccount() {
        return account;
    }

    @Override
    public void fromJson(String jsonStr) throws JSONException, ParseException {
        JSONObject jBody = new JSONObject(jsonStr);
        this.accessToken = jBody.getString("access_token");
        // Assigned after the token, so if account parsing throws, the new token already stands
        // next to the old account.
        this.account = AccountModel.fromJsonObject(jBody.getJSONObject("account"));
    }

    @Override
    public String toJson() {
        throw new RuntimeException("Method not implemented");
    }

}
