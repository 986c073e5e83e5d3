/*
 * Two-way JSON contract: fromJson fills fields from a body, toJson writes one.
 */
package com.belvotec.scanner.rest.model;

import java.text.ParseException;

import org.json.JSONException;

public interface RestModel {
    void fromJson(String jsonStr) throws JSONException, ParseException;

    String toJson();
}
