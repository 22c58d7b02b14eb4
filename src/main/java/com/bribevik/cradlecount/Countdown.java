package com.bribevik.cradlecount;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Countdown screen opened by Main. It works out the due date from the "details" Main saved, stores
 * it in "delivery" under "theduedate" for Notification, shows the days left and arms the daily tip.
 */
public class Countdown extends AppCompatActivity
{
    TextView countname, countdays, countdate, countuntil;
    Calendar datetoday = Calendar.getInstance();
    Calendar deliveryday = Calendar.getInstance();
    SimpleDateFormat format;
    SharedPreferences sharedPreferences, preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.countdown);

        countname = findViewById(R.id.countname);
        countdays = findViewById(R.id.countdays);
        countdate = findViewById(R.id.countdate);
        countuntil = findViewById(R.id.countuntil);

        format = new SimpleDateFormat("EEEE MMMM dd yyyy", Locale.US);

        sharedPreferences = getSharedPreferences("details", MODE_PRIVATE);
        countname.setText(sharedPreferences.getString("name", ""));
        String babyname = sharedPreferences.getString("baby", "");
        if(babyname.length() != 0)
        {
            countuntil.setText("until "+ babyname + " arrives!");
        }

        String due = sharedPreferences.getString("due", "");
        try
        {
            if(due.length() != 0)
            {
                deliveryday.setTime(format.parse(due));
            }
            else
            {
                // Without a due date, it is 280 days after the first day of the last period.
                deliveryday.setTime(format.parse(sharedPreferences.getString("period", "")));
                deliveryday.add(Calendar.DATE, 280);
            }

            String duedate = format.format(deliveryday.getTime());
            preferences = getSharedPreferences("delivery", MODE_PRIVATE);
            preferences.edit().putString("theduedate", duedate).apply();
            countdate.setText(duedate);

            // Days left in local days, counted as Notification counts them.
            long difference = Notification.localDay(deliveryday) - Notification.localDay(datetoday);
            countdays.setText(String.valueOf(difference));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // The daily tip: once a day this broadcast reaches MyReceiver, which starts Alarm.
        PendingIntent tip = PendingIntent.getBroadcast(this, 0, new Intent(this, MyReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, datetoday.getTimeInMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, tip);
    }
}
