/*
 * Generated immutable implementation of ServerResponseFormatError. It holds the parsing exception,
 * an internal message and an optional user message. The constructor rejects a null exception or a
 * null internal message with NullPointerException, which lets equals and hashCode dereference them
 * freely. userMessage alone may be null, and it is compared and hashed null-safely.
 */
package com.belvotec.scanner.rest.error;

import android.support.annotation.Nullable;

final class AutoValue_ServerResponseFormatError extends ServerResponseFormatError {

    private final Exception exception;
    private final String internalMessage;
    private final String userMessage;

    /**
     * Reached through ServerResponseFormatError.create, which always passes the caught exception
     * and a non-null internal message. Its fallback to the class name covers exceptions that have
     * no message.
     */
    AutoValue_ServerResponseFormatError(
            Exception exception,
            String internalMessage,
            @Nullable String userMessage) {
        if (exception == null) {
            throw new NullPointerException("Null exception");
        }
        this.exception = exception;
        if (internalMessage == null) {
            throw new NullPointerException("Null internalMessage");
        }
        this.internalMessage = internalMessage;
        this.userMessage = userMessage;
    }

    @Override
    public Exception exception() {
        return exception;
    }

    @Override
    public String internalMessage() {
        return internalMessage;
    }

    @Nullable
    @Override
    public String userMessage() {
        return userMessage;
    }

    @Override
    public String toString() {
        return "ServerResponseFormatError{"
                + "exception=" + exception + ", "
                + "internalMessage=" + internalMessage + ", "
                + "userMessage=" + userMessage
                + "}";
    }

    /**
     * Matches any ServerResponseFormatError through its accessors. Equality of the wrapped
     * exception relies on that exception's own equals, so errors made from two distinct
     * JSONException objects normally differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ServerResponseFormatError) {
            ServerResponseFormatError that = (ServerResponseFormatError) o;
            return (this.exception.equals(that.exception()))
                    && (this.internalMessage.equals(that.internalMessage()))
                    && (this.userMessage == null ? that.userMessage() == null : this.userMessage.equals(that.userMessage()));
        }
        return false;
    }

    /**
     * Combines exception, internalMessage and userMessage by repeated multiply by 1000003 and XOR.
     * userMessage contributes 0 when null, consistent with equals.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= exception.hashCode();
        h$ *= 1000003;
        h$ ^= internalMessage.hashCode();
        h$ *= 1000003;
        h$ ^= (userMessage == null) ? 0 : userMessage.hashCode();
        return h$;
    }

}
