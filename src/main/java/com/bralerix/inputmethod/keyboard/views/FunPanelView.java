/*
 * Shows the fun panel that replaces the keys, switching among content types and their categories.
 * setupViews builds the bottom type tabs from the parallel TAB_TYPES and TAB_LABELS arrays and
 * opens the emoji tab. showContent fetches categories through a CategoryListener; the first
 * category arriving starts showCategory, which fetches items through an ItemListener; the results
 * end in showItems, showEmpty or showError. mContentModel and mCategory are the state shared by
 * these steps, and each listener remembers which model or category it was created for, so results
 * that arrive after a switch are dropped. A GIF search view can cover the content area, and it is
 * closed before every switch and on deactivate.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.inputmethod.keyboard.emoji.EmojiUtils;
import com.bralerix.inputmethod.keyboard.gif.LocalGifStore;
import com.bralerix.inputmethod.keyboard.ui.adapter.FunAdapter;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.GifModel;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.inputmethod.keyboard.ui.view.emoji.content.KikaRecyclerView;
import com.bralerix.model.keyboard.LocalGif;
import com.bralerix.model.keyboard.gif.Gif;
import com.bralerix.wa.keyboard.R;

import java.util.List;


/**
 * The fun panel shown in place of the keyboard: category tabs on top, the items of the chosen
 * category, and the tabs of FunModel types at the bottom (back to the keyboard, emoji, GIF,
 * emoticons, delete).
 */
public class FunPanelView extends FunBaseView implements View.OnClickListener, ErrorView.RetryListener {

    /**
     * This array is read in parallel with TAB_LABELS by index, so both must keep the same length
     * and order.
     */
    private static final FunModel.FunType[] TAB_TYPES = {
            FunModel.FunType.FUN_TYPE_ALPHA, FunModel.FunType.FUN_TYPE_EMOJI, FunModel.FunType.FUN_TYPE_GIF,
            FunModel.FunType.FUN_TYPE_EMOTICON, FunModel.FunType.FUN_TYPE_DELETE
    };
    private static final int[] TAB_LABELS = {
            R.string.fun_tab_alpha, R.string.fun_tab_emoji, R.string.fun_tab_gif,
            R.string.fun_tab_emoticon, R.string.fun_tab_delete
    };
    /**
     * How far back the search looks for the word before the cursor.
     */
    private static final int MAX_TEXT_BEFORE_CURSOR = 64;

    /**
     * Starts as the empty listener, so the delete tab needs no null check before a real listener
     * is set.
     */
    private KeyboardActionListener mListener = KeyboardActionListener.EMPTY_LISTENER;
    private View mCategoryBar;
    private LinearLayout mCategoryTabs;
    private View mSearchIcon;
    private ViewGroup mContent;
    private KikaRecyclerView mRecyclerView;
    private ErrorView mErrorView;
    private LinearLayout mTypeTabs;
    private GifSearchView mSearchView;
    /**
     * Starts from a resource colour and is replaced by setTabLabelColor. Category tabs added later
     * take whatever the current value is.
     */
    private int mTabLabelColor;

    private FunContentModel mContentModel;
    /**
     * The shown category, null until the categories of mContentModel arrived.
     */
    private FunCategoryModel mCategory;
    /**
     * Holds the last non-empty list handed to showItems. The item click listener reads it.
     */
    private List<FunItemModel> mItems;

