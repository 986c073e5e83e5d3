/*
 * Error for a server response that the app itself decided to reject, carrying a message meant for
 * the user.
 */
package com.belvotec.scanner.rest.error;

import android.support.annotation.Nullable;

abstract public class ServerBadResponseError extends ServerCommunicationBaseError {

    @Override
    public abstract Exception exception();

    @Override
    public abstract String internalMessage();

    @Nullable
    @Override
    public abstract String userMessage();

    /**
     * Stores a new message-less Exception, which meets the non-null requirement of the generated
     * class. The same text is saved twice: as userMessage, and prefixed with "app-defined user
     * message: " as internalMessage.
     */
    public static ServerBadResponseError createWithUserMessage(String userMessage) {
        return new AutoValue_ServerBadResponseError(
                new Exception(),
                "app-defined user message: " + userMessage,
                userMessage);
    }
}
