/*
 * Base model for a panel tab, carrying its fun type and a resource id. FunModelBuilder picks the
 * subclass for the type and then sets both fields on the new object, so these fields are set only
 * through the builder.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

public class FunModel {

    private FunType mFunType;
    private int mResourceId;

    public FunType getFunType() {
        return mFunType;
    }

    public int getResourceId() {
        return mResourceId;
    }

    @Override
    public String toString() {
        // String concatenation gives the enum name, or the text null when no type is set.
        return "" + mFunType;
    }

    public enum FunType {
        FUN_TYPE_ALPHA, FUN_TYPE_EMOJI,
        FUN_TYPE_STICKER, FUN_TYPE_GIF, FUN_TYPE_EMOTICON, FUN_TYPE_AD, FUN_TYPE_DELETE
    }

    public static class FunModelBuilder {

        private FunType mFunType;
        private int mResourceId;

        public FunModelBuilder(FunType type) {
            mFunType = type;
        }

        public FunModel build() {
            FunModel funModel;
            // EMOJI, GIF and EMOTICON get their own subclasses; every other type yields a plain
            // FunModel.
            if (mFunType == FunType.FUN_TYPE_EMOJI) {
                funModel = new EmojiModel();
            } else if (mFunType == FunType.FUN_TYPE_GIF) {
                funModel = new GifModel();
            } else if (mFunType == FunType.FUN_TYPE_EMOTICON) {
                funModel = new EmoticonModel();
            } else {
                funModel = new FunModel();
            }

            // The builder can write these private fields because it is nested inside FunModel.
            funModel.mFunType = mFunType;
            funModel.mResourceId = mResourceId;
            return funModel;
        }

        public FunModelBuilder setResourceId(int resId) {
            mResourceId = resId;
            return this;
        }
    }
}
