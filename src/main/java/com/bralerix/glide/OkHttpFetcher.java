/*
 * Fetches a GlideUrl over HTTP with an OkHttp Call.Factory and hands Glide the response body as a
 * stream. loadStream runs the blocking call and keeps the call, body and stream in fields. cancel
 * reads the volatile call field, so it can stop a call another thread is executing. cleanup closes
 * the stream and body once Glide is done.
 */
package com.bralerix.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher<InputStream> {

    private final GlideUrl glideUrl;
    private final Call.Factory client;
    private InputStream stream;
    private volatile Call call;
    private ResponseBody responseBody;
    /**
     * @param client   The factory to build okhttp requests with.
     * @param glideUrl The url to load.
     */
    public OkHttpFetcher(Call.Factory client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        return glideUrl.getCacheKey();
    }

    public InputStream loadStream(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        // Every header on the GlideUrl is copied into the request; addHeader keeps repeated names
        // rather than replacing them.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        call = client.newCall(request);
        Response response = call.execute();
        // Stored before the status check so cleanup still closes the body when a non-2xx response
        // throws, for example a 404 raising "Request failed with code: 404".
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = responseBody.contentLength();
        // OkHttp reports a content length of -1 when the server sent none; the wrapper is given
        // the value either way.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cancel() {
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }
}
