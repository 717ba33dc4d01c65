/*
 * Builds and caches one Retrofit ApiService for the GIF API and sorts call outcomes for callers.
 * getApiService reads the base URL setting on every call and rebuilds the service only when the
 * URL differs from the one it was built with, so a changed preference takes effect on the next
 * request. Response bodies go through LoganSquareConverterFactory, which picks LoganSquare mappers
 * for plain and generic types, and callbacks are posted to the main thread. ResponseCallback turns
 * Retrofit's two callback methods into six outcome methods; createLoggingCallback is for calls
 * whose result is not used.
 */
package com.bralerix.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bralerix.IMEApplication;
import com.bralerix.layout.PreferenceUtils;
import com.bralerix.model.app.ResultData;
import com.bralerix.model.keyboard.gif.Gif;
import com.bralerix.model.keyboard.gif.GifTag;
import com.bralerix.wa.keyboard.R;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Holds the Retrofit client of the GIF API. The base URL is a setting: the preference
 * {@link #PREF_GIF_API_BASE_URL} when set, else {@code R.string.gif_api_base_url}; the client is
 * rebuilt when it changes.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    public static final String PREF_GIF_API_BASE_URL = "pref_gif_api_base_url";

    private static final RequestManager sInstance = new RequestManager();

    /**
     * Base URL the current mApiService was built with; each getApiService call compares against
     * it.
     */
    private String mBaseUrl;

    private ApiService mApiService;

    public static RequestManager getInstance() {
        return sInstance;
    }

    /**
     * The value every GIF request carries as its last parameter ("fun"): the API's default.
     */
    public static int getDefaultValue() {
        return 1;
    }

    /**
     * Synchronized, so two threads cannot both rebuild and swap mApiService at once. For example,
     * the first call with no preference set builds from the resource URL, later calls with the
     * same URL return the cached service, and once the preference holds another URL the next call
     * builds a new one. Retrofit expects the base URL to end with a slash for the relative paths
     * below to resolve under it.
     */
    public synchronized ApiService getApiService() {
        Context context = IMEApplication.getInstance();
        String baseUrl = PreferenceUtils.getString(context, PREF_GIF_API_BASE_URL,
                context.getString(R.string.gif_api_base_url));
        if (mApiService == null || !baseUrl.equals(mBaseUrl)) {
            // Bound to the main looper whatever thread calls getApiService.
            final Handler handler = new Handler(Looper.getMainLooper());
            mApiService = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(new LoganSquareConverterFactory())
                    // Results reach the views on the main thread on every host.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build().create(ApiService.class);
            // Recorded only after the build succeeds, so a URL Retrofit rejects leaves the
            // previous service and URL in place.
            mBaseUrl = baseUrl;
        }
        return mApiService;
    }

    /**
     * Callback for fire-and-forget requests: it only logs the outcome.
     */
    public static <T> Callback<T> createLoggingCallback() {
        // The type parameter lets it fit any call, for example reportGifSend's
        // Call<ResultData<Object>>. It logs the URL and status code and never reads the body.
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Log.d(TAG, call.request().url() + " -> " + response.code());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.w(TAG, call.request().url() + " failed", t);
            }
        };
    }

    /**
     * Each method returns an unexecuted Call, and the caller chooses whether to enqueue or execute
     * it. Query parameters go into the URL, while reportGifSend sends its fields as a form-encoded
     * POST body.
     */
    public interface ApiService {

        @GET("api/gif/tags")
        Call<ResultData<GifTag.GifTagList>> fetchGifTags(@Query("fun") int fun, @Query("app") String app);

        @GET("api/gif/list")
        Call<ResultData<Gif.GifList>> fetchGifs(@Query("tag") String tag, @Query("language") String language,
                @Query("page") int page, @Query("kind") String kind, @Query("fun") int fun);

        @GET("api/gif/search")
        Call<ResultData<Gif.GifList>> queryGifByQueryWithShuffle(@Query("query") String query,
                @Query("language") String language, @Query("shuffle") int shuffle, @Query("kind") String kind,
                @Query("fun") int fun);

        @FormUrlEncoded
        @POST("api/gif/send")
        Call<ResultData<Object>> reportGifSend(@Field("sourceId") String sourceId,
                @Field("packageName") String packageName, @Field("language") String language,
                @Field("index") int index, @Field("tag") String tag, @Field("fun") int fun);
    }

    /**
     * API error from the body of a 4xx response ({"errorCode": n, "errorMsg": "..."}); the HTTP
     * code when the body has none.
     */
    public static class Error {

        /**
         * Starts as the HTTP status and is replaced by the body's numeric errorCode when one is
         * present.
         */
        public int errorCode;
    }

    /**
     * Sorts the outcome of a call: 2xx success, 401 unauthenticated, other 4xx client error, 5xx
     * server error, an I/O failure network error, anything else unexpected. A cancelled call
     * reports nothing.
     */
    public abstract static class ResponseCallback<T> implements Callback<T> {

        public abstract void success(Response<T> response, T body);

        public abstract void clientError(Response<T> response, Error error, String errorMsg);

        public abstract void serverError(Response<T> response, String errorMsg);

        public abstract void unauthenticated(Response<T> response);

        public abstract void networkError(IOException e);

        public abstract void unexpectedError(Throwable t);

        /**
         * Cancelled calls are dropped before the status is inspected. 401 is tested before the
         * general 4xx range so it never reaches clientError, and codes outside 2xx, 4xx and 5xx,
         * such as a 3xx, go to unexpectedError.
         */
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (call.isCanceled()) {
                return;
            }
            int code = response.code();
            if (code >= 200 && code < 300) {
                success(response, response.body());
            } else if (code == 401) {
                unauthenticated(response);
            } else if (code >= 400 && code < 500) {
                // An OkHttp body can be read only once, so it is read here and errorMsg is passed
                // on rather than read again.
                String errorMsg = readErrorBody(response);
                Error error = new Error();
                error.errorCode = code;
                try {
                    // For example, a 404 whose body is {"errorCode": 1003, "errorMsg": "x"} gives
                    // errorCode 1003. A plain-text or missing body throws or yields no number,
                    // which leaves 404, and a non-numeric errorCode also leaves the HTTP code.
                    Map<String, Object> map = LoganSquare.parseMap(errorMsg, Object.class);
                    if (map.get("errorCode") instanceof Number) {
                        error.errorCode = ((Number) map.get("errorCode")).intValue();
                    }
                } catch (Exception e) {
                    // not JSON: the HTTP code stands
                }
                clientError(response, error, errorMsg);
            } else if (code >= 500 && code < 600) {
                // The raw body is passed as a string, or null when there is none.
                serverError(response, readErrorBody(response));
            } else {
                unexpectedError(new IllegalStateException("Unexpected response " + response));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Retrofit reports cancellation through onFailure with an IOException. Checking
            // isCanceled first keeps that exception from being reported as a networkError.
            if (call.isCanceled()) {
                return;
            }
            if (t instanceof IOException) {
                networkError((IOException) t);
            } else {
                unexpectedError(t);
            }
        }

        /**
         * Returns null both when there is no error body and when reading it fails, so errorMsg in
         * clientError and serverError may be null.
         */
        private static String readErrorBody(Response<?> response) {
            try {
                return response.errorBody() == null ? null : response.errorBody().string();
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Reads response bodies with LoganSquare's mappers, generic types (ResultData of X) included.
     */
    static class LoganSquareConverterFactory extends Converter.Factory {

        /**
         * Only response bodies need converting, because the service sends query parameters and
         * form fields, which Retrofit encodes without a converter factory.
         */
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                Retrofit retrofit) {
            // Class types such as Gif.GifList go straight to mapperFor. Generic ones such as
            // ResultData<GifTag.GifTagList> arrive as a reflected parameterized type and need
            // LoganSquare's own ParameterizedType wrapper.
            final JsonMapper<?> mapper = type instanceof Class ? LoganSquare.mapperFor((Class<?>) type)
                    : LoganSquare.mapperFor(toParameterizedType(type));
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        // The body is closed in finally, so its connection is released even when
                        // parsing throws.
                        return mapper.parse(value.byteStream());
                    } finally {
                        value.close();
                    }
                }
            };
        }

        /**
         * LoganSquare's ParameterizedType of a reflected type is built by its package-private
         * ConcreteParameterizedType(Type).
         */
        private static ParameterizedType<?> toParameterizedType(Type type) {
            try {
                // Any failure, such as a missing class or constructor or refused access, is
                // rethrown from responseBodyConverter as an IllegalArgumentException naming the
                // type.
                Constructor<?> constructor = Class.forName(ParameterizedType.class.getName()
                        + "$ConcreteParameterizedType").getDeclaredConstructor(Type.class);
                constructor.setAccessible(true);
                return (ParameterizedType<?>) constructor.newInstance(type);
            } catch (Exception e) {
                throw new IllegalArgumentException("No mapper for " + type, e);
            }
        }
    }
}
