/*
 * Sticker category base carrying a display name, mapped to JSON by LoganSquare from its
 * non-private fields and usable as an indicator page.
 */
package com.bralerix.model.keyboard.sticker;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bralerix.widget.viewpagerindicator.IndicatorPage;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class BaseCategory extends IndicatorPage {
    public String name;
}
