package com.bralerix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bralerix.ui.activity.NavigationActivity;
import com.bralerix.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardWidgetTest {

    @Test
    public void updateSetsTheLayoutThatOpensTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        final RemoteViews[] shown = new RemoteViews[1];
        AppWidgetManager manager = new AppWidgetManager(app, null) {
            @Override
            public void updateAppWidget(ComponentName provider, RemoteViews views) {
                assertEquals(new ComponentName(app, EmojiKeyboardWidget.class), provider);
                shown[0] = views;
            }
        };
        assertEquals(EmojiKeyboardWidget.class.getName(), app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0)
                .get(0).activityInfo.name);
        new EmojiKeyboardWidget().onUpdate(app, manager, new int[] {1});
        assertEquals(R.layout.widget, shown[0].getLayoutId());
        shown[0].apply(app, null).findViewById(R.id.widget_icon).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("widget", started.getStringExtra(NavigationActivity.EXTRA_FROM));
    }
}
