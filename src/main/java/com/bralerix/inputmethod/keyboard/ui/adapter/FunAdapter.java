/*
 * Binds a list of FunItemModel to grid cells, choosing each cell's layout from the item's data
 * type. Image cells load GIF URLs through Glide and cancel the load when recycled; other cells
 * show the item's string. Each click first reaches the item's own listener and then the
 * adapter-wide one. Long clicks reach only the item's listener.
 */
package com.bralerix.inputmethod.keyboard.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.bralerix.model.keyboard.LocalGif;
import com.bralerix.model.keyboard.gif.Gif;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralerix.wa.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the fun panel grid, one view type per FunItemModel type: emoji, text (emoticons),
 * GIFs (loaded by Glide) and the hint row. Clicks go to the item's own listener.
 */
public class FunAdapter extends RecyclerView.Adapter<FunAdapter.ItemHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<FunItemModel> mItems = new ArrayList<>();
    private FunItemModel.OnItemClickListener mClickListener;

    /**
     * The list is kept as it is, so it must be the one the grid's span lookup reads.
     */
    public void setItems(List<FunItemModel> items) {
        mItems = items;
        // This is a full refresh with no item-level notifications, so any later change to the held
        // list needs another setItems call or a notify call.
        notifyDataSetChanged();
    }

    /**
     * Told of each click after the item's own listener.
     */
    public void setOnItemClickListener(FunItemModel.OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).dataType;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case FunItemModel.TYPE_GIF_IMAGE:
            case FunItemModel.TYPE_GIF_LOCAL_IMAGE:
                layout = R.layout.fun_item_gif;
                break;
            case FunItemModel.TYPE_HINT:
                layout = R.layout.fun_item_hint;
                break;
            case FunItemModel.TYPE_TEXT:
                layout = R.layout.fun_item_text;
                break;
            default:
                // Emoji and any type not listed share the emoji layout.
                layout = R.layout.fun_item_emoji;
        }
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        FunItemModel item = mItems.get(position);
        // Binding goes by the inflated view's class: an ImageView root is treated as a GIF cell,
        // and any other root must be a TextView.
        if (holder.itemView instanceof ImageView) {
            String url;
            if (item.dataItem instanceof Gif) {
                Gif gif = (Gif) item.dataItem;
                // The tiny GIF's URL is used when present, else the preview. Any image item whose
                // data is not a Gif is cast to LocalGif and uses its GIF URL, else its preview
                // URL.
                url = gif.tinyGif != null ? gif.tinyGif.url : gif.preview;
            } else {
                LocalGif gif = (LocalGif) item.dataItem;
                url = gif.gifUrl != null ? gif.gifUrl : gif.preViewUrl;
            }
            Glide.with(holder.itemView.getContext()).load(url)
                    .placeholder(R.color.image_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into((ImageView) holder.itemView);
        } else {
            ((TextView) holder.itemView).setText(item.dataItem.getString());
        }
    }

    @Override
    public void onViewRecycled(ItemHolder holder) {
        if (holder.itemView instanceof ImageView) {
            // Cancels the pending request and releases the image, so a recycled cell does not show
            // or receive an earlier item's GIF.
            Glide.clear(holder.itemView);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder's item was removed, or the data changed before layout,
            // so the click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            FunItemModel item = mItems.get(position);
            if (item.getOnClickListener() != null) {
                item.getOnClickListener().onItemClick(v, position, item);
            }
            if (mClickListener != null) {
                mClickListener.onItemClick(v, position, item);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            FunItemModel item = mItems.get(position);
            // Without an item listener the long click is not consumed, so the view's default
            // handling goes on.
            return item.getOnClickListener() != null
                    && item.getOnClickListener().onItemLongClick(v, position, item);
        }
    }
}
