/*
 * Holds the request-type header name and an interceptor that stamps every request passing through
 * it with the fixed value given at construction.
 */
package com.bralerix.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * OkHttp interceptors shared by the app's HTTP clients.
 */
public class HttpInterceptors {

    /**
     * Header naming the kind of a request ("image", ...), so the server can tell them apart.
     */
    public static final String HEADER_REQUEST_TYPE = "X-Request-Type";

    /**
     * Tags every request with its kind.
     */
    public static class TypeInterceptor implements Interceptor {

        private final String type;

        public TypeInterceptor(String type) {
            this.type = type;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // header() replaces any value already set under that name. The request is rebuilt
            // because OkHttp requests are immutable.
            return chain.proceed(chain.request().newBuilder().header(HEADER_REQUEST_TYPE, type).build());
        }
    }
}
