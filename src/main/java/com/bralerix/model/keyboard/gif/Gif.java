/*
 * Data model of one GIF result, filled by Gif$$JsonObjectMapper from keys that match the field
 * names and offered to the fun-item UI as a DataItem.
 */
package com.bralerix.model.keyboard.gif;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

import java.util.List;

/**
 * One GIF of the GIF API with its renditions (full GIF, small GIF, MP4) and a preview picture.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Gif implements FunItemModel.DataItem {

    /**
     * Returned by getInt; 0 when the response had no id.
     */
    public int id;

    /**
     * Provider id, sent back with the send report.
     */
    public String sourceId;

    /**
     * Kept and serialized as read; nothing in this class uses it.
     */
    public int index;

    /**
     * Attribution label shown on the cell.
     */
    public String source;

    public String preview;

    /**
     * Each rendition is null when its key is missing or its value is not an object.
     */
    public Media gif;

    public Media tinyGif;

    public Media mp4;

    @Override
    public int getInt() {
        return id;
    }

    /**
     * The preview picture URL.
     */
    @Override
    public String getString() {
        return preview;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Media {

        public String url;

        public int fileSize;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class GifList {

        /**
         * Null when "resources" was missing or not an array.
         */
        public List<Gif> resources;
    }
}
