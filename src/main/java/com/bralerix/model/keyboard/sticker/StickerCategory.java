/*
 * Sticker category that adds a title and a preview string to the base name, with equality based on
 * title alone and a nested wrapper for a JSON list of categories.
 */
package com.bralerix.model.keyboard.sticker;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class StickerCategory extends BaseCategory {
    public String title;
    public String preview;


    @Override
    public boolean equals(Object o) {
        // Only title is compared; name and preview are ignored. A null title makes a category
        // unequal to every object, itself included.
        return o instanceof StickerCategory && title != null && title.equals(((StickerCategory) o).title);
    }

    @Override
    public String toString() {
        return "StickerCategory{" +
                "name=" + name +
                ", title='" + title + '\'' +
                ", preview='" + preview + '\'' +
                '}';
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class CategoriesList {

        /**
         * Starts empty, so a new wrapper, or JSON lacking a "categories" key, gives an empty list
         * instead of null.
         */
        public List<StickerCategory> categories = new ArrayList<>();

        @Override
        public String toString() {
            return "CategoriesList{" +
                    "categories=" + categories +
                    '}';
        }
    }
}
