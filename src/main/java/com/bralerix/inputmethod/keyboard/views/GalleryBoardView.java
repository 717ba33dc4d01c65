/*
 * Shows a grid, as tall as the keyboard, of the device's pictures or of its videos (chosen once by
 * the constructor flag) and sends the tapped file to the app in use. The constructor scans the
 * public DCIM, Pictures and Movies folders recursively and sorts the files newest first into
 * items, which the adapter and the click handlers index by position. Tapping a picture shares it
 * at once. Tapping a video lays a VideoPlayView over the content frame and shows the send button.
 * Back first removes that player, then returns to the keyboard.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bralerix.inputmethod.keyboard.gif.LocalGifStore;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.whatsapp.video.VideoPlayView;
import com.bralerix.wa.keyboard.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Board of the pictures (or the videos) in the device's DCIM, Pictures and Movies folders, newest
 * first. A tapped picture is shared to the editor's app; a tapped video plays first in
 * VideoPlayView, whose send button shares it. Back closes the video, then the board.
 */
public class GalleryBoardView extends LinearLayout implements View.OnClickListener {

    /**
     * Scanned in this order, and Collections.sort is stable, so files with equal modification
     * times keep this folder order in the grid.
     */
    private static final String[] FOLDERS = {Environment.DIRECTORY_DCIM,
            Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES};
    /**
     * Compared with the lower-cased text after a file name's last dot, so "IMG.JPG" matches "jpg".
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "webm", "mkv");

    /**
     * Fixed per board: it picks the extension list, the model type and whether a tap shares or
     * plays.
     */
    private final boolean video;
    /**
     * Filled once in the constructor; a position here is both the adapter position and the model's
     * index.
     */
    private final List<GalleryModel> items = new ArrayList<>();
    private final FrameLayout content;
    private final View sendButton;
    /**
     * Non-null only while a video is open; onClick and onDetachedFromWindow use this to decide
     * whether to close or pause.
     */
    private VideoPlayView playView;
    /**
     * Set only by onItemClick and read by the send button.
     */
    private int playIndex;

    public GalleryBoardView(Context context, boolean video) {
        super(context);
        this.video = video;
        setOrientation(VERTICAL);
        // Takes the place of the strip and the keyboard.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                FunctionUtils.getKeyboardHeight()));
        inflate(context, R.layout.gallery_board, this);
        content = (FrameLayout) findViewById(R.id.gallery_content);
        sendButton = findViewById(R.id.gallery_send);
        sendButton.setOnClickListener(this);
        findViewById(R.id.gallery_back).setOnClickListener(this);
        // Must run before the empty label and the adapter read items.
        loadItems();
        // The label also shows when no folder could be listed at all.
        findViewById(R.id.gallery_empty).setVisibility(items.isEmpty() ? VISIBLE : GONE);
        RecyclerView grid = (RecyclerView) findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(context,
                getResources().getInteger(R.integer.gallery_column_count)));
        grid.setAdapter(new GalleryAdapter());
    }

    /**
     * Turns the scanned files into models, e.g. files modified at times 300, 100 and 200 end up in
     * the order 300, 200, 100 with indexes 0, 1 and 2.
     */
    private void loadItems() {
        List<File> files = new ArrayList<>();
        for (String folder : FOLDERS) {
            collectFiles(Environment.getExternalStoragePublicDirectory(folder), files);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b comes before a, so larger (newer) times sort first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            GalleryModel model = new GalleryModel();
            model.type = video ? GalleryModel.Type.VIDEO : GalleryModel.Type.IMAGE;
            model.filePath = file.getAbsolutePath();
            model.name = file.getName();
            model.index = items.size();
            items.add(model);
        }
    }

    /**
     * Walks the folder and its subfolders, skipping hidden ones such as ".thumbnails".
     */
    private void collectFiles(File dir, List<File> files) {
        File[] children = dir.listFiles();
        // listFiles returns null for a missing path, a non-directory or an unreadable one, so that
        // folder adds nothing.
        if (children == null) {
            return;
        }
        List<String> extensions = video ? VIDEO_EXTENSIONS : IMAGE_EXTENSIONS;
        for (File file : children) {
            String name = file.getName();
            // Hidden folders are skipped as well as hidden files, so nothing under such a folder
            // is scanned.
            if (name.startsWith(".")) {
                continue;
            }
            // For a name with no dot, lastIndexOf gives -1 and the whole name is compared;
            // "a.tar.JPG" compares "jpg".
            if (file.isDirectory()) {
                collectFiles(file, files);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                files.add(file);
            }
        }
    }

    /**
     * A picture is shared straight away; a video opens in a player added on top of the grid, and
     * send stays visible until closeVideo.
     */
    private void onItemClick(int position) {
        if (!video) {
            share(items.get(position));
            return;
        }
        playIndex = position;
        playView = (VideoPlayView) LayoutInflater.from(getContext()).inflate(R.layout.video_preview, content, false);
        playView.setFileInfos(items);
        playView.setIndicator(position);
        content.addView(playView);
        sendButton.setVisibility(VISIBLE);
    }

    /**
     * Pauses, detaches and clears the player and hides send, which returns onClick to its no-video
     * state; callers check playView first.
     */
    private void closeVideo() {
        playView.pause();
        content.removeView(playView);
        playView = null;
        sendButton.setVisibility(GONE);
    }

    /**
     * Sends the file to the app being typed in, through this app's FileProvider.
     */
    private void share(GalleryModel model) {
        // A false result from LocalGifStore.send shows a short toast; the MIME type follows the
        // model's type.
        if (!LocalGifStore.send(getContext(), new File(model.filePath),
                model.type == GalleryModel.Type.VIDEO ? "video/*" : "image/*")) {
            FunctionUtils.showToast(getContext().getString(R.string.gallery_share_failed), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        // Send is made visible only when a video opens, so playIndex then names it; any other
        // click is back.
        if (v.getId() == R.id.gallery_send) {
            share(items.get(playIndex));
        } else if (playView != null) {
            closeVideo();
        } else {
            FunctionUtils.showKeyboard();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playView != null) {
            playView.pause();
        }
    }

    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
            // Anonymous subclass, because RecyclerView.ViewHolder is abstract; the item view
            // itself is the ImageView.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the item even after the
                    // holder is rebound.
                    onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GalleryModel model = items.get(position);
            // Glide center-crops the file into the cell and shows the type's icon if loading
            // fails.
            Glide.with(getContext()).load(new File(model.filePath)).centerCrop()
                    .error(model.type.getIconId()).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
