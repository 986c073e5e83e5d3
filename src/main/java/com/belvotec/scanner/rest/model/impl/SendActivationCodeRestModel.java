/*
 * Response model for sending an activation code; fromJson ignores the body, so parsing never fails
 * and stores no data.
 */
package com.belvotec.scanner.rest.model.impl;

import com.belvotec.scanner.rest.model.RestModel;

import java.text.ParseException;

import org.json.JSONException;

public class SendActivationCodeRestModel implements RestModel {

    @Override
    public void fromJson(String jsonStr) throws JSONException, ParseException {
    }

    @Override
    public String toJson() {
        throw new RuntimeException("Method not implemented");
    }
}
