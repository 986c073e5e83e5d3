/*
 * Reads the business account reply, taking the object under the top-level key account and turning
 * it into an AccountModel.
 */
package com.belvotec.scanner.rest.model.impl;

import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.rest.model.RestModel;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBusinessAccountRestModel implements RestModel {
    private AccountModel account;

    public GetBusinessAccountRestModel() {
    }

    public AccountModel getAccount() {
        return this.account;
    }

    @Override
    public void fromJson(String jsonStr) throws JSONException, ParseException {
        // getJSONObject throws JSONException when account is absent or not an object, and the
        // field then keeps its earlier value.
        final JSONObject jAccount = new JSONObject(jsonStr).getJSONObject("account");
        this.account = AccountModel.fromJsonObject(jAccount);
    }

    @Override
    public String toJson() {
        throw new RuntimeException("Method not implemented");
    }
}
