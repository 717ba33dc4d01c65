/*
 * Data model of a sent GIF, stored as JSON through LocalGif$$JsonObjectMapper and exposed to the
 * fun-item UI as a DataItem.
 */
package com.bralerix.model.keyboard;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

/**
 * A GIF the user has sent, as kept in the recent list: its URLs and sizes.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class LocalGif implements FunItemModel.DataItem {

    public String gifUrl;

    public String mp4Url;

    public String gifSourceUrl;

    public String preViewUrl;

    public int gifSize;

    public int mp4Size;

    @Override
    public int getInt() {
        // Always -1: a LocalGif has no numeric id, unlike Gif, whose getInt returns its id.
        return -1;
    }

    /**
     * The preview picture URL.
     */
    @Override
    public String getString() {
        return preViewUrl;
    }
}