    /**
     * After an item's own click: a hint row at the top (the emoji style tip) is dropped once the
     * model no longer wants it.
     */
    private final FunItemModel.OnItemClickListener mItemClickListener = new FunItemModel.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos, FunItemModel item) {
            // The list here is never empty, because showItems receives only non-empty lists. The
            // refresh uses a new ItemListener, so its result is dropped if the user has switched
            // category in the meantime.
            if (mItems.get(0).dataType == FunItemModel.TYPE_HINT) {
                mContentModel.refreshItems(mCategory, new ItemListener(mCategory));
            }
        }

        @Override
        public boolean onItemLongClick(View v, int pos, FunItemModel item) {
            return false;
        }
    };

    public FunPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        mCategoryBar = findViewById(R.id.fun_category_bar);
        mCategoryTabs = (LinearLayout) findViewById(R.id.fun_category_tabs);
        mSearchIcon = findViewById(R.id.fun_search);
        mContent = (ViewGroup) findViewById(R.id.fun_content);
        mRecyclerView = (KikaRecyclerView) findViewById(R.id.fun_recycler_view);
        mErrorView = (ErrorView) findViewById(R.id.fun_error_view);
        mTypeTabs = (LinearLayout) findViewById(R.id.fun_type_tabs);
        mTabLabelColor = ContextCompat.getColor(getContext(), R.color.fun_tab_text);
        mSearchIcon.setOnClickListener(this);
        View emojiTab = null;
        for (int i = 0; i < TAB_TYPES.length; i++) {
            // Each type tab is tagged with its FunModel, and onClick dispatches on the tag's
            // class. The emoji tab's model must be a FunContentModel, because showContent casts
            // it.
            FunModel model = new FunModel.FunModelBuilder(TAB_TYPES[i]).setResourceId(TAB_LABELS[i]).build();
            TextView tab = addTab(mTypeTabs, getResources().getString(model.getResourceId()), model);
            // A width of 0 with weight 1 splits the row equally among the five tabs.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            if (TAB_TYPES[i] == FunModel.FunType.FUN_TYPE_EMOJI) {
                emojiTab = tab;
            }
        }
        showContent(emojiTab);
    }

    private TextView addTab(LinearLayout tabs, String label, Object tag) {
        // The view is inflated against the row without attaching it, so it takes its layout
        // parameters from the row, and is then added explicitly.
        TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.fun_tab, tabs, false);
        tab.setText(label);
        tab.setTextColor(mTabLabelColor);
        tab.setTag(tag);
        tab.setOnClickListener(this);
        tabs.addView(tab);
        return tab;
    }

    private static void select(LinearLayout tabs, View tab) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Exactly the given tab ends up selected. Passing a view that is not in the row
            // deselects all of them.
            tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == tab);
        }
    }

    @Override
    public void applyContentSize() {
        super.applyContentSize();
        // The category bar takes the strip's height, and the content area takes contentHeight. The
        // layout is then requested again so the new heights apply.
        mCategoryBar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.function_strip_height);
        mContent.getLayoutParams().height = contentHeight;
        requestLayout();
    }

    @Override
    public void deactivate() {
        super.deactivate();
        closeSearch();
        // Cancels the pending fetches of the model being shown and dismisses any open emoji popup,
        // so neither outlives the panel.
        mContentModel.cancelFetchCategories();
        mContentModel.cancelFetchItems();
        EmojiUtils.dismissPopup();
    }

    @Override
    public void setKeyboardActionListener(KeyboardActionListener listener) {
        mListener = listener;
    }

    @Override
    public void setTabLabelColor(int textColor) {
        mTabLabelColor = textColor;
        // Recolours both tab rows. The cast relies on every child having been created by addTab.
        for (LinearLayout tabs : new LinearLayout[] {mTypeTabs, mCategoryTabs}) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                ((TextView) tabs.getChildAt(i)).setTextColor(textColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checks the search icon first, then category tabs (tagged FunCategoryModel), then type
        // tabs (tagged FunModel). Tapping the content type that is already shown does nothing, so
        // its category and scroll state are kept.
        if (v == mSearchIcon) {
            openSearch();
        } else if (v.getTag() instanceof FunCategoryModel) {
            showCategory(v);
        } else if (v.getTag() instanceof FunModel) {
            FunModel model = (FunModel) v.getTag();
            if (model.getFunType() == FunModel.FunType.FUN_TYPE_ALPHA) {
                FunctionUtils.showKeyboard();
            } else if (model.getFunType() == FunModel.FunType.FUN_TYPE_DELETE) {
                // Sends a delete key code through the keyboard action listener, as a key press
                // would.
                mListener.onCodeInput(LatinIME.CODE_DELETE, -1, -1, false);
            } else if (model instanceof FunContentModel && model != mContentModel) {
                showContent(v);
            }
        }
    }

    private void showContent(View typeTab) {
        closeSearch();
        // mContentModel is null only on the first call, which comes from setupViews.
        if (mContentModel != null) {
            mContentModel.cancelFetchCategories();
            mContentModel.cancelFetchItems();
        }
        select(mTypeTabs, typeTab);
        mContentModel = (FunContentModel) typeTab.getTag();
        // A null category means the categories have not arrived yet; onRetry relies on this to
        // choose which fetch to repeat.
        mCategory = null;
        mCategoryTabs.removeAllViews();
        // INVISIBLE rather than GONE keeps the grid's space in the layout while loading.
        mRecyclerView.setVisibility(INVISIBLE);
        mErrorView.setVisibility(GONE);
        mSearchIcon.setVisibility(mContentModel.isShowingSearchIcon() ? VISIBLE : GONE);
        // The listener carries this model, so categories delivered after another tab was chosen
        // are ignored.
        mContentModel.fetchCategories(new CategoryListener(mContentModel));
    }

    private void showCategory(View categoryTab) {
        closeSearch();
        select(mCategoryTabs, categoryTab);
        // Cancels the previous category's item fetch. A result that still arrives is dropped by
        // ItemListener, because mCategory is replaced on the next line.
        mContentModel.cancelFetchItems();
        mCategory = (FunCategoryModel) categoryTab.getTag();
        mRecyclerView.setVisibility(INVISIBLE);
        mErrorView.setVisibility(GONE);
        mContentModel.fetchItems(mCategory, new ItemListener(mCategory));
    }

    private void showItems(List<FunItemModel> items) {
        mItems = items;
        // Each category supplies its own adapter and layout manager, so switching categories swaps
        // both on the shared grid.
        FunAdapter adapter = (FunAdapter) mCategory.getAdapter();
        adapter.setItems(items);
        adapter.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLayoutManager(mCategory.getLayoutManager(getContext(), items));
        mRecyclerView.setAdapter(adapter);
        mErrorView.setVisibility(GONE);
        mRecyclerView.setVisibility(VISIBLE);
    }

    private void showEmpty() {
        mRecyclerView.setVisibility(INVISIBLE);
        mErrorView.showEmptyContent();
    }

    private void showError() {
        mRecyclerView.setVisibility(INVISIBLE);
        mErrorView.showNetworkError(this);
    }

    @Override
    public void onRetry(ErrorView view) {
        // When mCategory is still null, the category fetch is the one that failed, so it is
        // repeated; otherwise the item fetch for the shown category is repeated.
        if (mCategory == null) {
            mContentModel.fetchCategories(new CategoryListener(mContentModel));
        } else {
            mContentModel.fetchItems(mCategory, new ItemListener(mCategory));
        }
    }

    /**
     * Opens the GIF search for the word before the cursor in place of the panel content, its grid
     * sized like the GIF tab's.
     */
    private void openSearch() {
        closeSearch();
        InputConnection ic = LatinIME.getInstance().getCurrentInputConnection();
        // The query is the last whitespace-separated word of up to 64 characters before the
        // cursor. For example, "see you soon " trims and splits to ["see","you","soon"], giving
        // "soon". With no text, the split yields [""], so the query is empty.
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(MAX_TEXT_BEFORE_CURSOR, 0);
        String[] words = (before == null ? "" : before.toString()).trim().split("\\s+");
        mSearchView = new GifSearchView(getContext(), words[words.length - 1], 0, "search");
        mSearchView.setListener(new GifSearchView.OnGifClickListener() {
            @Override
            public void onGifClicked(Gif gif, int position, String tag, GifSearchView.GifItemHolder holder) {
                GifModel.shareGif(gif, position, tag, "search", holder);
            }

            @Override
            public void onLocalGifClicked(LocalGif gif, int position, GifSearchView.GifItemHolder holder) {
                LocalGifStore.shareGif(getContext(), gif, holder,
                        Analytics.newParams().put("from", "search").put("i", String.valueOf(position)));
            }
        });
        // Each cell's side is the content width divided by the column count in integers. For
        // example, 1080 px with 3 columns gives 360. Before layout, the width is 0 and so is the
        // side.
        int columns = getResources().getInteger(R.integer.fun_gif_column_count);
        mSearchView.setSpanCount(columns);
        mSearchView.setSide(mContent.getWidth() / columns);
        // Copying the content's layout parameters places the search view exactly over the content
        // area. The content becomes INVISIBLE, so it keeps its size underneath.
        addView(mSearchView, new LayoutParams((LayoutParams) mContent.getLayoutParams()));
        mContent.setVisibility(INVISIBLE);
        mSearchView.loadContent();
    }

    private void closeSearch() {
        if (mSearchView != null) {
            // The view is released before it is removed, and the field is cleared afterwards, so
            // calling this again, as every switch does, has no effect.
            mSearchView.release();
            removeView(mSearchView);
            mSearchView = null;
            mContent.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes the categories of its model while that model is shown.
     */
    private class CategoryListener implements FunContentModel.OnFetchCategoriesFinishListener {
        private final FunContentModel mModel;

        CategoryListener(FunContentModel model) {
            mModel = model;
        }

        @Override
        public void onFetchCategoryFinish(List<FunCategoryModel> result) {
            // Drops categories for a model that is no longer shown.
            if (mModel != mContentModel) {
                return;
            }
            // Clears the row first, so categories delivered more than once for the same model
            // never duplicate tabs.
            mCategoryTabs.removeAllViews();
            for (FunCategoryModel category : result) {
                addTab(mCategoryTabs, String.valueOf(category.getResData()), category);
            }
            if (result.isEmpty()) {
                showEmpty();
            } else {
                // Opens the first category automatically, which starts its item fetch.
                showCategory(mCategoryTabs.getChildAt(0));
            }
        }

        @Override
        public void onFetchCategoryError() {
            if (mModel == mContentModel) {
                showError();
            }
        }
    }

    /**
     * Takes the items of its category while that category is shown.
     */
    private class ItemListener implements FunContentModel.OnItemFetchedListener {
        private final FunCategoryModel mCategoryModel;

        ItemListener(FunCategoryModel category) {
            mCategoryModel = category;
        }

        @Override
        public void onResultEmpty() {
            // The categories are compared by identity. An empty result reported here and an empty
            // list in onFetchFinish both end in showEmpty.
            if (mCategoryModel == mCategory) {
                showEmpty();
            }
        }

        @Override
        public void onFetchFinish(List<FunItemModel> items) {
            if (mCategoryModel != mCategory) {
                return;
            }
            if (items.isEmpty()) {
                showEmpty();
            } else {
                showItems(items);
            }
        }

        @Override
        public void onFetchError() {
            if (mCategoryModel == mCategory) {
                showError();
            }
        }
    }
}
