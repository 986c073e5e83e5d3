/*
 * Fallback error for a failed HTTP request whose body could not be matched to a known error
 * format. It is described only by the status code and reason text.
 */
package com.belvotec.scanner.rest.error;

import android.support.annotation.Nullable;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;

public abstract class UnspecRestError implements RestError {

    @Override
    public abstract int httpResultCode();

    @Override
    public abstract String httpErrorMessage();

    @Nullable
    @Override
    public abstract String internalMessage();

    @Nullable
    @Override
    public abstract String userMessage();

    @Nullable
    @Override
    public abstract Exception exception();

    /**
     * internalMessage joins the code and message with no separator, so 500 and "Server Error" give
     * "500Server Error". userMessage is the connection-problems resource, then " - ", then the
     * HTTP message. The exception is always null.
     */
    static UnspecRestError create(int httpResultCode, String httpErrorMessage) {
        String userMessage = ESApplication.getESApplicationContext().getString(R.string.common_connection_problems_user_message)
                + " - " + httpErrorMessage;
        return new AutoValue_UnspecRestError(
                httpResultCode,
                httpErrorMessage,
                httpResultCode + httpErrorMessage,
                userMessage,
                null);
    }
}
