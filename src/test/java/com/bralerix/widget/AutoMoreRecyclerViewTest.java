/*
 * Checks that an AutoMoreRecyclerView.LoadMoreAdapter lays out one footer row after its data rows.
 * The footer's progress bar shows with five data rows and is gone with two. The data count comes
 * from a field that the test changes between notifyDataSetChanged calls.
 */
package com.bralerix.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoMoreRecyclerViewTest {

    /**
     * Read by the anonymous adapter's getDataCount, so changing it and notifying the adapter
     * changes the list.
     */
    private int count = 2;

    @Test
    public void loadingFooterFollowsTheDataCount() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AutoMoreRecyclerView list = new AutoMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AutoMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> adapter =
                new AutoMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateDataViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                // A plain TextView holder; the anonymous subclass is needed because
                // RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getDataCount() {
                return count;
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Going from 2 to 5 rows gives 6 children, with the footer at index 5 and its progress bar
        // visible.
        count = 5;
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals(6, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(5).findViewById(R.id.progress_bar_bottom).getVisibility());
        // Back to 2 rows gives 3 children, with the footer at index 2 and its progress bar gone.
        count = 2;
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getChildCount());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.progress_bar_bottom).getVisibility());
    }
}
