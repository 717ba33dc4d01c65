/*
 * Holds a single push counter that can be read from JSON through its mapper and sent between
 * Android components as a Parcelable, with its one int written and read at the same position.
 */
package com.bralerix.model.keyboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class StickerPushCount implements Parcelable {
    public static final Creator<StickerPushCount> CREATOR = new Creator<StickerPushCount>() {
        @Override
        public StickerPushCount createFromParcel(Parcel in) {
            return new StickerPushCount(in);
        }

        @Override
        public StickerPushCount[] newArray(int size) {
            return new StickerPushCount[size];
        }
    };

    /**
     * Public so that the non-private field policy maps it under the JSON key "pushCount".
     */
    public int pushCount;

    public StickerPushCount() {
    }

    protected StickerPushCount(Parcel in) {
        // Reads the single int that writeToParcel writes; both methods must stay in step if fields
        // are added.
        pushCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Sound{" +
                "pushCount='" + pushCount + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pushCount);
    }
}
