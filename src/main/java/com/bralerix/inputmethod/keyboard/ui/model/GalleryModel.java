/*
 * Mutable record for one gallery item, image or video, with thumbnail, file path, name, index and
 * a selection flag. Each Type carries the drawable used as its icon.
 */
package com.bralerix.inputmethod.keyboard.ui.model;

import android.graphics.Bitmap;

import com.bralerix.wa.keyboard.R;

public class GalleryModel {

    public Type type;
    public Bitmap thumbnail;
    public String filePath;
    public String name;
    public int index;
    public boolean isSelect;

    public GalleryModel() {
        isSelect = false;
    }

    public static enum Type {
        IMAGE(R.drawable.ic_board_gallery_img),
        VIDEO(R.drawable.ic_board_gallery_video);

        int iconId;

        Type(int res) {
            iconId = res;
        }

        public int getIconId() {
            return iconId;
        }
    }
}
