/*
 * Models one online sticker with small and large images, an index, an id, a source, a preview and
 * tags, and exposes it as a FunItemModel.DataItem. The JSON mapping picks up every public field
 * under its own name. Equality rests on id alone, and the DataItem string is the preview.
 */
package com.bralerix.model.keyboard;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

import java.util.ArrayList;
import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class OnlineStickerObject implements FunItemModel.DataItem {

    public Image small;

    public Image large;

    public int index;

    public String id;

    public String source;

    public String preview;

    /**
     * Starts empty so that a sticker built in code, or parsed without a "tags" key, has a list;
     * the mapper sets it to null when "tags" holds a non-array value.
     */
    public List<String> tags = new ArrayList<>();

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof OnlineStickerObject) {
            OnlineStickerObject ob = (OnlineStickerObject) obj;
            // Only the other object's id is checked for null: a.equals(b) is false whenever b.id
            // is null, even if a.id is also null, while two stickers with equal ids are equal
            // whatever their other fields hold.
            if (ob.id != null && ob.id.equals(this.id)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public int getInt() {
        // Always -1; this item carries no int value.
        return -1;
    }

    @Override
    public String getString() {
        // Returns the preview string, which is null when the JSON had no "preview" key.
        return preview;
    }

    @Override
    public String toString() {
        return "OnlineStickerObject{" +
                "small=" + small +
                ", large=" + large +
                ", index='" + index + '\'' +
                ", id='" + id + '\'' +
                ", source='" + source + '\'' +
                ", preview='" + preview + '\'' +
                ", tags=" + tags +
                '}';
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Image {

        public String url;

        public int width;

        public int height;

        @Override
        public String toString() {
            return "Image{" +
                    "url='" + url + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Stickers {
        /**
         * Starts empty; parsing replaces it with a new list, or with null when the "stickers"
         * value is not an array.
         */
        public List<OnlineStickerObject> stickers = new ArrayList<>();

        @Override
        public String toString() {
            return "Stickers{" +
                    "stickers=" + stickers +
                    '}';
        }
    }
}
