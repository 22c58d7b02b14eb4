/*
 * Robolectric tests for the tip screen Notification. Each test stores a due date in "delivery" and
 * a baby name in "details", then builds the activity. The tests check the days-left count, which
 * tip array the shown tip comes from, the share text, the rate fallback, the menu targets and the
 * language picked in Settings. Tips are checked only by membership in an array, so the tests hold
 * whichever entry is shown.
 */
package com.bribevik.cradlecount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void utc()
    {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The due date is today plus daysLeft, in the same format Countdown uses. A null daysLeft
     * writes no due date; Robolectric gives each test a fresh application, so the screen then
     * finds none stored.
     */
    private ActivityController<Notification> open(Integer daysLeft, String baby)
    {
        if (daysLeft != null)
        {
            Calendar due = Calendar.getInstance();
            due.add(Calendar.DATE, daysLeft);
            context.getSharedPreferences("delivery", Context.MODE_PRIVATE).edit().putString("theduedate",
                    new SimpleDateFormat("EEEE MMMM dd yyyy", Locale.US).format(due.getTime())).commit();
        }
        context.getSharedPreferences("details", Context.MODE_PRIVATE).edit().putString("baby", baby).commit();
        return Robolectric.buildActivity(Notification.class).setup();
    }

    private static String text(Notification notification, int id)
    {
        return ((TextView) notification.findViewById(id)).getText().toString();
    }

    private static void assertTipFrom(int array, Notification notification)
    {
        assertTrue(Arrays.asList(notification.getResources().getStringArray(array))
                .contains(text(notification, R.id.tips)));
    }

    @Test
    public void showsDaysLeftAndATipForThem()
    {
        Notification notification = open(100, "").get();
        assertEquals("100", text(notification, R.id.notecount));
        assertEquals("Pregnancy Tip of The Day", text(notification, R.id.toolbar_title));
        assertTipFrom(R.array.tips_second_array, notification);
    }

    @Test
    public void daysLeftCountLocalDaysAheadOfUtc()
    {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        context.getSharedPreferences("delivery", Context.MODE_PRIVATE).edit()
                .putString("theduedate", "Friday March 20 2026").commit();
        ActivityController<Notification> controller = Robolectric.buildActivity(Notification.class);
        // This is set before setup so that onCreate counts from it. From March 10 08:00 to March
        // 20 midnight at GMT+1 is 9 days 16 hours, yet the expected count is 10 local calendar
        // days.
        controller.get().datetoday.set(2026, Calendar.MARCH, 10, 8, 0);
        assertEquals("10", text(controller.setup().get(), R.id.notecount));
    }

    @Test
    public void tipBucketsEndAt90And180DaysLeft()
    {
        // 90 days left gives third-stage tips, 91 and 180 give second-stage tips and 181 gives
        // first-stage tips, so 90 and 180 each close the bucket below them.
        assertTipFrom(R.array.tips_third_array, open(90, "").get());
        assertTipFrom(R.array.tips_second_array, open(91, "").get());
        assertTipFrom(R.array.tips_second_array, open(180, "").get());
        assertTipFrom(R.array.tips_first_array, open(181, "").get());
    }

    @Test
    public void missingDueDateLeavesCountBlankAndGivesAFirstTip()
    {
        // With no due date, the count is expected to stay empty and the tip to come from the
        // first-stage array.
        Notification notification = open(null, "").get();
        assertEquals("", text(notification, R.id.notecount));
        assertTipFrom(R.array.tips_first_array, notification);
    }

    @Test
    public void shareTheJoyNamesTheBaby()
    {
        Notification notification = open(100, "Ada").get();
        assertEquals("until Ada arrives!", text(notification, R.id.textView4n));
        notification.findViewById(R.id.notesharejoy).performClick();
        // The started activity wraps the send intent in EXTRA_INTENT, as a chooser does, and its
        // text carries the baby's name and the 100 days.
        Intent send = shadowOf(notification).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hey everyone! Ada comes in 100 days! As told by the CradleCount App.",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp()
    {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.bribevik.cradlecount");
        // With activity checks on, starting an intent that no activity resolves fails. Only the
        // web view intent is registered, so the test expects the screen to fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web),
                new ResolveInfo());
        Notification notification = open(100, "").get();
        notification.findViewById(R.id.noteratepage).performClick();
        assertEquals(web, shadowOf(notification).getNextStartedActivity().getData());
    }

    @Test
    public void menuOpensMainAndSettings()
    {
        Notification notification = open(100, "").get();
        // Reset is expected to open Main, and settings is expected to open Settings.
        shadowOf(notification).clickMenuItem(R.id.action_reset);
        assertEquals(Main.class.getName(),
                shadowOf(notification).getNextStartedActivity().getComponent().getClassName());
        shadowOf(notification).clickMenuItem(R.id.action_settings);
        assertEquals(Settings.class.getName(),
                shadowOf(notification).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hausaPickedInSettingsAppliesOnResume()
    {
        ActivityController<Notification> notification = open(null, "");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((Spinner) settings.findViewById(R.id.language)).setSelection(1);
        // Idling the main looper lets the spinner's selection listener run and store position 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, context.getSharedPreferences("language", Context.MODE_PRIVATE).getInt("lang", 0));

        // Pausing and resuming makes the screen read the language again; with no due date, the tip
        // comes from the Hausa first-stage array.
        notification.pause().resume();
        assertTipFrom(R.array.hausa_first_tips, notification.get());
    }
}
