/*
 * Turns a non-2xx HTTP response into a RestError. It first tries to read a documented error
 * section from the body as JSON and map its numeric code to a RestErrorType, producing an
 * ApplicationRestError. If the body is not JSON, lacks an error section, or carries an unknown
 * code, the resulting JSONException or ParseException is caught and an UnspecRestError built from
 * just the HTTP code and message is returned instead.
 */
package com.belvotec.scanner.rest.error;

import com.belvotec.scanner.util.JsonUtils;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestErrorFactory {

    public static RestError createFromRestAnswer(int httpCode, String httpMessage, String json) {
        // Only codes 200 through 299 are rejected. For example, 204 throws
        // IllegalArgumentException, while 199, 300 and 404 all go on to parsing.
        if (httpCode >= 200 && httpCode < 300)
            throw new IllegalArgumentException(httpCode + " - this is not an error");

        return createInternal(httpCode, httpMessage, json);
    }

    /**
     * Only JSONException and ParseException trigger the fallback. Any other exception from parsing
     * propagates to the caller.
     */
    private static RestError createInternal(int httpCode, String httpMessage, String json) {
        RestError error;
        try {
            error = tryCreateApplicationError(httpCode, httpMessage, json);
        } catch (JSONException | ParseException e) {
            // No ability to parse presented error based on documented error ideas.
            error = UnspecRestError.create(httpCode, httpMessage);
        }
        return error;
    }

    private static ApplicationRestError tryCreateApplicationError(int httpCode, String httpMessage, String json)
            throws JSONException, ParseException {
        JSONObject jBody = new JSONObject(json);

        ApplicationRestError err;
        // A body with "error" wins even if it also has "errors". With "errors", only the first
        // entry is used. An empty array makes getJSONObject(0) throw JSONException, which ends in
        // the UnspecRestError fallback.
        if (jBody.has("error")) {
            err = createAppRestErrorWithSingleJson(jBody.getJSONObject("error"));
        } else if (jBody.has("errors")) {
            JSONArray jErrList = jBody.getJSONArray("errors");
            err = createAppRestErrorWithSingleJson(jErrList.getJSONObject(0));
        } else {
            throw new JSONException("No error section in response JSON");
        }

        return err.withHttpCodeAndMessage(httpCode, httpMessage);
    }

    /**
     * The builder needs httpResultCode and httpErrorMessage to be set, so it gets 0 and an empty
     * text here. tryCreateApplicationError replaces both right afterwards. A "code" outside
     * RestErrorType throws ParseException; a missing or non-integer "code" throws JSONException.
     */
    private static ApplicationRestError createAppRestErrorWithSingleJson(JSONObject jError) throws JSONException, ParseException {
        return ApplicationRestError.builder()
                .setRestErrorType(RestErrorType.fromCode(jError.getInt("code")))
                .setInternalMessage(JsonUtils.optJSONString(jError, "internal_message"))
                .setUserMessage(JsonUtils.optJSONString(jError, "user_message"))
                .setMoreInfo(JsonUtils.optJSONString(jError, "more_info"))
                .setHttpResultCode(0)
                .setHttpErrorMessage("")
                .build();
    }
}
