/*
 * Plain data holder whose non-private fields LoganSquare maps; GifTagList wraps the "tagList"
 * array, and the two mappers read and write both types.
 */
package com.bralerix.model.keyboard.gif;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * A GIF category of the GIF API; its key is both the request tag and (upper-cased) the tab label.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class GifTag {

    public String key;

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class GifTagList {

        public List<GifTag> tagList;
    }
}
