/*
 * Supplies the GIF panel from a remote API. fetchCategories requests the tag list and turns it
 * into tabs placed after a local recent tab; fetchItems requests the GIFs for a tag or, for the
 * recent tab, reads GIFs from LocalGifStore. The pending Retrofit calls are kept in mCall and
 * mDataCall so the cancel methods can stop them. Each item carries the shared click listener,
 * which reports and shares a remote Gif through shareGif or shares a LocalGif directly, in both
 * cases with analytics parameters naming the source and the tab key. Item fetches report their
 * outcome and timing through mGifEventSender.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.os.SystemClock;
import android.view.View;

import com.android.inputmethod.latin.LatinSettings;
import com.bralerix.IMEApplication;
import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.keyboard.gif.GifShareCallback;
import com.bralerix.inputmethod.keyboard.gif.LocalGifStore;
import com.bralerix.inputmethod.keyboard.ui.sender.EventSender;
import com.bralerix.inputmethod.keyboard.ui.sender.GifEventSender;
import com.bralerix.model.app.ResultData;
import com.bralerix.model.keyboard.LocalGif;
import com.bralerix.model.keyboard.gif.Gif;
import com.bralerix.model.keyboard.gif.GifTag;
import com.bralerix.request.RequestManager;
import com.bralerix.wa.keyboard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GifModel extends FunContentModel {
    /**
     * Value of the "from" analytics parameter for clicks in this panel.
     */
    private final String mFrom = "gif_cg";
    /**
     * Pending tag-list request, kept so cancelFetchCategories can stop it.
     */
    private Call<ResultData<GifTag.GifTagList>> mCall;
    /**
     * Pending item request, kept so cancelFetchItems can stop it; each network fetchItems call
     * replaces it.
     */
    private Call<ResultData<Gif.GifList>> mDataCall;
    /**
     * Reports the send of a remote GIF (a tab's or the search's) and shares it as a LocalGif; tag
     * is the category key or the search word. A GIF lacking a rendition is skipped.
     */
    public static void shareGif(Gif gif, int pos, String tag, String from, GifShareCallback callback) {
        if (gif == null || gif.gif == null || gif.mp4 == null) {
            return;
        }
        // Locale of the current keyboard subtype, lower-cased for the API.
        String language = LatinSettings.getInstance().getCurrentSubtype().getLocale();
        // The report is queued and its reply goes to the logging callback, so sharing goes ahead
        // without waiting for it.
        RequestManager.getInstance().getApiService()
                .reportGifSend(gif.sourceId, "com.facebook.orca", language.toLowerCase(),
                        gif.index, tag, RequestManager.getDefaultValue())
                .enqueue(RequestManager.createLoggingCallback());

        LocalGif localGif = new LocalGif();
        localGif.gifUrl = gif.gif.url;
        localGif.mp4Url = gif.mp4.url;
        // The mp4 URL also serves as the source URL.
        localGif.gifSourceUrl = localGif.mp4Url;
        localGif.preViewUrl = gif.preview;
        localGif.gifSize = gif.gif.fileSize;
        localGif.mp4Size = gif.mp4.fileSize;

        Analytics.EventParams params = Analytics.newParams();
        params.put("from", from);
        params.put("input", tag);
        // "i" is the grid position; "input" and "tag" both carry the tag.
        params.put("i", String.valueOf(pos));
        params.put("tag", tag);
        LocalGifStore.shareGif(IMEApplication.getInstance(), localGif, callback, params);
    }

    private FunItemModel.OnItemClickListener mOnGifClickListener = new FunItemModel.OnItemClickListener() {

        private void onLocalGifItemClick(int pos, FunItemModel item) {
            // The cast holds because onItemClick calls this only for LocalGif data.
            LocalGif gif = (LocalGif) item.dataItem;
            if (gif != null) {
                Analytics.EventParams params = Analytics.newParams();
                params.put("from", mFrom);
                params.put("input", item.categoryModel.getKey());
                params.put("i", String.valueOf(pos));
                params.put("tag", item.categoryModel.getKey());
                LocalGifStore.shareGif(IMEApplication.getInstance(), gif, mShareCallback, params);
            }
        }

        @Override
        public void onItemClick(View v, int pos, FunItemModel item) {
            // Remote GIFs are reported and converted before sharing; local ones are shared as they
            // are.
            if (item.dataItem instanceof Gif) {
                shareGif((Gif) item.dataItem, pos, item.categoryModel.getKey(), mFrom, mShareCallback);
            } else if (item.dataItem instanceof LocalGif) {
                onLocalGifItemClick(pos, item);
            }
        }

        @Override
        public boolean onItemLongClick(View v, int pos, FunItemModel item) {
            return false;
        }
    };

    /**
     * Callbacks for the share flow; all three are empty, so nothing here reacts to how a share
     * ends.
     */
    private GifShareCallback mShareCallback = new GifShareCallback() {

        @Override
        public void onPreShare() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailed() {

        }
    };

    private final GifEventSender mGifEventSender = new GifEventSender();

    GifModel() {

    }

    private FunCategoryModel createRecentTag() {
        String recentName = IMEApplication.getInstance().getResources().getString(R.string.gif_recent).toUpperCase();
        // The recent tab is always position 0.
        return new FunCategoryModel(FunCategoryModel.PresentType.TEXT, 0, RECENT_CATEGORY_KEY, recentName, getColumnCount());
    }

    private int getColumnCount() {
        return IMEApplication.getInstance().getResources().getInteger(R.integer.fun_gif_column_count);
    }

    /**
     * This key check decides whether an item fetch reads local storage or goes to the network.
     */
    private boolean isRecentModel(FunCategoryModel model) {
        return RECENT_CATEGORY_KEY.equals(model.getKey());
    }

    @Override
    public void cancelFetchCategories() {
        // A null or already cancelled call is left alone.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    @Override
    public void cancelFetchItems() {
        if (mDataCall != null && !mDataCall.isCanceled()) {
            mDataCall.cancel();
        }
        // Cleared so that a later cancel has nothing to stop until fetchItems starts a new call.
        mDataCall = null;
    }

    @Override
    public void fetchCategories(final OnFetchCategoriesFinishListener listener) {
        // With no listener, no request is made.
        if (listener == null) {
            return;
        }

        mCall = RequestManager.getInstance().getApiService().fetchGifTags(RequestManager.getDefaultValue(), "WA");
        mCall.enqueue(new RequestManager.ResponseCallback<ResultData<GifTag.GifTagList>>() {

            @Override
            public void clientError(Response<ResultData<GifTag.GifTagList>> response, RequestManager.Error error, String errorMsg) {
                // Every failure path reports a category error.
                if (null != listener) {
                    listener.onFetchCategoryError();
                }
            }

            @Override
            public void networkError(IOException e) {
                if (null != listener) {
                    listener.onFetchCategoryError();
                }
            }

            @Override
            public void serverError(Response<ResultData<GifTag.GifTagList>> response, String errorMsg) {
                if (null != listener) {
                    listener.onFetchCategoryError();
                }
            }

            @Override
            public void success(Response<ResultData<GifTag.GifTagList>> response, ResultData<GifTag.GifTagList> result) {
                // A missing body, data object or tag list counts as an error.
                if (result == null || result.data == null || result.data.tagList == null) {
                    listener.onFetchCategoryError();
                    return;
                }

                List<FunCategoryModel> categoryModels = new ArrayList<>();
                // The recent tab comes first at position 0, so server tags start at 1. Example:
                // tags fun and love give recent at 0, then keys fun and love at 1 and 2, labelled
                // FUN and LOVE.
                categoryModels.add(createRecentTag());

                int index = 1;
                for (GifTag gifTag : result.data.tagList) {
                    categoryModels.add(new FunCategoryModel(FunCategoryModel.PresentType.TEXT, index++, gifTag.key, gifTag.key.toUpperCase(), getColumnCount()));
                }
                listener.onFetchCategoryFinish(categoryModels);
                // Sent after the listener has been called, with the device uptime in milliseconds.
                mGifEventSender.sendCategoryLoaded(SystemClock.elapsedRealtime());
            }

            @Override
            public void unauthenticated(Response<ResultData<GifTag.GifTagList>> response) {
                if (null != listener) {
                    listener.onFetchCategoryError();
                }
            }

            @Override
            public void unexpectedError(Throwable t) {
                if (null != listener) {
                    listener.onFetchCategoryError();
                }
            }
        });
    }

    @Override
    public void fetchItems(final FunCategoryModel funCategoryModel, final OnItemFetchedListener listener) {
        // Null arguments make this a no-op with no callback.
        if (funCategoryModel == null || listener == null) {
            return;
        }

        if (isRecentModel(funCategoryModel)) {
            fetchRecentData(funCategoryModel, listener);
        } else {
            String language = LatinSettings.getInstance().getCurrentSubtype().getLocale();
            // Requests page 1 for the tab key in the current subtype's language.
            mDataCall = RequestManager.getInstance().getApiService().fetchGifs(funCategoryModel.getKey(),
                    language.toLowerCase(), 1, "base", RequestManager.getDefaultValue());
            // The callback holds the tab and the listener, and starts timing when it is created.
            mDataCall.enqueue(new Callback(funCategoryModel, listener));
        }
    }

    @Override
    public void fetchRecentData(FunCategoryModel funCategoryModel, OnItemFetchedListener listener) {
        if (funCategoryModel == null || listener == null) {
            return;
        }
        List<FunItemModel> result = new ArrayList<>();
        // A null list is treated as empty.
        List<LocalGif> localGifs = LocalGifStore.getRecentGifs();
        if (localGifs != null) {
            for (LocalGif localGif : localGifs) {
                FunItemModel dataItem = new FunItemModel(funCategoryModel, localGif, FunItemModel.TYPE_GIF_LOCAL_IMAGE);
                dataItem.setOnItemClickListener(mOnGifClickListener);
                result.add(dataItem);
            }
        }

        // An empty recent list is reported as empty, not as an error.
        if (result.size() == 0) {
            listener.onResultEmpty();
        } else {
            listener.onFetchFinish(result);
        }
    }

    @Override
    public EventSender getEventSender() {
        return mGifEventSender;
    }

    /**
     * Handles one tag's item request: it passes results or errors to the listener and reports each
     * outcome with a code, the tab key, the start time and a message. Codes used here: 0 on
     * success, the HTTP status for server and authentication failures, the error's code for client
     * failures, -1 for network failures and -2 for other throwables.
     */
    class Callback extends RequestManager.ResponseCallback<ResultData<Gif.GifList>> {

        private FunCategoryModel mFunCategoryModel;
        private OnItemFetchedListener mListener;
        private long mStartTime;

        public Callback(FunCategoryModel model, OnItemFetchedListener listener) {
            mFunCategoryModel = model;
            // Wall-clock start time, unlike the uptime clock used for the category event.
            mStartTime = System.currentTimeMillis();
            mListener = listener;
        }

        @Override
        public void clientError(Response<ResultData<Gif.GifList>> response, RequestManager.Error error, String errorMsg) {
            mListener.onFetchError();
            mGifEventSender.sendFetchResult(error.errorCode, mFunCategoryModel.getKey(), mStartTime, errorMsg);
        }

        @Override
        public void networkError(IOException e) {
            mListener.onFetchError();
            mGifEventSender.sendFetchResult(-1, mFunCategoryModel.getKey(), mStartTime, e.getMessage());
        }

        @Override
        public void serverError(Response<ResultData<Gif.GifList>> response, String errorMsg) {
            mListener.onFetchError();
            mGifEventSender.sendFetchResult(response.code(), mFunCategoryModel.getKey(), mStartTime, errorMsg);
        }

        @Override
        public void success(Response<ResultData<Gif.GifList>> response, ResultData<Gif.GifList> result) {
            // A missing or empty resource list is reported as a fetch error.
            if (result != null && result.data != null && result.data.resources != null &&
                    result.data.resources.size() > 0) {
                List<FunItemModel> data = new ArrayList<>();
                for (Gif item : result.data.resources) {
                    FunItemModel dataItem = new FunItemModel(mFunCategoryModel, item, FunItemModel.TYPE_GIF_IMAGE);
                    dataItem.setOnItemClickListener(mOnGifClickListener);
                    data.add(dataItem);
                }
                mListener.onFetchFinish(data);
                // The tag is reported only when items were delivered.
                mGifEventSender.sendFetchedTag(mFunCategoryModel.getKey());
            } else {
                mListener.onFetchError();
            }
            // Sent with code 0 after either branch.
            mGifEventSender.sendFetchResult(0, mFunCategoryModel.getKey(), mStartTime, null);
        }

        @Override
        public void unauthenticated(Response<ResultData<Gif.GifList>> response) {
            mListener.onFetchError();
            mGifEventSender.sendFetchResult(response.code(), mFunCategoryModel.getKey(), mStartTime, "unauthenticated");
        }

        @Override
        public void unexpectedError(Throwable t) {
            mListener.onFetchError();
            mGifEventSender.sendFetchResult(-2, mFunCategoryModel.getKey(), mStartTime, t.getMessage());
        }
    }
}
