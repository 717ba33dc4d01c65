/*
 * Configures Glide for the keyboard and registers its two model loaders. applyOptions sets an
 * on-disk image cache and a 16-bit decode format. registerComponents builds one OkHttpClient per
 * module instance and routes GlideUrl loading through it. It also registers DataUrl loading, which
 * needs no network.
 */
package com.bralerix.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bralerix.model.DataUrl;
import com.bralerix.network.HttpInterceptors;
import com.bralerix.layout.ExceptionLogger;
import com.bralerix.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImeGlideModule implements GlideModule {

    private OkHttpClient client;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (builder == null || context == null) {
            return;
        }

        try {
            // 250 * 1024 * 1024 is 262,144,000 bytes in the "ime-images" folder; if resolving the
            // cache directory throws, the error is logged and the decode format below is still
            // applied.
            builder.setDiskCache(new DiskLruCacheFactory(FileUtils.getCacheDir(context).getAbsolutePath(), "ime-images", 250 * 1024 * 1024));
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        // Preferring RGB_565 uses two bytes per pixel instead of four for bitmaps that allow it.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        if (glide == null || context == null) {
            return;
        }
        // Guarded so repeated registration on this instance reuses the same client and its
        // 15,728,640-byte HTTP response cache.
        if (client == null) {
            File cacheDir = FileUtils.getCacheSubDir(context, "glide-request-cache");
            client = new OkHttpClient.Builder().cache(new Cache(cacheDir, 15 * 1024 * 1024))
                    .readTimeout(25, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                    .addNetworkInterceptor(new HttpInterceptors.TypeInterceptor("image")).addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Any exception from the chain, unchecked ones included, is rethrown
                            // as IOException, so callers of the call see only that type.
                            try {
                                return chain.proceed(request);
                            } catch (Exception e) {
                                throw new IOException(e);
                            }
                        }
                    }).build();
        }

        glide.register(GlideUrl.class, InputStream.class, new GlideUrlLoader.GlideUrlLoaderFactory(client));
        glide.register(DataUrl.class, InputStream.class, new DataUrlLoader.DataUrlLoaderFactory());
    }
}
