/*
 * Robolectric tests of the home-screen widget and the hourly broadcast. A placed widget gets
 * today's verse from UpdateWidgetService, and tapping it starts that service again for its id. The
 * alarm MainActivity schedules updates widgets and posts a notification only in the local 1
 * o'clock hour. The hour is controlled by replacing the default time zone, which restoreZone puts
 * back after each test.
 */
package com.valmeno.Bible2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetAndNotificationTest.ShadowWidgets.class)
public class WidgetAndNotificationTest {

    /** Robolectric leaves out the update of every widget of a provider, which the receiver uses. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards the whole-provider update to the per-id update, using the ids this shadow
            // holds for that provider.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Captured before any test changes it, so restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private GetTodayVerse today() {
        GetTodayVerse verse = new GetTodayVerse();
        // Reads the verse the way MainActivity does, as the value the widget and notification must
        // match.
        verse.getDate();
        verse.getRawText(app);
        return verse;
    }

    private String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** Sets the default time zone so that the local time now is half past the given hour. */
    private void setLocalHour(int hour) {
        // Minutes since midnight UTC, because currentTimeMillis counts from the UTC epoch.
        long minutesToday = System.currentTimeMillis() / 60000 % (24 * 60);
        // The offset in minutes that makes the local time hour:30, kept in 0..1439 by the double
        // modulo even when the difference is negative. At 22:00 UTC with hour 1, (90 - 1320) gives
        // -1230, which becomes 210, three and a half hours ahead.
        long offset = ((hour * 60 + 30 - minutesToday) % (24 * 60) + 24 * 60) % (24 * 60);
        // Offsets above 12 hours turn negative, so 1380 becomes -60; both give the same local
        // time.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * 60 ? offset - 24 * 60 : offset) * 60000, "test"));
    }

    /** Starts MainActivity and fires the hourly alarm it schedules. */
    private void fireHourlyAlarm() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sends the alarm's PendingIntent by hand, then idles the main looper so the receiver's
        // work runs before the asserts.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPlacedWidgetShowsTodaysVerse() {
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        // Placing the widget makes the provider start UpdateWidgetService, and the test runs that
        // started intent in the service.
        Robolectric.buildService(UpdateWidgetService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        View widget = widgets.getViewFor(id);
        assertEquals(today().title, text(widget, R.id.update));
        assertEquals(today().description, text(widget, R.id.detail));

        // Tapping the widget's layout is expected to start the service again for this widget id
        // only.
        widget.findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), refresh.getComponent().getClassName());
        assertArrayEquals(new int[] { id }, refresh.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void theBroadcastInTheOneOClockHourUpdatesWidgetsAndNotifies() throws Exception {
        setLocalHour(1);
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        fireHourlyAlarm();
        assertEquals(today().title, text(widgets.getViewFor(id), R.id.update));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(145558);
        assertEquals("Bible", shadowOf(n).getContentTitle());
        // The notification text is today's title followed by " Click Here".
        assertEquals(today().title + " Click Here", shadowOf(n).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aBroadcastInAnotherHourDoesNothing() throws Exception {
        setLocalHour(13);
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        fireHourlyAlarm();
        // Outside the 1 o'clock hour the widget keeps an empty title and no notification is
        // posted.
        assertEquals("", text(widgets.getViewFor(id), R.id.update));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(145558));
    }
}
