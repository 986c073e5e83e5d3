/*
 * Covers how REST answers become errors and how a request reports its outcome. Error bodies go
 * straight into RestErrorFactory. Whole requests run against the test server or against OkHttp
 * clients whose interceptor answers without the network. One such client returns a fixed response;
 * the other throws IOException.
 */
package com.belvotec.scanner.rest;

import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.rest.api.GetBusinessAccountRequest;
import com.belvotec.scanner.rest.error.ApplicationRestError;
import com.belvotec.scanner.rest.error.RestErrorFactory;
import com.belvotec.scanner.rest.error.RestErrorType;
import com.belvotec.scanner.rest.error.ServerAccessError;
import com.belvotec.scanner.rest.error.ServerResponseFormatError;
import com.belvotec.scanner.rest.error.UnspecRestError;
import com.belvotec.scanner.rest.http.HttpClientProvider;
import com.belvotec.scanner.rest.model.RestResponse;
import com.belvotec.scanner.rest.model.impl.GetBusinessAccountRestModel;
import com.belvotec.scanner.testing.AppTestCase;

import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RestTest extends AppTestCase {

    /**
     * The interceptor returns its response without calling chain.proceed, so no request leaves the
     * process. The status message is "Status " plus the code.
     */
    private static OkHttpClient answering(int code, String body) {
        return new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("Status " + code)
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build()).build();
    }

    @Test
    public void errorBodiesBecomeApplicationErrorsAndAnythingElseAnUnspecifiedOne() {
        // A single "error" object: code 105 maps to NOT_AUTHORIZED, the HTTP code and user message
        // are kept, and an absent more-info is null.
        ApplicationRestError single = (ApplicationRestError) RestErrorFactory.createFromRestAnswer(401, "Unauthorized",
                "{\"error\": {\"code\": 105, \"internal_message\": \"no token\", \"user_message\": \"Log in again\"}}");
        assertEquals(RestErrorType.NOT_AUTHORIZED, single.restErrorType());
        assertEquals(401, single.httpResultCode());
        assertEquals("Log in again", single.userMessage());
        assertNull(single.moreInfo());

        // With an "errors" array, the first entry decides: 103 gives WRONG_ACTIVATION_CODE, and
        // 101 is ignored.
        ApplicationRestError first = (ApplicationRestError) RestErrorFactory.createFromRestAnswer(400, "Bad",
                "{\"errors\": [{\"code\": 103}, {\"code\": 101}]}");
        assertEquals(RestErrorType.WRONG_ACTIVATION_CODE, first.restErrorType());

        // An unknown code, a non-JSON body and an empty "errors" array all give UnspecRestError.
        assertTrue(RestErrorFactory.createFromRestAnswer(500, "Oops", "{\"error\": {\"code\": 999}}") instanceof UnspecRestError);
        assertTrue(RestErrorFactory.createFromRestAnswer(502, "Gateway", "<html>") instanceof UnspecRestError);
        assertTrue(RestErrorFactory.createFromRestAnswer(500, "Oops", "{\"errors\": []}") instanceof UnspecRestError);
        // The internal message joins code and message without a space: 500 and "Oops" give
        // "500Oops".
        assertEquals("500Oops", RestErrorFactory.createFromRestAnswer(500, "Oops", "{}").internalMessage());
        // A 2xx status such as 204 is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RestErrorFactory.createFromRestAnswer(204, "No Content", ""));
    }

    @Test
    public void aRequestParsesSuccessAndReportsErrorStatusesBadBodiesAndIoFailures() throws Exception {
        long account = logIn().account().id();
        RestResponse<GetBusinessAccountRestModel> ok = new GetBusinessAccountRequest(account)
                .execute(HttpClientProvider.getInstance().getDefaultRESTClient());
        assertTrue(ok.isSuccess());
        assertEquals(200, ok.getHttpResponseCode());
        assertEquals("exhibitor@example.com", ok.getResponseModel().getAccount().primaryEmail());

        // Any id other than the logged-in account's is answered with 401.
        RestResponse<GetBusinessAccountRestModel> refused = new GetBusinessAccountRequest(account + 1)
                .execute(HttpClientProvider.getInstance().getDefaultRESTClient());
        assertFalse(refused.isSuccess());
        assertEquals(401, refused.getHttpResponseCode());
        assertEquals(RestErrorType.NOT_AUTHORIZED, ((ApplicationRestError) refused.getError()).restErrorType());

        // The status is 200, but the body lacks the expected account object, so the request
        // reports a format error.
        AppError badBody = new GetBusinessAccountRequest(account).execute(answering(200, "{\"account\": 1}")).getError();
        assertTrue(badBody instanceof ServerResponseFormatError);

        // Throwing from the interceptor makes the call fail with IOException. Its message is
        // carried into ServerAccessError.
        OkHttpClient offline = new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("no route");
        }).build();
        RestResponse<GetBusinessAccountRestModel> down = new GetBusinessAccountRequest(account).execute(offline);
        assertFalse(down.isSuccess());
        assertTrue(down.getError() instanceof ServerAccessError);
        assertEquals("no route", down.getError().internalMessage());
    }
}
