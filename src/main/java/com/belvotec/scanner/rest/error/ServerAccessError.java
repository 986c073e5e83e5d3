/*
 * Error for when the server could not be reached, built from the IOException that the network
 * layer raised. createFromIOException needs the application context from ESApplication to load the
 * user-facing text.
 */
package com.belvotec.scanner.rest.error;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;

import java.io.IOException;

/**
 * Describe server unavailability situations
 */
abstract public class ServerAccessError extends ServerCommunicationBaseError {

    @Override
    public abstract IOException exception();

    @Override
    public abstract String internalMessage();

    @Nullable
    @Override
    public abstract String userMessage();

    @NonNull
    public static ServerAccessError createFromIOException(@NonNull IOException ioException) {
       // internalMessage is the exception's message, or its simple class name when the message is
       // null. For example, an IOException without a message yields "IOException". userMessage
       // joins two string resources with " - ".
       Context ctx = ESApplication.getESApplicationContext();
        return new AutoValue_ServerAccessError(
                ioException,
                ioException.getMessage() != null ? ioException.getMessage() : ioException.getClass().getSimpleName(),
                ctx.getString(R.string.common_connection_problems_user_message) + " - " + ctx.getString(R.string.server_not_available_message));
    }
}
