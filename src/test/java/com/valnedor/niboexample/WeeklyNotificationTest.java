/*
 * Starts the main screen twice and checks that only one weekly alarm is kept. It then fires that
 * alarm through Robolectric's alarm shadow and inspects what the notification shadow holds. That
 * is either a titled reminder that opens MainActivity2, or nothing once the setting is off.
 */
package com.valnedor.niboexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valnedor.niboexample.preferences.WeeklyNotificationPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeeklyNotificationTest {
    /**
     * The application used for system services and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void weeklyAlarmPostsReminderThatOpensMainScreen() {
        ShadowAlarmManager.ScheduledAlarm alarm = startMainScreenTwice();
        // One week in milliseconds, the interval that MainActivity2 passes.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);

        // Firing sends the alarm's broadcast; idling the main looper lets the receiver run and
        // post.
        fire(alarm);
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Calculate speed, time and mileage of your vehicle.",
                notification.extras.getString(Notification.EXTRA_TEXT));
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        // The last of the tap intent's saved intents names the screen that opens.
        assertEquals(MainActivity2.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void noReminderWhenSwitchedOff() {
        // Turned off before any start, so the receiver sees the setting when the alarm fires.
        new WeeklyNotificationPrefs(app).hSetNotificationState(false);
        fire(startMainScreenTwice());
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    /** A second start replaces the first start's alarm. */
    private ShadowAlarmManager.ScheduledAlarm startMainScreenTwice() {
        Robolectric.buildActivity(MainActivity2.class).setup();
        Robolectric.buildActivity(MainActivity2.class).setup();
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Both starts used the same request code and intent, so the second alarm replaced the
        // first.
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
