/*
 * A result list inside the keyboard: a FrameLayout stacking a RecyclerView, a centred ProgressBar
 * and an error view, switched by the show and hide calls. Subclasses supply the adapter, the
 * layout manager and the loading. A session keeps analytics in sessionParams until reportSession
 * logs it and clears it.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.event.EventLogger;
import com.bralerix.inputmethod.keyboard.views.ErrorView;
import com.bralerix.inputmethod.keyboard.views.SmallErrorView;

/**
 * A result list of the keyboard: a RecyclerView with loading, empty and error states (the error
 * retries through {@link #retry()}). A load session collects analytics in sessionParams, logged
 * under {@link #getKAELayout()} by {@link #reportSession()}.
 */
public abstract class KeyboardResultView extends FrameLayout {

    protected boolean needRefresh;

    protected Analytics.EventParams sessionParams;

    protected long sessionStartTime;

    private final RecyclerView recyclerView;

    /**
     * Kept here: subclasses detach it from the list and attach it again.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    private final ProgressBar loadingView;

    private final ErrorView errorView;

    /**
     * Retry hides the error and shows the spinner before calling the subclass's retry, so a reload
     * always starts with the spinner up.
     */
    private final ErrorView.RetryListener retryListener = new ErrorView.RetryListener() {
        @Override
        public void onRetry(ErrorView view) {
            hideError();
            showLoading();
            retry();
        }
    };

    public KeyboardResultView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        // These abstract calls run inside the superclass constructor, before any subclass field
        // initializers, so their implementations must not rely on the subclass's own fields.
        recyclerView.setLayoutManager(createLayoutManager(context));
        adapter = createAdapter(context);
        // Children added later draw on top, so when visible the error view covers both the list
        // and the spinner.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new SmallErrorView(context, null);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(Context context);

    public abstract RecyclerView.LayoutManager createLayoutManager(Context context);

    /**
     * Analytics name of the view.
     */
    protected abstract String getKAELayout();

    public abstract void loadContent();

    protected abstract void retry();

    /**
     * Called by subclasses when needRefresh is set.
     */
    public abstract void refresh();

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * The listener can be this view itself; only scroll state changes are forwarded, not scroll
     * offsets.
     */
    public void setOnScrollListener(final KeyboardResultView listener) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                listener.onScrollStateChanged(view, newState);
            }
        });
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /**
     * Hides the spinner first so a failed load never shows both; the error view gets retryListener
     * for its retry action.
     */
    public void showError() {
        hideLoading();
        errorView.showNetworkError(retryListener);
    }

    public void hideError() {
        errorView.setVisibility(GONE);
    }

    public void showEmpty() {
        hideLoading();
        errorView.showEmptyContent();
    }

    /**
     * This does not end the session; sessionParams stay until reportSession.
     */
    public void release() {
        hideLoading();
        hideError();
        recyclerView.setOnScrollListener(null);
    }

    /**
     * Logs the session, if one was started, and ends it.
     */
    protected void reportSession() {
        // With no session nothing is logged, but the start time is still reset to 0.
        if (sessionParams != null) {
            EventLogger.logEvent(getContext(), getKAELayout(), "session", "item", sessionParams);
        }
        sessionParams = null;
        sessionStartTime = 0;
    }

    public interface RefreshListener {
        void refresh();
    }
}
