/*
 * Checks the gallery board under Robolectric, with external storage pointed at a temporary folder
 * that holds two pictures and one video. The Photos board lists the pictures, and tapping one
 * starts an ACTION_SEND intent to the editor's package carrying a file-provider content URI. The
 * Videos board opens a VideoPlayView when its cell is tapped. The test then hands the view's
 * SurfaceView a surface by hand, captures the MediaPlayer through a create listener, and checks
 * play, pause and the fade of the controls over time.
 */
package com.bralerix.inputmethod.keyboard.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.testing.ImeHarness;
import com.bralerix.wa.keyboard.R;
import com.bralerix.whatsapp.video.VideoPlayView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class GalleryBoardViewTest {

    /**
     * Gives each test a fresh root directory, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ImeHarness h;
    /**
     * Set by the ShadowMediaPlayer create listener to the most recently created player.
     */
    private MediaPlayer player;

    /**
     * Every file gets the same 8x8 PNG bytes whatever its extension; parent folders are created
     * first because the paths nest.
     */
    private File file(String path) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The board is added as the last child of the keyboard container, and its grid is looked up
     * inside it.
     */
    private RecyclerView openBoard(String entry) {
        h.tapView(entry);
        ViewGroup container = h.inputView().getKeyboardContainer();
        return ((GalleryBoardView) container.getChildAt(container.getChildCount() - 1)).findViewById(R.id.gallery_grid);
    }

    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen coordinates are used so the tap goes through the harness's touch dispatch and
        // reaches whatever view lies on top at that point.
        h.tapAt(at[0] + view.getWidth() / 4, at[1] + view.getHeight() / 4);
    }

    @Test
    public void picturesAreSharedAndVideosPlay() throws Exception {
        // Both roots point at the temporary folder, so the DCIM/Camera, Pictures and Movies paths
        // resolve under it.
        ShadowEnvironment.setExternalStorageDirectory(folder.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(folder.getRoot().toPath());
        file("DCIM/Camera/a.jpg");
        file("Pictures/b.png");
        File video = file("Movies/c.mp4");
        // The media info gives the video a 10000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10000, 100));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        h = ImeHarness.start();
        try {
            RecyclerView grid = openBoard("Photos");
            // Only a.jpg and b.png are listed; c.mp4 stays off the Photos board even though it
            // holds PNG bytes.
            assertEquals(2, grid.getChildCount());
            tap(grid.getChildAt(0));
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(h.editorInfo.packageName, sent.getPackage());
            assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).toString()
                    .startsWith("content://com.bralerix.wa.keyboard.fileprovider/"));
            h.tapView("Back");

            grid = openBoard("Videos");
            assertEquals(1, grid.getChildCount());
            tap(grid.getChildAt(0));
            // The preview is the second child of the grid's parent.
            VideoPlayView preview = (VideoPlayView) ((ViewGroup) grid.getParent()).getChildAt(1);
            SurfaceView surface = preview.findViewById(R.id.stub_video_view);
            // Robolectric creates no surface itself, so a fake holder returning a real Surface is
            // passed to every registered callback; the surface is released at the end of the test.
            final Surface display = new Surface(new SurfaceTexture(0));
            SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
                @Override
                public Surface getSurface() {
                    return display;
                }
            };
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            // 200 ms covers the 100 ms preparation delay, so by now the player has prepared and
            // started.
            h.idleFor(200);
            assertTrue(player.isPlaying());
            tap(preview.findViewById(R.id.play));
            assertFalse(player.isPlaying());
            View controls = preview.findViewById(R.id.control_container);
            // Once paused, the controls are at alpha 0; tapping the preview brings them to 1
            // within 500 ms, and after a further 3000 ms they are back at 0.
            assertEquals(0f, controls.getAlpha(), 0f);
            tap(preview);
            h.idleFor(500);
            assertEquals(1f, controls.getAlpha(), 0f);
            h.idleFor(3000);
            assertEquals(0f, controls.getAlpha(), 0f);
            display.release();
        } finally {
            h.close();
        }
    }
}
