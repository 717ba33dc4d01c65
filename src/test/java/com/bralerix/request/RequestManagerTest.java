/*
 * Feeds responses and failures straight into a RequestManager.ResponseCallback that records one
 * label per outcome, then checks the order of the labels. A 2xx goes to success; 401 to
 * unauthenticated; 400 and 404 to clientError, with the 400's errorCode parsed from its JSON body;
 * 503 to serverError with the raw body as its message. An IOException goes to networkError and any
 * other throwable to unexpectedError, while a failure after cancel adds nothing.
 */
package com.bralerix.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @Test
    public void responseCallbackSortsOutcomes() {
        final List<String> seen = new ArrayList<>();
        RequestManager.ResponseCallback<Object> callback = new RequestManager.ResponseCallback<Object>() {
            @Override
            public void success(Response<Object> response, Object body) {
                seen.add("success " + body);
            }

            @Override
            public void clientError(Response<Object> response, RequestManager.Error error, String errorMsg) {
                seen.add("client " + error.errorCode);
            }

            @Override
            public void serverError(Response<Object> response, String errorMsg) {
                seen.add("server " + errorMsg);
            }

            @Override
            public void unauthenticated(Response<Object> response) {
                seen.add("unauthenticated");
            }

            @Override
            public void networkError(IOException e) {
                seen.add("network");
            }

            @Override
            public void unexpectedError(Throwable t) {
                seen.add("unexpected");
            }
        };
        // The call is only passed to the callback and never executed; it is cancelled later to
        // test that case.
        Call call = RequestManager.getInstance().getApiService().fetchGifTags(1, "WA");
        callback.onResponse(call, Response.success("ok"));
        for (int code : new int[] {401, 400, 404, 503}) {
            // Only the 400 body is JSON, so only it carries an errorCode (1001); the others are
            // plain text.
            String body = code == 400 ? "{\"errorCode\":1001,\"errorMsg\":\"missing tag\"}" : "code " + code;
            callback.onResponse(call, Response.error(code, ResponseBody.create(null, body)));
        }
        callback.onFailure(call, new IOException());
        callback.onFailure(call, new IllegalStateException());
        // After cancel, the IOException adds no label, which is why the list ends at unexpected.
        call.cancel();
        callback.onFailure(call, new IOException());
        assertEquals(Arrays.asList("success ok", "unauthenticated", "client 1001", "client 404", "server code 503",
                "network", "unexpected"), seen);
    }
}
