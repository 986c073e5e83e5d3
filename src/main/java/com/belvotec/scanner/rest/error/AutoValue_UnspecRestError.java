/*
 * Generated immutable implementation of UnspecRestError. It records an HTTP code and message
 * together with optional internal text, user text and exception. Only httpErrorMessage is
 * required: the constructor throws NullPointerException if it is null. The other three reference
 * properties may be null, so equals and hashCode handle them null-safely. equals and hashCode both
 * cover all five properties in the same order.
 */
package com.belvotec.scanner.rest.error;

import android.support.annotation.Nullable;

final class AutoValue_UnspecRestError extends UnspecRestError {

    private final int httpResultCode;
    private final String httpErrorMessage;
    private final String internalMessage;
    private final String userMessage;
    private final Exception exception;

    /**
     * httpResultCode is a primitive and is stored without any range check. The only creator,
     * UnspecRestError.create, passes a null exception.
     */
    AutoValue_UnspecRestError(
            int httpResultCode,
            String httpErrorMessage,
            @Nullable String internalMessage,
            @Nullable String userMessage,
            @Nullable Exception exception) {
        this.httpResultCode = httpResultCode;
        if (httpErrorMessage == null) {
            throw new NullPointerException("Null httpErrorMessage");
        }
        this.httpErrorMessage = httpErrorMessage;
        this.internalMessage = internalMessage;
        this.userMessage = userMessage;
        this.exception = exception;
    }

    @Override
    public int httpResultCode() {
        return httpResultCode;
    }

    @Override
    public String httpErrorMessage() {
        return httpErrorMessage;
    }

    @Nullable
    @Override
    public String internalMessage() {
        return internalMessage;
    }

    @Nullable
    @Override
    public String userMessage() {
        return userMessage;
    }

    @Nullable
    @Override
    public Exception exception() {
        return exception;
    }

    @Override
    public String toString() {
        return "UnspecRestError{"
                + "httpResultCode=" + httpResultCode + ", "
                + "httpErrorMessage=" + httpErrorMessage + ", "
                + "internalMessage=" + internalMessage + ", "
                + "userMessage=" + userMessage + ", "
                + "exception=" + exception
                + "}";
    }

    /**
     * Accepts any UnspecRestError and reads it through its accessors. The int code is compared
     * with ==, httpErrorMessage with equals directly, and the remaining three properties with a
     * null-aware comparison. Two errors with the same code, message and texts and a null exception
     * are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UnspecRestError) {
            UnspecRestError that = (UnspecRestError) o;
            return (this.httpResultCode == that.httpResultCode())
                    && (this.httpErrorMessage.equals(that.httpErrorMessage()))
                    && (this.internalMessage == null ? that.internalMessage() == null : this.internalMessage.equals(that.internalMessage()))
                    && (this.userMessage == null ? that.userMessage() == null : this.userMessage.equals(that.userMessage()))
                    && (this.exception == null ? that.exception() == null : this.exception.equals(that.exception()));
        }
        return false;
    }

    /**
     * Starts at 1 and, for each property in declaration order, multiplies by 1000003 and XORs in
     * the value. Overflow wraps silently. For code 500, the second step is 1000003 ^ 500, and a
     * null exception adds 0 at the last step. Keep the property list identical to equals so that
     * equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= httpResultCode;
        h$ *= 1000003;
        h$ ^= httpErrorMessage.hashCode();
        h$ *= 1000003;
        h$ ^= (internalMessage == null) ? 0 : internalMessage.hashCode();
        h$ *= 1000003;
        h$ ^= (userMessage == null) ? 0 : userMessage.hashCode();
        h$ *= 1000003;
        h$ ^= (exception == null) ? 0 : exception.hashCode();
        return h$;
    }

}
