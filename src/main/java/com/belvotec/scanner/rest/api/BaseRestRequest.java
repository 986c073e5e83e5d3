/*
 * Runs one REST call. Subclasses supply the endpoint path, method, query parameters, extra
 * headers, body and an empty response model; execute builds an OkHttp request from these, sends it
 * synchronously and wraps the outcome in a RestResponse. The current session's access token is
 * added as a query parameter whenever it can be read. A 2xx reply is parsed into the subclass
 * model, while other status codes, JSONException, ParseException and IOException are reported
 * through the response's success flag and error. The constructor also opens a private preferences
 * file named after this class for per-request time stamps.
 */
package com.belvotec.scanner.rest.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.core.Tweakables;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.rest.error.RestErrorFactory;
import com.belvotec.scanner.rest.error.ServerAccessError;
import com.belvotec.scanner.rest.error.ServerResponseFormatError;
import com.belvotec.scanner.rest.http.HttpClientProvider;
import com.belvotec.scanner.rest.http.HttpClientUtils;
import com.belvotec.scanner.rest.http.MyUrlBuilder;
import com.belvotec.scanner.rest.model.RestModel;
import com.belvotec.scanner.rest.model.RestResponse;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public abstract class BaseRestRequest<T extends RestModel> {
    /**
     * The endpoint path, joined onto Tweakables.BACKEND_API_URL when the URL is built.
     */
    private String api;

    private SharedPreferences requestLastTimePrefs;

    /**
     * ESApplication.getESApplicationContext() must already return a context before any request is
     * constructed, because the preferences are opened here.
     */
    public BaseRestRequest(String api) {
        this.api = api;
        requestLastTimePrefs = ESApplication.getESApplicationContext()
                .getSharedPreferences(
                        BaseRestRequest.class.getName() + "@times",
                        Context.MODE_PRIVATE);
    }

    public enum Method {
        GET,
        POST,
        PUT,
        DELETE
    }

    protected String getApi() {
        return api;
    }

    /**
     * Puts the query parameters that need to be added to the request into the given map.
     */
    protected abstract void onSetParameters(Map<String, String> parameters);

    protected abstract Method httpMethod();

    protected abstract Map<String, String> headers();

    protected abstract String getRequestKeyForPreferences();

    protected abstract String bodyString();

    protected abstract RequestBody requestBody();

    protected abstract T getRestModelInstance();

    /**
     * The call blocks the calling thread until the reply is read, so on Android it cannot run on
     * the main thread.
     */
    public RestResponse<T> execute(@NonNull OkHttpClient httpClient) {
        // Subclass parameters are collected and turned into the URL first, and access_token is
        // appended afterwards, so it always follows them in the query.
        Map<String, String> customParams = new HashMap<>();
        onSetParameters(customParams);

        MyUrlBuilder urlBuilder = new MyUrlBuilder(Tweakables.BACKEND_API_URL, getApi())
                .addGroupParameters(customParams);

        HttpUrl url = urlBuilder.build();

        url = addAuthKeyToUrl(url);

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .headers(HttpClientProvider.DEFAULT_HEADERS);

        //Set custom request headers
        Map<String, String> customHeaders = headers();
        // addHeader adds to the default headers rather than replacing them, so a subclass header
        // with a default's name is sent twice.
        if (customHeaders != null) {
            for (String key : customHeaders.keySet()) {
                reqBuilder.addHeader(key, customHeaders.get(key));
            }
        }

        // For POST, bodyString() is called twice, once for the null check and once for the body,
        // and requestBody() is used only when bodyString() is null.
        switch (httpMethod()) {
            case GET:
                reqBuilder = reqBuilder.get();
                break;
            case POST:
                reqBuilder = reqBuilder.post(
                        bodyString() != null ?
                                RequestBody.create(HttpClientProvider.MEDIA_TYPE_POST, bodyString()) :
                                requestBody()

                );
                break;
            case PUT:
                reqBuilder = reqBuilder.put(
                        RequestBody.create(
                                HttpClientProvider.MEDIA_TYPE_POST,
                                bodyString()
                        )
                );
                break;
            case DELETE:
                // DELETE carries a body only when bodyString() is non-null; otherwise a bodiless
                // DELETE is sent.
                if (bodyString() != null) {
                    reqBuilder = reqBuilder.delete(
                            RequestBody.create(
                                    HttpClientProvider.MEDIA_TYPE_POST,
                                    bodyString()
                            )
                    );
                } else {
                    reqBuilder = reqBuilder.delete();
                }
                break;
        }

        // Success starts as true, and each failure path below sets it to false along with an
        // error.
        RestResponse.Builder<T> respBuilder = new RestResponse.Builder<T>()
                .setSuccess(true);

        try {
            Response okResp = httpClient.newCall(reqBuilder.build()).execute();

            // The HTTP code is recorded before the branch, so callers see it for both successful
            // and failed replies.
            respBuilder.setHttpResponseCode(okResp.code());

            // Any code from 200 to 299 takes the parsing path: a fresh model from the subclass
            // reads the whole body text.
            if (okResp.code() >= 200 && okResp.code() < 300) {
                try {
                    T model = getRestModelInstance();
                    model.fromJson(okResp.body().string());
                    respBuilder.setResponseModel(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                    respBuilder.setSuccess(false)
                            .setError(ServerResponseFormatError.createFromJSONException(e));
                } catch (ParseException e) {
                    e.printStackTrace();
                    respBuilder.setSuccess(false)
                            .setError(ServerResponseFormatError.createFromParseException(e));
                }
            } else {
                // For a non-2xx reply, the status code, status message and raw body text are
                // passed to RestErrorFactory to build the error.
                AppError err = RestErrorFactory.createFromRestAnswer(
                        okResp.code(),
                        okResp.message(),
                        okResp.body().string()
                );
                respBuilder.setSuccess(false).setError(err);
            }
        } catch (IOException e) {
            e.printStackTrace();
            respBuilder.setSuccess(false).setError(ServerAccessError.createFromIOException(e));
        }

        return respBuilder.build();
    }

    /**
     * Any exception while reading the session token returns the URL unchanged, so the request goes
     * out without a token instead of failing.
     */
    protected HttpUrl addAuthKeyToUrl(HttpUrl inUrl) {
        try {
            String token = Session.currentSession().accessToken();
            return inUrl.newBuilder().addQueryParameter("access_token", token).build();
        } catch (Exception e) {
            return inUrl;
        }
    }

    /**
     * An empty preference key, or a key with nothing stored, gives 0, so the server time sent is
     * the epoch start.
     */
    private String getTimeLastRequestParameter() {
        long lastRequestTime = !TextUtils.isEmpty(getRequestKeyForPreferences()) ?
                requestLastTimePrefs.getLong(getRequestKeyForPreferences(), 0) :
                0;
        return HttpClientUtils.dateToServerTime(new Date(lastRequestTime));
    }

    private void saveTimeLastRequest(Date serverTime) {
        // commit writes the time synchronously under the same key that getTimeLastRequestParameter
        // reads.
        requestLastTimePrefs.edit().putLong(getRequestKeyForPreferences(), serverTime.getTime()).commit();
    }
}
