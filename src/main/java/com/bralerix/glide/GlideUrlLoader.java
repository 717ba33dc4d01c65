/*
 * Builds OkHttp-backed fetchers for GlideUrl models. The factory keeps one Call.Factory and hands
 * it to every loader it builds. That Call.Factory is either passed in or is a single OkHttpClient
 * created on first use and shared by all default-constructed factories. Each loader then creates a
 * new OkHttpFetcher per request with that client.
 */
package com.bralerix.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class GlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    public static class GlideUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Volatile so a thread that sees it non-null also sees the fully built client, as the
         * double-checked locking in getDefaultClient needs.
         */
        private static volatile Call.Factory sharedClient;

        private Call.Factory client;

        public GlideUrlLoaderFactory() {
            this(getDefaultClient());
        }

        public GlideUrlLoaderFactory(Call.Factory client) {
            this.client = client;
        }

        private static Call.Factory getDefaultClient() {
            if (sharedClient == null) {
                synchronized (GlideUrlLoaderFactory.class) {
                    // Checked again under the lock because another thread may have created the
                    // client while this one waited.
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context,
                                                        GenericLoaderFactory factories) {
            return new GlideUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }

    private final Call.Factory client;

    /**
     * Creates a loader that fetches urls with the given call factory.
     */
    public GlideUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return buildFetcher(model, width, height);
    }

    /**
     * Width and height are ignored; each call gets its own fetcher so its call and stream state is
     * not shared between requests.
     */
    public DataFetcher<InputStream> buildFetcher(GlideUrl model, int width, int height) {
        return new OkHttpFetcher(client, model);
    }
}
