/*
 * Generated immutable implementation of ApplicationRestError and of its builder. The builder
 * collects values, checks the three required ones and passes them all to the private constructor.
 * toBuilder creates a builder preloaded from an existing instance, which withHttpCodeAndMessage
 * relies on. equals and hashCode cover all seven properties, so two errors with the same values
 * compare equal.
 */
package com.belvotec.scanner.rest.error;

import android.support.annotation.Nullable;

final class AutoValue_ApplicationRestError extends ApplicationRestError {

    private final int httpResultCode;
    private final String httpErrorMessage;
    private final String internalMessage;
    private final String userMessage;
    private final Exception exception;
    private final RestErrorType restErrorType;
    private final String moreInfo;

    /**
     * Performs no null checks itself, because it is reachable only from Builder.build, which has
     * already rejected missing required values.
     */
    private AutoValue_ApplicationRestError(
            int httpResultCode,
            String httpErrorMessage,
            @Nullable String internalMessage,
            @Nullable String userMessage,
            @Nullable Exception exception,
            RestErrorType restErrorType,
            @Nullable String moreInfo) {
        this.httpResultCode = httpResultCode;
        this.httpErrorMessage = httpErrorMessage;
        this.internalMessage = internalMessage;
        this.userMessage = userMessage;
        this.exception = exception;
        this.restErrorType = restErrorType;
        this.moreInfo = moreInfo;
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
    public RestErrorType restErrorType() {
        return restErrorType;
    }

    @Nullable
    @Override
    public String moreInfo() {
        return moreInfo;
    }

    @Override
    public String toString() {
        return "ApplicationRestError{"
                + "httpResultCode=" + httpResultCode + ", "
                + "httpErrorMessage=" + httpErrorMessage + ", "
                + "internalMessage=" + internalMessage + ", "
                + "userMessage=" + userMessage + ", "
                + "exception=" + exception + ", "
                + "restErrorType=" + restErrorType + ", "
                + "moreInfo=" + moreInfo
                + "}";
    }

    /**
     * Accepts any ApplicationRestError and reads the other side through its accessors, so the
     * concrete class does not matter. The nullable properties are compared null-safely.
     * httpErrorMessage and restErrorType are dereferenced directly, since build guarantees they
     * are non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ApplicationRestError) {
            ApplicationRestError that = (ApplicationRestError) o;
            return (this.httpResultCode == that.httpResultCode())
                    && (this.httpErrorMessage.equals(that.httpErrorMessage()))
                    && (this.internalMessage == null ? that.internalMessage() == null : this.internalMessage.equals(that.internalMessage()))
                    && (this.userMessage == null ? that.userMessage() == null : this.userMessage.equals(that.userMessage()))
                    && (this.exception == null ? that.exception() == null : this.exception.equals(that.exception()))
                    && (this.restErrorType.equals(that.restErrorType()))
                    && (this.moreInfo == null ? that.moreInfo() == null : this.moreInfo.equals(that.moreInfo()));
        }
        return false;
    }

    /**
     * Each step multiplies by 1000003 and then XORs in the next property, in declaration order,
     * with int overflow wrapping. A null property contributes 0. For httpResultCode 404, the first
     * two steps give 1 * 1000003 = 1000003, then 1000003 ^ 404 = 1000407. Changing the order or
     * the set of properties changes every hash and must stay in step with equals.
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
        h$ *= 1000003;
        h$ ^= restErrorType.hashCode();
        h$ *= 1000003;
        h$ ^= (moreInfo == null) ? 0 : moreInfo.hashCode();
        return h$;
    }

    @Override
    public ApplicationRestError.Builder toBuilder() {
        return new AutoValue_ApplicationRestError.Builder(this);
    }

    /**
     * Every field is a reference type, so null means "not set yet". httpResultCode is an Integer
     * for exactly this reason, so an unset code can be told apart from 0.
     */
    static final class Builder extends ApplicationRestError.Builder {
        private Integer httpResultCode;
        private String httpErrorMessage;
        private String internalMessage;
        private String userMessage;
        private Exception exception;
        private RestErrorType restErrorType;
        private String moreInfo;

        Builder() {
        }

        /**
         * Copies every property from an existing instance. The copy therefore passes build's
         * checks even if no setter is called afterwards.
         */
        Builder(ApplicationRestError source) {
            this.httpResultCode = source.httpResultCode();
            this.httpErrorMessage = source.httpErrorMessage();
            this.internalMessage = source.internalMessage();
            this.userMessage = source.userMessage();
            this.exception = source.exception();
            this.restErrorType = source.restErrorType();
            this.moreInfo = source.moreInfo();
        }

        @Override
        public ApplicationRestError.Builder setHttpResultCode(int value) {
            this.httpResultCode = value;
            return this;
        }

        @Override
        public ApplicationRestError.Builder setHttpErrorMessage(String value) {
            this.httpErrorMessage = value;
            return this;
        }

        @Override
        public ApplicationRestError.Builder setInternalMessage(@Nullable String value) {
            this.internalMessage = value;
            return this;
        }

        @Override
        public ApplicationRestError.Builder setUserMessage(@Nullable String value) {
            this.userMessage = value;
            return this;
        }

        @Override
        public ApplicationRestError.Builder setException(@Nullable Exception value) {
            this.exception = value;
            return this;
        }

        @Override
        public ApplicationRestError.Builder setRestErrorType(RestErrorType value) {
            this.restErrorType = value;
            return this;
        }

        @Override
        public ApplicationRestError.Builder setMoreInfo(@Nullable String value) {
            this.moreInfo = value;
            return this;
        }

        @Override
        public ApplicationRestError build() {
            // Appends the name of each missing required property, so a single exception reports
            // them all. With only restErrorType unset, the message is "Missing required
            // properties: restErrorType". The Integer code is unboxed in the constructor call only
            // after this check has passed.
            String missing = "";
            if (this.httpResultCode == null) {
                missing += " httpResultCode";
            }
            if (this.httpErrorMessage == null) {
                missing += " httpErrorMessage";
            }
            if (this.restErrorType == null) {
                missing += " restErrorType";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_ApplicationRestError(
                    this.httpResultCode,
                    this.httpErrorMessage,
                    this.internalMessage,
                    this.userMessage,
                    this.exception,
                    this.restErrorType,
                    this.moreInfo);
        }
    }

}
