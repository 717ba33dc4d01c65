/*
 * Describes a GIF category by its name, together with a search term, a path and an image, and can
 * be read from JSON or passed between Android components as a Parcelable. Writing to and reading
 * from a Parcel use the same fixed field order. Equality and hashing look only at name.
 */
package com.bralerix.model.keyboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class GifTag implements Parcelable {
    public static final Creator<GifTag> CREATOR = new Creator<GifTag>() {
        @Override
        public GifTag createFromParcel(Parcel in) {
            return new GifTag(in);
        }

        @Override
        public GifTag[] newArray(int size) {
            return new GifTag[size];
        }
    };
    /**
     * Only this field needs an explicit JSON name; the other public fields are mapped under their
     * own names by the non-private field policy.
     */
    @JsonField(name = "searchterm")
    public String searchTerm;

    public String path;

    public String image;

    public String name;

    public GifTag() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; reordering either side shifts
     * values into the wrong fields.
     */
    protected GifTag(Parcel in) {
        searchTerm = in.readString();
        path = in.readString();
        image = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GifTag)) {
            return false;
        }
        GifTag other = (GifTag) o;
        // Two tags with the same name are equal even if their search term, path or image differ,
        // and two tags whose names are both null are also equal.
        return name != null ? name.equals(other.name) : other.name == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal tags always produce equal
        // hash codes.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "GifTag{" +
                "searchTerm='" + searchTerm + '\'' +
                "path='" + path + '\'' +
                "image='" + image + '\'' +
                "name='" + name + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchTerm);
        dest.writeString(path);
        dest.writeString(image);
        dest.writeString(name);
    }
}
