/*
 * Robolectric tests for the setup screen Main. They cover picking dates through its dialogs,
 * saving the entries to the "details" preferences and opening Countdown. They also cover refusing
 * to start with no date and keeping the theme switch in the "color" preferences.
 */
package com.bribevik.cradlecount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    private final Main main = Robolectric.buildActivity(Main.class).setup().get();

    /**
     * Clicks a date field, sets the dialog that opens and confirms it. The month is zero-based as
     * in Calendar, and idling the main looper delivers the date callback before the caller reads
     * the field.
     */
    private void pick(int field, int year, int month, int day)
    {
        main.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedDueDateIsSavedAndOpensCountdown()
    {
        ((EditText) main.findViewById(R.id.input_name)).setText("Amina");
        // Month 2 is March, so the field is expected to read Thursday March 05 2026.
        pick(R.id.input_period, 2026, 2, 5);
        assertEquals("Thursday March 05 2026", main.input_period.getText().toString());

        // With the box checked, the test expects the picked due date to be saved and the period to
        // be saved empty, even though a period was picked.
        main.checkBox.setChecked(true);
        pick(R.id.input_due, 2027, 0, 1);
        main.startbtn.performClick();

        SharedPreferences details = main.getSharedPreferences("details", Main.MODE_PRIVATE);
        assertEquals("Amina", details.getString("name", null));
        assertEquals("", details.getString("period", null));
        assertEquals("Friday January 01 2027", details.getString("due", null));
        assertEquals(Countdown.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutDateOnlyWarns()
    {
        main.startbtn.performClick();
        // With no date picked, the only expected effect is the toast: no activity is started.
        assertEquals("Please enter date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void switchStoresTheTheme()
    {
        SwitchCompat theme = (SwitchCompat) main.findViewById(R.id.switch1);
        SharedPreferences color = main.getSharedPreferences("color", Main.MODE_PRIVATE);
        theme.setChecked(true);
        // The opposite default in each read proves that a value was written on both the on change
        // and the off change.
        assertTrue(color.getBoolean("checkbox", false));
        theme.setChecked(false);
        assertFalse(color.getBoolean("checkbox", true));
    }
}
