/*
 * Checks that Glide loads through the app's module: a GIF fetched over HTTP from GifApiServer and
 * a DataUrl image handled by DataUrlLoader both reach their ImageViews, and the files land in the
 * ime-images cache folder. load gives each view a fixed 60 by 40 size and skips transforms, so the
 * decoded drawable keeps the image's own size. Glide's static state is reset first so that this
 * application's module is the one set up.
 */
package com.bralerix.glide;

import static com.bralerix.testing.ImeHarness.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralerix.model.DataUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import gifapi.GifApiServer;

/** Glide takes ImeGlideModule from the manifest: its OkHttp client, disk cache and DataUrl loader. */
@RunWith(RobolectricTestRunner.class)
public class ImeGlideModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ImageView load(Object model) {
        ImageView view = new ImageView(app);
        // Fixed layout params give Glide its target size without a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(60, 40));
        Glide.with(app).load(model).dontTransform().into(view);
        return view;
    }

    @Test
    public void glideLoadsThroughImeGlideModule() throws Exception {
        // Glide, its application-wide RequestManager and disk cache outlive a test: start them for this app.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        GifApiServer server = GifApiServer.start(0);
        try {
            // Glide may cancel a fetch that has not started yet.
            new DataUrlLoader().getResourceFetcher(new DataUrl("data:image/png;base64,"), 3, 2).cancel();
            ImageView gif = load(server.getBaseUrl() + "gifs/red.gif");
            ImageView png = load(new DataUrl("data:image/png;base64,"
                    + "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg=="));
            File cache = new File(app.getCacheDir(), "ime-images");
            // Waits until both drawables are set and the cache folder holds exactly three entries;
            // list() is null until the folder exists.
            idleUntil(() -> gif.getDrawable() != null && png.getDrawable() != null
                    && cache.list() != null && cache.list().length == 3);
            // The first request the server logged is expected to carry type "image".
            assertEquals("image", server.getFileRequests().get(0).get("type"));
            // The expected 3 by 2 size inside a 60 by 40 view shows that dontTransform left the
            // decoded image unscaled.
            assertEquals(3, png.getDrawable().getIntrinsicWidth());
            assertEquals(2, png.getDrawable().getIntrinsicHeight());
        } finally {
            server.stop();
        }
    }
}
