/*
 * Defines the contract for a panel's content source: fetch and cancel its categories, fetch and
 * cancel a category's items, read recent data, and expose an event sender. Results come back
 * through the two listener interfaces rather than through return values.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import com.bralerix.inputmethod.keyboard.ui.sender.EventSender;

import java.util.List;

public abstract class FunContentModel extends FunModel {
    /**
     * Key that subclasses use to mark the recent category; their fetchItems sends it to
     * fetchRecentData.
     */
    public static final String RECENT_CATEGORY_KEY = "recent";

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void refreshItems(final FunCategoryModel funCategoryModel, OnItemFetchedListener listener) {
    }

    public abstract EventSender getEventSender();

    public boolean isShowingSearchIcon() {
        return false;
    }

    public abstract void cancelFetchItems();

    public abstract void fetchItems(final FunCategoryModel funCategoryModel, OnItemFetchedListener listener);

    public abstract void cancelFetchCategories();

    public abstract void fetchCategories(OnFetchCategoriesFinishListener listener);

    public abstract void fetchRecentData(FunCategoryModel funCategoryModel, OnItemFetchedListener listener);

    public interface OnFetchCategoriesFinishListener {
        void onFetchCategoryFinish(List<FunCategoryModel> result);

        void onFetchCategoryError();
    }

    public interface OnItemFetchedListener {
        void onResultEmpty();

        void onFetchFinish(List<FunItemModel> items);

        void onFetchError();
    }
}
