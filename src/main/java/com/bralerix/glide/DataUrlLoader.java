/*
 * Lets Glide load images from DataUrl models whose data string carries a base64 payload. The
 * factory hands Glide a loader, and the loader builds one DataUrlFetcher per request from
 * model.getData(). The fetcher returns a stream that decodes the text after the "base64," marker.
 * It remembers the thread that ran fetchStream so cancel can interrupt that thread until cleanup
 * clears the reference.
 */
package com.bralerix.glide;

import android.content.Context;
import android.util.Base64;
import android.util.Base64InputStream;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bralerix.model.DataUrl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A Glide <code>ModelLoader</code> for resources encoded into data URLs
 */
public class DataUrlLoader implements StreamModelLoader<DataUrl> {

    /**
     * Holds no state, so build returns a fresh loader each time and teardown has nothing to
     * release.
     */
    public static class DataUrlLoaderFactory implements ModelLoaderFactory<DataUrl, InputStream> {

        @Override
        public ModelLoader<DataUrl, InputStream> build(Context context,
                                                       GenericLoaderFactory genericLoaderFactory) {
            return new DataUrlLoader();
        }

        @Override
        public void teardown() {

        }
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(DataUrl model, int width, int height) {
        return buildFetcher(model, width, height);
    }

    /**
     * Width and height play no part; the fetcher receives only the data string.
     */
    public DataFetcher<InputStream> buildFetcher(DataUrl model, int width, int height) {
        return new DataUrlFetcher(model.getData());
    }

    /**
     * A Glide <code>DataFetcher</code> for resources encoded into base64 format within data urls
     */
    static class DataUrlFetcher implements DataFetcher<InputStream> {
        private String url;

        /**
         * Set by fetchStream and cleared by cleanup; cancel copies it to a local before the null
         * check so a concurrent cleanup cannot null it between the check and the interrupt.
         */
        private Thread runningThread;

        public DataUrlFetcher(String url) {
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            return fetchStream(priority);
        }

        public InputStream fetchStream(Priority priority) throws Exception {
            runningThread = Thread.currentThread();

            // Example: for "data:image/png;base64,AAAA" the marker starts at index 15, so the
            // payload is taken from index 22, giving "AAAA".
            int base64Index = url.indexOf("base64,");
            String base64String = url.substring(base64Index + "base64,".length());
            // Decoding happens lazily as the caller reads the stream.
            return new Base64InputStream(new ByteArrayInputStream(base64String.getBytes("utf-8")),
                    Base64.DEFAULT);
        }

        @Override
        public void cleanup() {
            runningThread = null;
        }

        @Override
        public String getId() {
            // keyed by the hash of the data url string
            return String.valueOf(url.hashCode());
        }

        @Override
        public void cancel() {
            Thread thread = runningThread;
            if (thread != null) {
                thread.interrupt();
            }
        }

    }
}
