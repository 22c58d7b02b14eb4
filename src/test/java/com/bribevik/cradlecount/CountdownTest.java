/*
 * Robolectric tests for the countdown screen. Each test fills the "details" preferences and builds
 * Countdown so that its onCreate reads them. It then checks the due date stored under
 * "theduedate", the texts shown and the daily alarm that is armed. The last test follows that
 * alarm through MyReceiver into Alarm and checks that the posted tip opens Notification.
 */
package com.bribevik.cradlecount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final SimpleDateFormat format = new SimpleDateFormat("EEEE MMMM dd yyyy", Locale.US);

    @Before
    public void utc()
    {
        // The default time zone is process-wide and one test moves it to GMT+1, so each test first
        // resets it to UTC before any activity is built.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    private Countdown start(String period, String due)
    {
        // commit writes synchronously, so the values are in place before the activity below reads
        // them in onCreate.
        context.getSharedPreferences("details", Context.MODE_PRIVATE).edit()
                .putString("period", period).putString("due", due).commit();
        return Robolectric.buildActivity(Countdown.class).setup().get();
    }

    private String daysFromToday(int days)
    {
        // This reads the clock just as the activity's own today does, so within one run both fall
        // on the same date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return format.format(day.getTime());
    }

    @Test
    public void lastPeriodGivesDueDate280DaysLater()
    {
        // A last period 180 days back plus the 280-day rule gives a due date 100 days ahead: -180
        // + 280 = 100.
        Countdown countdown = start(daysFromToday(-180), "");
        String due = context.getSharedPreferences("delivery", Context.MODE_PRIVATE).getString("theduedate", null);
        assertEquals(daysFromToday(100), due);
        assertEquals(due, ((TextView) countdown.findViewById(R.id.countdate)).getText().toString());
        assertEquals("100", ((TextView) countdown.findViewById(R.id.countdays)).getText().toString());
    }

    @Test
    public void daysLeftCountLocalDaysAheadOfUtc()
    {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        context.getSharedPreferences("details", Context.MODE_PRIVATE).edit()
                .putString("due", "Friday March 20 2026").commit();
        ActivityController<Countdown> controller = Robolectric.buildActivity(Countdown.class);
        // The activity object exists before setup runs onCreate, so moving its today here changes
        // what onCreate counts from. From March 10 08:00 to March 20 00:00 at GMT+1 is 9 days 16
        // hours, which whole-day truncation of milliseconds would turn into 9; counting local
        // calendar days gives the expected 10.
        controller.get().datetoday.set(2026, Calendar.MARCH, 10, 8, 0);
        assertEquals("10", ((TextView) controller.setup().get().findViewById(R.id.countdays)).getText().toString());
    }

    @Test
    public void dailyAlarmPostsTheTipThatOpensNotification() throws Exception
    {
        // A due date is given, so the empty period is never parsed, and the stored due date keeps
        // the given text.
        start("", "Friday January 01 2027");
        assertEquals("Friday January 01 2027",
                context.getSharedPreferences("delivery", Context.MODE_PRIVATE).getString("theduedate", null));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Sending the alarm's PendingIntent delivers the broadcast, and idling the main looper
        // lets the receiver run and start the service.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Alarm.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the service start, so the service is built by hand with that
        // intent and its onStartCommand is run to post the notification.
        Robolectric.buildService(Alarm.class, started).create().startCommand(0, 1);

        android.app.Notification tip = shadowOf((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Pregnancy Tip of The Day", shadowOf(tip).getContentTitle());
        assertEquals(Notification.class.getName(),
                shadowOf(tip.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
