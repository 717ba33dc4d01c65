/*
 * Holds sticker data that is exchanged as JSON through LoganSquare and passed between Android
 * components as Parcelables. Sticker2 is one sticker, StickerGroup bundles stickers with an
 * author, Stickers is a paged list of groups, RecommendGroup carries recommended stickers or Magic
 * entries with timing values, and Image describes a media file by URL and size. Fields marked
 * @JsonField are read and written by the matching JSON mapper classes. Each Parcelable type writes
 * its fields in one fixed order and reads them back in that same order in its Parcel constructor.
 */
package com.bralerix.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class Sticker2 implements Parcelable {

    /**
     * Values for the source field, which starts as SOURCE_LOCAL.
     */
    public static final String SOURCE_LOCAL = "local";
    public static final String SOURCE_RECOMMEND = "recommend";
    public static final String SOURCE_RECOMMEND_AFTER_SEND = "recommend_after_send";

    /**
     * Constants that share a value compare equal, so a test for type == TYPE_GIF also matches a
     * value set from TYPE_WHITE or TYPE_FIXED.
     */
    public static final int TYPE_GIF = 0;
    public static final int TYPE_WHITE = 0;
    public static final int TYPE_FIXED = 0;
    public static final int TYPE_BLACK = 1;
    public static final int TYPE_FIT = 1;
    /**
     * Starting values for RecommendGroup.popupDuration and RecommendGroup.cacheDelay respectively.
     */
    public static final int DEFAULT_DURATION = 3000;
    public static final int DEFAULT_DELAY = 5000;

    @JsonField
    public String key;
    @JsonField
    public String name;
    /**
     * Starts empty, but JSON parsing sets it to null when tags is present and is not an array.
     */
    @JsonField
    public List<String> tags = new ArrayList<>();
    @JsonField
    public Image mp4;
    @JsonField
    public Image image;
    @JsonField
    public int type;

    @JsonField(name = "package_id")
    public String packageName;
    @JsonField(name = "icon_url")
    public String icon;
    /**
     * Starts at -1; JSON parsing stores 0 instead when source_type is present but not numeric.
     */
    @JsonField(name = "source_type")
    public int sourceType = -1;
    @JsonField(name = "scale_type")
    public int scaleType = TYPE_FIXED;

    // recommendation
    public String source = SOURCE_LOCAL;
    @JsonField(name = "source_text")
    public String sourceText;

    public Sticker2() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * place without the other shifts every later read.
     */
    protected Sticker2(Parcel in) {
        key = in.readString();
        name = in.readString();
        // Gives null when a null list was written, so a null tags stays null across a parcel.
        tags = in.createStringArrayList();
        // Image's class loader lets readParcelable find Image.CREATOR.
        mp4 = in.readParcelable(Image.class.getClassLoader());
        image = in.readParcelable(Image.class.getClassLoader());
        type = in.readInt();
        packageName = in.readString();
        icon = in.readString();
        sourceType = in.readInt();
        scaleType = in.readInt();
        // source has no @JsonField, so it survives parcelling but is never read from or written to
        // JSON.
        source = in.readString();
        sourceText = in.readString();
    }

    /**
     * Used by Parcel and by the typed lists in StickerGroup and RecommendGroup to rebuild
     * stickers.
     */
    public static final Creator<Sticker2> CREATOR = new Creator<Sticker2>() {
        @Override
        public Sticker2 createFromParcel(Parcel in) {
            return new Sticker2(in);
        }

        @Override
        public Sticker2[] newArray(int size) {
            return new Sticker2[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeStringList(tags);
        dest.writeParcelable(mp4, flags);
        dest.writeParcelable(image, flags);
        dest.writeInt(type);
        dest.writeString(packageName);
        dest.writeString(icon);
        dest.writeInt(sourceType);
        dest.writeInt(scaleType);
        dest.writeString(source);
        dest.writeString(sourceText);
    }

    @Override
    public String toString() {
        return "Sticker2{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", tags=" + tags +
                ", mp4=" + mp4 +
                ", image=" + image +
                ", type=" + type +
                ", package name=" + packageName +
                ", icon=" + icon +
                ", sourceType=" + sourceType +
                ", scaleType=" + scaleType +
                ", source='" + source + '\'' +
                ", sourceText='" + sourceText + '\'' +
                '}';
    }

    /**
     * A named set of stickers with its icons, description and author.
     */
    @JsonObject
    public static class StickerGroup implements Parcelable {

        @JsonField
        public String key;
        @JsonField
        public String name;
        @JsonField
        public String icon;
        @JsonField(name = "icon_big")
        public String iconBig;
        @JsonField
        public String description;
        @JsonField
        public Author author;
        @JsonField(name = "stickers")
        public List<Sticker2> stickers = new ArrayList<>();

        public StickerGroup() {
        }

        /**
         * Reads stickers first, matching writeToParcel, which also starts with the typed list.
         */
        protected StickerGroup(Parcel in) {
            stickers = in.createTypedArrayList(Sticker2.CREATOR);
            key = in.readString();
            name = in.readString();
            icon = in.readString();
            iconBig = in.readString();
            description = in.readString();
            author = in.readParcelable(Author.class.getClassLoader());
        }

        public static final Creator<StickerGroup> CREATOR = new Creator<StickerGroup>() {
            @Override
            public StickerGroup createFromParcel(Parcel in) {
                return new StickerGroup(in);
            }

            @Override
            public StickerGroup[] newArray(int size) {
                return new StickerGroup[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Falls back to icon when iconBig is null or empty; for example iconBig "" and icon
         * "s.png" returns "s.png".
         */
        public String getIconBig() {
            return TextUtils.isEmpty(iconBig) ? icon : iconBig;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(stickers);
            dest.writeString(key);
            dest.writeString(name);
            dest.writeString(icon);
            // The raw iconBig is parcelled rather than getIconBig, so the fallback is worked out
            // again after unparcelling instead of being stored.
            dest.writeString(iconBig);
            dest.writeString(description);
            dest.writeParcelable(author, flags);
        }

        @Override
        public String toString() {
            return "StickerGroup{" +
                    "stickers=" + stickers +
                    ", key='" + key + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", iconBig='" + iconBig + '\'' +
                    ", description='" + description + '\'' +
                    ", author=" + author +
                    '}';
        }
    }

    /**
     * A page of groups built from the JSON data array; unlike the other nested types it is not
     * Parcelable.
     */
    @JsonObject
    public static class Stickers {

        /**
         * Bound to the JSON key data, not to stickers.
         */
        @JsonField(name = "data")
        public List<StickerGroup> stickers = new ArrayList<>();
        @JsonField
        public int page;
        @JsonField
        public int size;
        @JsonField(name = "next_page")
        public int nextPage;

        @Override
        public String toString() {
            return "Stickers{" +
                    "stickers=" + stickers +
                    ", page=" + page +
                    ", size=" + size +
                    ", next_page=" + nextPage +
                    '}';
        }
    }

    @JsonObject
    public static class Magic implements Parcelable {

        @JsonField
        public String key;
        @JsonField
        public String style;

        public Magic() {
        }

        /**
         * Public, unlike the other Parcel constructors, but it still must read key then style, the
         * order writeToParcel uses.
         */
        public Magic(Parcel in) {
            key = in.readString();
            style = in.readString();
        }

        public static final Creator<Magic> CREATOR = new Creator<Magic>() {
            @Override
            public Magic createFromParcel(Parcel in) {
                return new Magic(in);
            }

            @Override
            public Magic[] newArray(int size) {
                return new Magic[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(style);
        }
    }

    /**
     * Creator details for a StickerGroup; parcelled in the order key, name, icon.
     */
    @JsonObject
    public static class Author implements Parcelable {

        @JsonField
        public String key;
        @JsonField
        public String name;
        @JsonField
        public String icon;

        public Author() {
        }

        protected Author(Parcel in) {
            key = in.readString();
            name = in.readString();
            icon = in.readString();
        }

        public static final Creator<Author> CREATOR = new Creator<Author>() {
            @Override
            public Author createFromParcel(Parcel in) {
                return new Author(in);
            }

            @Override
            public Author[] newArray(int size) {
                return new Author[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(name);
            dest.writeString(icon);
        }
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Image implements Parcelable {

        public String url;
        public int width;
        public int height;

        public Image() {

        }

        protected Image(Parcel in) {
            url = in.readString();
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        @Override
        public String toString() {
            return "Image{" +
                    "url='" + url + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        /**
         * True only with a non-empty url and both sides positive; url a.gif with width 0 and
         * height 100 gives false.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(url) && width > 0 && height > 0;
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * Recommended content, either stickers or Magic entries as chosen by type, together with
     * timing settings.
     */
    @JsonObject
    public static class RecommendGroup implements Parcelable {
        /**
         * Compared against type by isGifText and isSticker.
         */
        private static final String TYPE_MAGIC_TEXT = "magic";
        private static final String TYPE_STICKER = "sticker";

        /**
         * Has no initializer, so it stays null until parsed or unparcelled, unlike Sticker2.tags.
         */
        @JsonField(name = "stickers")
        public List<Sticker2> stickers;
        @JsonField(name = "cache_delay")
        public int cacheDelay = DEFAULT_DELAY;
        @JsonField(name = "popup_duration")
        public int popupDuration = DEFAULT_DURATION;
        @JsonField
        public String extra;
        @JsonField
        public String type;
        @JsonField
        public String tag;
        @JsonField
        public List<Magic> magics;
        @JsonField
        public int showType;
        @JsonField
        public int realPopDelay;

        public RecommendGroup() {
        }

        public RecommendGroup(Parcel in) {
            // Gives null if a null list was written, since writeTypedList records the null and
            // createTypedArrayList returns null for it.
            stickers = in.createTypedArrayList(Sticker2.CREATOR);
            cacheDelay = in.readInt();
            popupDuration = in.readInt();
            extra = in.readString();
            type = in.readString();
            tag = in.readString();
            magics = in.createTypedArrayList(Magic.CREATOR);
            showType = in.readInt();
            realPopDelay = in.readInt();
        }

        public static final Creator<RecommendGroup> CREATOR = new Creator<RecommendGroup>() {
            @Override
            public RecommendGroup createFromParcel(Parcel in) {
                return new RecommendGroup(in);
            }

            @Override
            public RecommendGroup[] newArray(int size) {
                return new RecommendGroup[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * True only when type equals magic; a null type gives false because equals is called on
         * the constant.
         */
        public boolean isGifText() {
            return TYPE_MAGIC_TEXT.equals(type);
        }

        public boolean isSticker() {
            return TYPE_STICKER.equals(type);
        }

        /**
         * Returns the key of the first item in the list that type selects, or an empty string when
         * that list is null or empty. For type magic it never looks at stickers, and for any other
         * type, null included, it never looks at magics.
         */
        public String getFirstId() {
            if (isGifText()) {
                if (magics != null && magics.size() > 0) {
                    return magics.get(0).key;
                }
            } else {
                if (stickers != null && stickers.size() > 0) {
                    return stickers.get(0).key;
                }
            }
            return "";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match RecommendGroup(Parcel): stickers, two ints, three strings, magics,
            // then two ints.
            dest.writeTypedList(stickers);
            dest.writeInt(cacheDelay);
            dest.writeInt(popupDuration);
            dest.writeString(extra);
            dest.writeString(type);
            dest.writeString(tag);
            dest.writeTypedList(magics);
            dest.writeInt(showType);
            dest.writeInt(realPopDelay);
        }
    }

}
