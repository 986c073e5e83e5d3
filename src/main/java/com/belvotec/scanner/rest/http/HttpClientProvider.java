package com.belvotec.scanner.rest.http;

import com.belvotec.scanner.core.Tweakables;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Holds the one HTTP client of the REST requests, with the headers and body type they share.
 */
public class HttpClientProvider {
    public static final Headers DEFAULT_HEADERS = Headers.of(
            "User-Agent", Tweakables.HTTP_USER_AGENT_NAME,
            "Accept", "application/json");
    public static final MediaType MEDIA_TYPE_POST = MediaType.parse("application/json; charset=utf-8");

    private static HttpClientProvider instance;

    private final OkHttpClient restClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpClientProvider getInstance() {
        if (instance == null) {
            instance = new HttpClientProvider();
        }
        return instance;
    }

    private HttpClientProvider() {
    }

    public OkHttpClient getDefaultRESTClient() {
        return restClient;
    }
}
