/*
 * Generated immutable implementation of ServerAccessError. It holds the IOException that caused
 * the error, an internal message and an optional user message. The constructor rejects a null
 * exception or a null internal message, so equals and hashCode can dereference both without
 * checks. userMessage may be null and is handled null-safely throughout.
 */
package com.belvotec.scanner.rest.error;

import android.support.annotation.Nullable;

import java.io.IOException;

final class AutoValue_ServerAccessError extends ServerAccessError {

    private final IOException exception;
    private final String internalMessage;
    private final String userMessage;

    /**
     * Package-private and reached through ServerAccessError.createFromIOException. Passing null
     * for exception or internalMessage throws NullPointerException naming that property.
     */
    AutoValue_ServerAccessError(
            IOException exception,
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
    public IOException exception() {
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
        return "ServerAccessError{"
                + "exception=" + exception + ", "
                + "internalMessage=" + internalMessage + ", "
                + "userMessage=" + userMessage
                + "}";
    }

    /**
     * Matches any ServerAccessError by reading its accessors. Exceptions are compared with their
     * own equals, which for most exception classes means identity, so two errors built from
     * different IOException objects are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ServerAccessError) {
            ServerAccessError that = (ServerAccessError) o;
            return (this.exception.equals(that.exception()))
                    && (this.internalMessage.equals(that.internalMessage()))
                    && (this.userMessage == null ? that.userMessage() == null : this.userMessage.equals(that.userMessage()));
        }
        return false;
    }

    /**
     * Multiplies by 1000003 and XORs in exception, internalMessage, then userMessage (0 when
     * null). This order keeps the result consistent with equals.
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
