/*
 * Shows GIF results for one query in a two-column grid whose last cell is a fixed footer image.
 * loadContent picks the source: the local recent store for the query "recent", otherwise a
 * Retrofit call from loadGifs, whose QueryCallback shows results, an empty state or an error and
 * logs timing. GifAdapter binds each item through GifItemHolder, which loads the image with Glide
 * and reports per-item load state back to the adapter. release reads those statistics into the
 * session parameters before cancelling the request, clearing and detaching the adapter and
 * reporting the session.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.inputmethod.latin.LatinSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralerix.IMEApplication;
import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.event.EventLogger;
import com.bralerix.inputmethod.keyboard.KeyboardResultView;
import com.bralerix.inputmethod.keyboard.gif.GifShareCallback;
import com.bralerix.inputmethod.keyboard.gif.LocalGifStore;
import com.bralerix.model.app.ResultData;
import com.bralerix.model.keyboard.LocalGif;
import com.bralerix.model.keyboard.gif.Gif;
import com.bralerix.request.RequestManager;
import com.bralerix.wa.keyboard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class GifSearchView extends KeyboardResultView {

    /**
     * The one outstanding search; loadGifs cancels it before issuing another, and release cancels
     * and drops it.
     */
    private Call<ResultData<Gif.GifList>> pendingRequest;

    /**
     * Logged as the from value each time results are shown.
     */
    private String source = "gif_cg";

    /**
     * Sent with every search request and logged with its result.
     */
    private int shuffleMode = 0;

    /**
     * Left and right grid padding applied by setSide; nothing in this class changes it from 0.
     */
    private int sidePadding = 0;

    /**
     * Set by the constructor; QueryCallback compares its own copy with this before showing an
     * error.
     */
    private String query;

    /**
     * Per-item image load reports keyed by Gif id, sent by GifItemHolder.bindGif around its Glide
     * request.
     */
    private interface LoadStateListener {
        void onItemLoading(int id);

        void onItemLoaded(int id);

        void onItemFailed(int id);
    }

    public interface OnGifClickListener {

        void onGifClicked(Gif gif, int position, String tag, GifItemHolder holder);

        void onLocalGifClicked(LocalGif gif, int position, GifItemHolder holder);
    }

    /**
     * Receives the outcome of one search; the query and wall-clock start time are captured when
     * the request is enqueued, so each outcome is logged against the query that produced it and
     * with its own duration.
     */
    class QueryCallback extends RequestManager.ResponseCallback {

        private String query;

        private long startTime;

        public QueryCallback(String input) {
            this.query = input;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Non-empty resources go to showResults; a null body, null data, null list or empty list
         * shows the empty state. Both cases are logged with error code 0.
         */
        public void onResult(Response retrofitResponse, ResultData<Gif.GifList> response) {
            if (response != null && response.data != null && response.data.resources != null
                    && response.data.resources.size() > 0) {
                showResults(response.data.resources);
            } else {
                showEmpty();
            }
            logSearchResult(0, query, startTime, null);
        }

        @Override
        public void clientError(Response retrofitResponse, RequestManager.Error error,
                String errorDetail) {
            // The error state is shown only for a non-empty query equal to the view's current one;
            // the failure is logged either way.
            if (!TextUtils.isEmpty(query) && query.equals(GifSearchView.this.query)) {
                showError();
            }
            logSearchResult(error.errorCode, query, startTime, errorDetail);
        }

        @Override
        public void serverError(Response retrofitResponse, String errorDetail) {
            if (!TextUtils.isEmpty(query) && query.equals(GifSearchView.this.query)) {
                showError();
            }
            logSearchResult(retrofitResponse.code(), query, startTime, errorDetail);
        }

        @Override
        public void networkError(IOException error) {
            if (!TextUtils.isEmpty(query) && query.equals(GifSearchView.this.query)) {
                showError();
            }
            logSearchResult(-1, query, startTime, error.getMessage());
        }

        @Override
        public void success(Response retrofitResponse, Object result) {
            // The raw result is cast to ResultData unchecked, so the API call must deliver that
            // type.
            onResult(retrofitResponse, (ResultData) result);
        }

        @Override
        public void unauthenticated(Response retrofitResponse) {
            if (!TextUtils.isEmpty(query) && query.equals(GifSearchView.this.query)) {
                showError();
            }
            logSearchResult(retrofitResponse.code(), query, startTime, "unauthenticated");
        }

        @Override
        public void unexpectedError(Throwable error) {
            if (!TextUtils.isEmpty(query) && query.equals(GifSearchView.this.query)) {
                showError();
            }
            logSearchResult(-2, query, startTime, error.getMessage());
        }

        /**
         * Duration is wall-clock milliseconds since the callback was built. errorCode is 0 for
         * success, the HTTP status for server and unauthenticated responses, the client error's
         * own code, -1 for network failures and -2 for unexpected ones.
         */
        private void logSearchResult(int errorCode, String input, long startTime,
                String errorMessage) {
            Analytics.EventParams params = Analytics.newParams();
            long duration = System.currentTimeMillis() - startTime;
            params.put("interface", "queryGifByQueryWithShuffle");
            params.put("input", input);
            params.put("shuffle", String.valueOf(shuffleMode));
            params.put("duration", String.valueOf(duration));
            params.put("errorCode", String.valueOf(errorCode));
            EventLogger.logEvent(IMEApplication.getInstance(), "keyboard_search", "result", "item",
                    params);
        }
    }

    /**
     * Takes effect only when the layout manager is a GridLayoutManager, as createLayoutManager
     * supplies; any other manager is left alone.
     */
    public void setSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanCount(spanCount);
        }
    }

    /**
     * Holds a mix of network Gif and LocalGif items plus one footer position, and collects image
     * load state per Gif id for the statistics release reads.
     */
    private static class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
            KeyboardResultView.RefreshListener, LoadStateListener {

        private List<Object> items;
        /**
         * Held by setItems and refresh while they replace the list.
         */
        private final Object lock = new Object();
        /**
         * elapsedRealtime of the first successful image load since construction or the last
         * refresh; 0 means none yet.
         */
        private long firstLoadTime = 0;
        private Map<Integer, Integer> loadStatus = new HashMap<>();
        /**
         * Cell width in pixels; onBindViewHolder derives the height as width × 11 / 18.
         */
        private int itemSize = 120;
        private OnGifClickListener clickListener;
        /**
         * Cleared by onScrollStateChanged while the grid moves, so holders bound during a scroll
         * start no image load.
         */
        public boolean imagesEnabled = true;
        private LayoutInflater inflater;
        private String tag;

        public GifAdapter(Context context) {
            items = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void refresh() {
            synchronized (lock) {
                firstLoadTime = 0;
                // A fresh load status, so a later session on this adapter is counted from zero.
                loadStatus = new HashMap<>();
                items.clear();
                notifyDataSetChanged();
            }
        }

        public void setItemSize(int newSize) {
            itemSize = newSize;
        }

        public void setClickListener(OnGifClickListener listener) {
            this.clickListener = listener;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Takes a raw list because it receives both Gif results and LocalGif recents; any element
         * that is not a Gif is cast to LocalGif when bound.
         */
        public void setItems(List newItems) {
            synchronized (lock) {
                items.clear();
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        }

        public long getFirstLoadTime() {
            return firstLoadTime;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public Map<Integer, Integer> getLoadStatus() {
            return loadStatus;
        }

        // Load states: 1 loading, 2 loaded, 3 failed.
        @Override
        public void onItemLoading(int id) {
            if (loadStatus != null) {
                loadStatus.put(id, 1);
            }
        }

        @Override
        public void onItemLoaded(int id) {
            // Only the first load sets the time; release subtracts the session start, which reads
            // the same clock.
            if (firstLoadTime == 0) {
                firstLoadTime = SystemClock.elapsedRealtime();
            }
            if (loadStatus != null) {
                loadStatus.put(id, 2);
            }
        }

        @Override
        public void onItemFailed(int id) {
            if (loadStatus != null) {
                loadStatus.put(id, 3);
            }
        }

        // One extra slot for the footer once there are items.
        @Override public int getItemCount() {
            // For 6 items this returns 7, and getItemViewType gives type 2 for position 6 and type
            // 1 for positions 0 to 5.
            return items.size() > 0 ? items.size() + 1 : 0;
        }

        @Override public int getItemViewType(int position) {
            return (items.size() > 0 && position == items.size()) ? 2 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // With itemSize 120 a cell is 120 by 73 pixels, since 120 × 11 / 18 = 73.3 truncates.
            // Each bind gives the holder the query as source tag and the current click listener;
            // only Gif items get the adapter as load-state listener.
            if (holder instanceof GifItemHolder) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize,
                        (int) (itemSize * 11f / 18f));
                holder.itemView.setLayoutParams(params);
                GifItemHolder gifItemHolder = (GifItemHolder) holder;
                gifItemHolder.setSourceTag(tag);
                Object item = getItem(position);
                if (item != null) {
                    if (item instanceof Gif) {
                        gifItemHolder.bindGif((Gif) item, imagesEnabled, this);
                    } else {
                        gifItemHolder.bindLocalGif((LocalGif) item, imagesEnabled);
                    }
                    gifItemHolder.setClickListener(clickListener);
                }
            } else if (holder instanceof GiphyFooterHolder) {
                ((GiphyFooterHolder) holder).bindSize(itemSize, (int) (itemSize * 11f / 18f));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return GifItemHolder.create(inflater, parent);
            } else if (viewType == 2) {
                return GiphyFooterHolder.create(parent.getContext());
            }
            // getItemViewType yields only 1 or 2, so this return is not reached for this adapter's
            // own types.
            return null;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Clears the Glide request on the holder's image view before the holder is reused for
            // another item.
            super.onViewRecycled(holder);
            if (holder instanceof GifItemHolder) {
                ((GifItemHolder) holder).clearImage();
            }
        }
    }

    public GifSearchView(Context context, String query, int shuffleMode, String source) {
        super(context);
        this.source = source;
        this.shuffleMode = shuffleMode;
        this.query = query;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(Context context) {
        return new GifAdapter(context);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Two columns, vertical, not reversed; setSpanCount can change the column count later.
        return new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected String getKAELayout() {
        return "keyboard_gif";
    }

    @Override
    public void refresh() {

    }

    // Images are only loaded while the list is idle.
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Returning to idle sets the flag and rebinds every item, so holders skipped during the
        // scroll start their loads; other states only clear the flag.
        if (getAdapter() != null) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ((GifAdapter) getAdapter()).imagesEnabled = true;
                getAdapter().notifyDataSetChanged();
            } else {
                ((GifAdapter) getAdapter()).imagesEnabled = false;
            }
        }
    }

    @Override
    protected void retry() {
        // Reissues the same query; with an empty query nothing is sent.
        if (!TextUtils.isEmpty(query)) {
            loadGifs(query);
        }
    }

    protected void loadGifs(String query) {
        // Keeps one search in flight by cancelling a superseded request before sending the new
        // one.
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }
        // The current subtype's locale, lower-cased, is sent as the language together with the
        // shuffle mode; "base" and the default value are passed as they stand.
        String language = LatinSettings.getInstance().getCurrentSubtype().getLocale();
        pendingRequest = RequestManager.getInstance().getApiService()
                .queryGifByQueryWithShuffle(query, language.toLowerCase(),
                        shuffleMode, "base",
                        RequestManager.getDefaultValue());
        pendingRequest.enqueue(new QueryCallback(query));
    }

    private void showResults(List results) {
        getRecyclerView().setVisibility(VISIBLE);
        // The adapter is attached lazily on first results; release detaches it again.
        if (getRecyclerView().getAdapter() == null) {
            getRecyclerView().setAdapter(getAdapter());
        }
        setOnScrollListener(this);
        hideLoading();
        hideError();
        GifAdapter adapter = (GifAdapter) getAdapter();
        adapter.setItems(results);
        // The query becomes the tag each holder passes to onGifClicked.
        adapter.setTag(query);
        if (needRefresh) {
            refresh();
        }

        Analytics.EventParams params = Analytics.newParams();
        params.put("from", source);
        params.put("input", query);
        EventLogger.logEvent(getContext(), "keyboard_gif", "result_show", "item", params);
    }

    @Override
    public void loadContent() {
        // An empty query shows the error state at once without any request.
        if (TextUtils.isEmpty(query)) {
            showError();
        } else {
            showLoading();
            // The grid stays hidden behind the loading state until showResults makes it visible.
            getRecyclerView().setVisibility(GONE);
            // The query "recent" reads the local store instead of the network and sets no session
            // parameters, so release records no load statistics for it.
            if (query.equals("recent")) {
                List<LocalGif> recentGifs = LocalGifStore.getRecentGifs();
                if (recentGifs == null || recentGifs.size() == 0) {
                    showEmpty();
                } else {
                    showResults(recentGifs);
                }
            } else {
                // A network session starts here; sessionStartTime and the adapter's firstLoadTime
                // both use elapsedRealtime, so release can subtract them.
                sessionParams = new Analytics.EventParams();
                sessionParams.put("tag", query);
                sessionStartTime = SystemClock.elapsedRealtime();
                loadGifs(query);
            }
        }
    }

    @Override
    public void release() {
        // Example: session start 1000 and first load 2500 give SessionTime_first_loaded 1500;
        // statuses {11: 2, 12: 3, 13: 1} give load_count 3, load_success_count 1 and
        // load_failed_count 1, the still-loading item counting only in the total.
        if (sessionParams != null) {
            long firstLoadTime = ((GifAdapter) getAdapter()).getFirstLoadTime();
            if (firstLoadTime > 0 && sessionStartTime > 0) {
                long duration = firstLoadTime - sessionStartTime;
                sessionParams.put("SessionTime_first_loaded", String.valueOf(duration));
            }
            Map<Integer, Integer> loadStatus = ((GifAdapter) getAdapter()).getLoadStatus();
            if (loadStatus != null && loadStatus.size() > 0) {
                int loadCount = loadStatus.size();
                int loadSuccessCount = 0;
                int loadFailedCount = 0;
                for (int status : loadStatus.values()) {
                    if (status == 2) {
                        loadSuccessCount++;
                    } else if (status == 3) {
                        loadFailedCount++;
                    }
                }
                sessionParams.put("load_count", String.valueOf(loadCount))
                        .put("load_success_count", String.valueOf(loadSuccessCount))
                        .put("load_failed_count", String.valueOf(loadFailedCount));
            }
        }
        // Statistics must be read before the adapter refresh below, which zeroes firstLoadTime and
        // clears the load status.
        super.release();
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }
        pendingRequest = null;
        ((GifAdapter) getAdapter()).refresh();
        // The adapter is detached after being cleared, leaving the grid empty until showResults
        // reattaches it.
        getRecyclerView().setAdapter(null);
        reportSession();
    }

    public void setListener(OnGifClickListener listener) {
        ((GifAdapter) getAdapter()).setClickListener(listener);
    }

    /**
     * The new size reaches cells only when they are next bound, since onBindViewHolder reads
     * itemSize.
     */
    public void setSide(int side) {
        getRecyclerView().setPadding(sidePadding, 0, sidePadding, 0);
        ((GifAdapter) getAdapter()).setItemSize(side);
    }

    /**
     * One grid cell with an image, a load spinner and an optional source label; it holds either a
     * network Gif or a LocalGif and shows share progress through GifShareCallback.
     */
    public static class GifItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            GifShareCallback {
        public AppCompatTextView sourceText;
        public View sourceBackground;
        public AppCompatImageView imageView;
        public ProgressBar spinner;
        private OnGifClickListener clickListener;
        private LocalGif localGif;
        private String sourceTag;
        private Gif gif;

        public GifItemHolder(View itemView) {
            super(itemView);
            this.sourceText = (AppCompatTextView) itemView.findViewById(R.id.source);
            this.sourceBackground = itemView.findViewById(R.id.source_bg);
            this.imageView = (AppCompatImageView) itemView.findViewById(R.id.image_view);
            this.spinner = (ProgressBar) itemView.findViewById(R.id.pw_spinner);
        }

        public static GifItemHolder create(LayoutInflater inflater, ViewGroup container) {
            // Inflated without attaching, since the RecyclerView adds the view itself.
            View view = inflater.inflate(R.layout.keyboard_gif_item, container, false);
            return new GifItemHolder(view);
        }

        public void clearImage() {
            if (imageView != null) {
                Glide.clear(imageView);
            }
        }

        public void setClickListener(OnGifClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * URL choice: gifUrl if non-empty, else mp4Url if non-empty, else preViewUrl; the size is
         * logged on load only when above 0. With loading off, the image is untouched but the item
         * and click handlers are still set, so the cell stays clickable and gets its image on the
         * idle rebind.
         */
        public void bindLocalGif(LocalGif gif, boolean shouldLoadImage) {
            if (shouldLoadImage) {
                String imageUrl = null;
                int gifSize = 0;
                if (gif.gifUrl != null) {
                    imageUrl = gif.gifUrl;
                    gifSize = gif.gifSize;
                }
                if (TextUtils.isEmpty(imageUrl) && gif.mp4Url != null) {
                    imageUrl = gif.mp4Url;
                    gifSize = gif.mp4Size;
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = gif.preViewUrl;
                }
                final int size = gifSize;
                Glide.with(imageView.getContext()).load(imageUrl)
                        .placeholder(R.color.image_place_holder)
                        .error(R.color.image_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                    String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                    boolean isFromMemoryCache, boolean isFirstResource) {
                                if (size > 0) {
                                    EventLogger
                                            .logEventWithExtra(imageView.getContext(), "keyboard_gif", "gif_load",
                                                    "item", "size", String.valueOf(size));
                                }
                                // Returning false lets Glide go on and set the image into the
                                // view.
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model,
                                    Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                    boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            }
            this.localGif = gif;
            itemView.setOnClickListener(this);
            sourceText.setOnClickListener(this);
        }

        public void bindGif(final Gif gif, boolean shouldLoadImage,
                final LoadStateListener listener) {
            // The spinner shows from bind until the request succeeds or fails; when loading is
            // skipped it stays visible until a later bind loads the image.
            spinner.setVisibility(VISIBLE);
            if (shouldLoadImage) {
                String imageUrl = null;
                int gifSize = 0;
                // Preference: the tinyGif URL, then the full gif URL if that is empty, then the
                // preview; the size goes with whichever of the first two was read last.
                if (gif.tinyGif != null) {
                    imageUrl = gif.tinyGif.url;
                    gifSize = gif.tinyGif.fileSize;
                }
                if (TextUtils.isEmpty(imageUrl) && gif.gif != null) {
                    imageUrl = gif.gif.url;
                    gifSize = gif.gif.fileSize;
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = gif.preview;
                }
                // The adapter hears of the load before the request starts, so an item whose load
                // never finishes still counts in load_count.
                if (listener != null) {
                    listener.onItemLoading(gif.id);
                }
                final int size = gifSize;
                Glide.with(imageView.getContext()).load(imageUrl).asGif().placeholder(R.color.transparent)
                        .error(R.color.image_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .fitCenter()
                        .listener(new RequestListener<String, com.bumptech.glide.load.resource.gif.GifDrawable>() {
                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource,
                                    String model,
                                    Target<com.bumptech.glide.load.resource.gif.GifDrawable> target,
                                    boolean isFromMemoryCache, boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onItemLoaded(gif.id);
                                }
                                spinner.setVisibility(GONE);
                                if (size > 0) {
                                    EventLogger
                                            .logEventWithExtra(imageView.getContext(), "keyboard_gif", "gif_load",
                                                    "item", "size", String.valueOf(size));
                                }
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model,
                                    Target<com.bumptech.glide.load.resource.gif.GifDrawable> target,
                                    boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onItemFailed(gif.id);
                                }
                                spinner.setVisibility(GONE);
                                return false;
                            }
                        })
                        .into(imageView);
            }
            this.gif = gif;
            sourceText.setOnClickListener(this);
            itemView.setOnClickListener(this);
            // The label is cleared when source is empty so a reused holder does not keep its
            // previous item's text.
            if (!TextUtils.isEmpty(gif.source)) {
                sourceBackground.setVisibility(VISIBLE);
                sourceText.setText(gif.source);
            } else {
                sourceBackground.setVisibility(GONE);
                sourceText.setText(null);
            }
        }

        public void setSourceTag(String tag) {
            this.sourceTag = tag;
        }

        @Override
        public void onClick(View v) {
            // Both the cell and its source label route here; a held Gif takes precedence,
            // otherwise the LocalGif is reported. getAdapterPosition can be
            // RecyclerView.NO_POSITION while an adapter change awaits layout.
            if (clickListener != null) {
                if (gif != null) {
                    clickListener.onGifClicked(gif, getAdapterPosition(), sourceTag, this);
                } else {
                    clickListener.onLocalGifClicked(localGif, getAdapterPosition(), this);
                }
            }
        }

        /**
         * The spinner shows while a share is prepared and hides when it finishes or fails.
         */
        @Override
        public void onPreShare() {
            spinner.setVisibility(VISIBLE);
        }
        @Override
        public void onFailed() {
            spinner.setVisibility(GONE);
        }

        @Override
        public void onFinish() {
            spinner.setVisibility(GONE);
        }
    }


    /**
     * Last grid cell, holding a bundled image sized like a GIF cell.
     */
    private static class GiphyFooterHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;

        GiphyFooterHolder(View itemView) {
            super(itemView);
            imageView = (AppCompatImageView) itemView;
        }

        private static GiphyFooterHolder create(Context context) {
            AppCompatImageView imageView = new AppCompatImageView(context);
            imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.MATCH_PARENT));
            return new GiphyFooterHolder(imageView);
        }

        /**
         * Width and height are set on the view's existing params, e.g. 120 by 73 at the default
         * size, and the asset is loaded as a bitmap cropped to fill.
         */
        void bindSize(int width, int height) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = width;
            params.height = height;
            Glide.with(imageView.getContext()).load("file:///android_asset/images/icon_giphy.webp")
                    .asBitmap().centerCrop().into(imageView);
        }
    }
}
