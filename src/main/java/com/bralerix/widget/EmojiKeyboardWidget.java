/*
 * Provides a home-screen widget whose icon opens the navigation activity. Each update builds
 * RemoteViews from the widget layout and binds a tap on the icon to a PendingIntent. That intent
 * starts NavigationActivity tagged with "widget" in a new task, clearing any activities above it.
 * The views are pushed to every placed instance of this provider.
 */
package com.bralerix.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.bralerix.layout.WidgetIconProvider;
import com.bralerix.ui.activity.NavigationActivity;
import com.bralerix.wa.keyboard.R;

/**
 * Home screen widget that opens the navigation activity
 */
public class EmojiKeyboardWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(WidgetIconProvider.getIcon(context));
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget);
        Intent intent = NavigationActivity.newIntent(context, "widget");
        intent.setClass(context, NavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and no flags: a matching existing PendingIntent is reused rather than
        // rebuilt.
        PendingIntent pi = PendingIntent
                .getActivity(context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.widget_icon, pi);
        ComponentName componentName = new ComponentName(context,
                EmojiKeyboardWidget.class);
        // Updating by ComponentName applies the views to all instances of this provider, not only
        // to appWidgetIds.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }
}
