/*
 * Immutable description of an error that the server reported in its JSON body, carrying the HTTP
 * code and message plus the parsed error type and optional texts. Instances come from builder(),
 * whose generated implementation enforces the required properties. withHttpCodeAndMessage goes
 * back through toBuilder so that the two HTTP fields can be filled in after parsing.
 * RestErrorFactory uses it this way: it builds from the JSON first, then attaches the real HTTP
 * code and message.
 */
package com.belvotec.scanner.rest.error;

import android.support.annotation.Nullable;

public abstract class ApplicationRestError implements RestError {
    public static Builder builder() {
        return new AutoValue_ApplicationRestError.Builder();
    }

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

    public abstract RestErrorType restErrorType();

    @Nullable
    public abstract String moreInfo();

    abstract Builder toBuilder();

    /**
     * Returns a new instance rather than changing this one, because the generated fields are
     * final. Every other property is carried over unchanged from the copy made by toBuilder.
     */
    public ApplicationRestError withHttpCodeAndMessage(int httpResultCode, String httpErrorMessage) {
        return toBuilder()
                .setHttpResultCode(httpResultCode)
                .setHttpErrorMessage(httpErrorMessage)
                .build();
    }

    /**
     * build() throws IllegalStateException unless httpResultCode, httpErrorMessage and
     * restErrorType have all been set.
     */
    public static abstract class Builder {
        public abstract Builder setHttpResultCode(int value);

        public abstract Builder setHttpErrorMessage(String value);

        public abstract Builder setInternalMessage(@Nullable String value);

        public abstract Builder setUserMessage(@Nullable String value);

        public abstract Builder setException(@Nullable Exception value);

        public abstract Builder setRestErrorType(RestErrorType value);

        public abstract Builder setMoreInfo(@Nullable String value);

        public abstract ApplicationRestError build();
    }
}
