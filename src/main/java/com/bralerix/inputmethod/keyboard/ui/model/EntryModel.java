/*
 * Holds one menu entry: its kind from EntryType, a resource id and an optional argument. All three
 * are set once by a constructor and only read afterwards.
 */
package com.bralerix.inputmethod.keyboard.ui.model;

public class EntryModel {

    private EntryType        mType;
    private int              mResourceId;
    private Object           mArg;

    public static enum EntryType {
        MENU_SETTING,
        MENU_SEND,
        MENU_GALLERY_IMAGE,
        MENU_GALLERY_VIDEO,
        MENU_VOICE,
        MENU_RATE
    }

    /**
     * Same as the full constructor, with a null argument.
     */
    public EntryModel(EntryType type, int res) {
        this(type, res, null);
    }

    public EntryModel(EntryType type, int res, Object arg) {
        mType = type;
        mResourceId = res;
        mArg = arg;
    }

    public EntryType entryType() {
        return mType;
    }

    public Object getArg() {
        return mArg;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
