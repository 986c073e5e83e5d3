package com.belvotec.scanner.rest.http;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Builds a request URL from the server base, the API path and query parameters.
 */
public class MyUrlBuilder {
    private final HttpUrl.Builder builder;

    public MyUrlBuilder(String baseUrl, String apiPath) {
        builder = HttpUrl.get(baseUrl + apiPath).newBuilder();
    }

    public MyUrlBuilder addGroupParameters(Map<String, String> parameters) {
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            builder.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return this;
    }

    public HttpUrl build() {
        return builder.build();
    }
}
