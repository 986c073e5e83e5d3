/*
 * Outcome of one REST call: a success flag, an HTTP status, an error and a parsed body model. The
 * response has no setters of its own, so the nested Builder is the only way to fill it before
 * reading through the getters.
 */
package com.belvotec.scanner.rest.model;

import com.belvotec.scanner.core.AppError;

public class RestResponse<T extends RestModel> {
    private boolean success;
    private AppError error;
    private int httpResponseCode;
    private T responseModel;

    private RestResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public AppError getError() {
        return error;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public T getResponseModel() {
        return responseModel;
    }

    public static class Builder<T extends RestModel> {
        private RestResponse<T> resp;

        public Builder() {
            resp = new RestResponse<T>();
        }

        public Builder setSuccess(boolean success) {
            resp.success = success;
            return this;
        }

        public Builder setHttpResponseCode(int httpResponseCode) {
            resp.httpResponseCode = httpResponseCode;
            return this;
        }

        public Builder setError(AppError error) {
            resp.error = error;
            return this;
        }

        public Builder setResponseModel(T responseModel) {
            resp.responseModel = responseModel;
            return this;
        }

        /**
         * Returns the instance the setters wrote to, not a copy, so further setter calls on this
         * Builder still change it.
         */
        public RestResponse<T> build() {
            return resp;
        }
    }
}
