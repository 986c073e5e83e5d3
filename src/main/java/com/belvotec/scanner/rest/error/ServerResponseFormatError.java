/*
 * Error for a server response whose content could not be parsed, wrapping the JSONException or
 * ParseException that was raised. Both public factories go through create, which loads the user
 * message through the application context from ESApplication.
 */
package com.belvotec.scanner.rest.error;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;

import java.text.ParseException;

import org.json.JSONException;

/**
 * Describe server response format problem
 */

abstract public class ServerResponseFormatError extends ServerCommunicationBaseError {

    @Override
    public abstract Exception exception();

    @Override
    public abstract String internalMessage();

    @Nullable
    @Override
    public abstract String userMessage();

    @NonNull
    public static ServerResponseFormatError createFromJSONException(@NonNull JSONException jsonException) {
        return create(jsonException);
    }

    @NonNull
    public static ServerResponseFormatError createFromParseException(@NonNull ParseException parseEx) {
        return create(parseEx);
    }

    /**
     * internalMessage is the exception message, or the exception's simple class name when that
     * message is null. userMessage is the bad-format string resource followed by " - " and
     * e.getMessage() as returned.
     */
    private static ServerResponseFormatError create(Exception e) {
        Context ctx = ESApplication.getESApplicationContext();
        return new AutoValue_ServerResponseFormatError(
                e,
                e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName(),
                ctx.getString(R.string.server_response_bad_format) + " - " + e.getMessage());
    }
}
