/*
 * Provides a RecyclerView whose adapter adds one trailing footer row holding a progress bar. The
 * view registers a data observer on its LoadMoreAdapter. Each change the adapter reports runs
 * checkLoadMore, which shows the footer's spinner when the data count reaches the threshold and
 * hides it otherwise. The adapter keeps the footer row in its item count while hasMore is true. It
 * routes creating and binding to either the footer holder or the subclass's data hooks.
 */
package com.bralerix.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bralerix.wa.keyboard.R;

/**
 * Auto loading more recycler view
 */

public class AutoMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private RecyclerView.AdapterDataObserver dataObserver;
    /**
     * Minimum data count, 3 by default, at which checkLoadMore shows the footer spinner.
     */
    private int threshold = 3;
    /**
     * Only ever set to false in the shown code; checkLoadMore clears it on each data change.
     */
    private boolean loading = false;
    private LoadMoreAdapter loadMoreAdapter;

    public AutoMoreRecyclerView(Context context) {
        super(context);
    }

    public AutoMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on every change the adapter reports. Example: with threshold 3, two data items hide the
     * spinner and three or more show it. The dataObserver check skips this until setAdapter has
     * registered an observer.
     */
    private void checkLoadMore() {
        if (loadMoreAdapter == null) {
            return;
        }
        if (loading) {
            loading = false;
        }
        if (dataObserver != null) {
            if (loadMoreAdapter.getDataCount() >= threshold) {
                loadMoreAdapter.showLoading();
            } else {
                loadMoreAdapter.hideLoading();
            }
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener,
                                    int threshold) {
        this.loadMoreListener = loadMoreListener;
        this.threshold = threshold;
    }

    /**
     * Covariant override returning the stored LoadMoreAdapter; it is null until a non-null adapter
     * has been set.
     */
    @Override
    public LoadMoreAdapter getAdapter() {
        return loadMoreAdapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The superclass gets the adapter first, even if it is null. A null adapter then returns early
     * and leaves the earlier stored adapter and observer in place.
     */
    public void setAdapter(LoadMoreAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        // Detaches the observer from the previous adapter so that adapter no longer triggers
        // checkLoadMore on this view.
        if (loadMoreAdapter != null) {
            loadMoreAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        loadMoreAdapter = adapter;
        // Every kind of change notification is funnelled into checkLoadMore, so the footer state
        // is rechecked after inserts, removals, moves and rebinds alike.
        adapter.registerAdapterDataObserver(dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkLoadMore();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                checkLoadMore();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                checkLoadMore();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkLoadMore();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkLoadMore();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                checkLoadMore();
            }
        });
    }

    /**
     * Same as setLoadMoreListener with the default threshold of 3.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        setLoadMoreListener(listener, 3);
    }

    public interface OnLoadMoreListener {

    }

    /**
     * Subclasses supply data rows through the three abstract hooks. The footer row is appended
     * after the data and handled here.
     */
    public static abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder>
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public abstract VH onCreateDataViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

        public abstract void onBindDataViewHolder(VH holder, int position);

        public abstract int getDataCount();

        /**
         * While true, getItemCount includes one extra footer row at the end.
         */
        private boolean hasMore = true;
        private boolean showingFooter = false;
        private AutoMoreRecyclerView.FooterViewHolder footerHolder;
        private View footerView;

        /**
         * Default type for every data row; it differs from the footer type that getItemViewType
         * returns, so onCreateViewHolder can tell them apart.
         */
        public int getDataItemViewType(int position) {
            return 285212672;
        }

        /**
         * Rebinds the last row so the footer spinner appears. notifyItemChanged calls back into
         * checkLoadMore through the observer, and the showingFooter guard makes that nested call
         * return at once.
         */
        public void showLoading() {
            if (showingFooter) {
                return;
            }
            showingFooter = true;
            notifyItemChanged(getItemCount() - 1);
        }

        public void hideLoading() {
            if (!showingFooter) {
                return;
            }
            showingFooter = false;
            notifyItemChanged(getItemCount() - 1);
        }

        /**
         * Example: 5 data items with hasMore true give 6 rows, and position 5 is the footer.
         */
        @Override
        public int getItemCount() {
            return getDataCount() + (hasMore ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last row is the footer, and only while hasMore is true; every other
            // position uses the subclass's type.
            if (hasMore && position == getItemCount() - 1) {
                return 285212673;
            }
            return getDataItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer rows only toggle the spinner's visibility from showingFooter; all other
            // holders are cast to VH and passed to the subclass.
            if (holder instanceof AutoMoreRecyclerView.FooterViewHolder) {
                if (showingFooter) {
                    ((AutoMoreRecyclerView.FooterViewHolder) holder).progressBar
                            .setVisibility(View.VISIBLE);
                } else {
                    ((AutoMoreRecyclerView.FooterViewHolder) holder).progressBar
                            .setVisibility(View.GONE);
                }
            } else {
                onBindDataViewHolder((VH) holder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (viewType == 285212673) {
                // Only the most recently created footer holder and view are kept in these fields.
                footerView = inflater.inflate(R.layout.bottom_progress_bar, parent, false);
                footerHolder = new AutoMoreRecyclerView.FooterViewHolder(footerView);
                viewHolder = footerHolder;
            } else {
                viewHolder = onCreateDataViewHolder(inflater, parent, viewType);
            }
            return viewHolder;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Looks up the spinner in the footer layout by its id, since onBindViewHolder toggles
            // its visibility.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_bottom);
        }
    }
}
