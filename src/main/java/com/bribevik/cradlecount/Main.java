/*
 * Collects a name, either a last-period date or a due date, and an optional baby name, stores them
 * in the "details" preferences and opens Countdown once at least one date is present. A checkbox
 * chooses which of the two date fields is shown and clears the hidden one. A switch swaps the
 * screen between two color themes and records the choice as the "checkbox" boolean in the "color"
 * preferences, which Notification reads. Both date fields route taps through the activity's
 * onClick to a DatePickerDialog, and each picker writes its choice back into its field using
 * dateFormat.
 */
package com.bribevik.cradlecount;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Main extends AppCompatActivity implements View.OnClickListener
{

    EditText input_name, input_period, input_baby, input_due;
    ImageView topImageView;
    String namestring, periodstring, duestring, babystring ;
    SwitchCompat switch1;
    CheckBox checkBox;
    Button startbtn;
    DatePickerDialog dueDatePickerDialog, periodPickerDialog;
    SimpleDateFormat dateFormat;
    /**
     * Scratch calendar shared by both picker callbacks. Each callback overwrites it and formats it
     * at once, so the two pickers never need separate copies.
     */
    Calendar thedate = Calendar.getInstance();
    /**
     * Captured when the activity is constructed, so both pickers open on that day, even if the
     * screen stays open past midnight.
     */
    Calendar date = Calendar.getInstance();
    /**
     * ed edits the "color" file held in sp. editor edits the "details" file held in
     * sharedPreferences and is fetched again on every start tap.
     */
    SharedPreferences.Editor editor, ed;
    SharedPreferences sharedPreferences, sp, spinlang;
    TextInputLayout username, perioddate, babyname, duedate;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The banner request is built with no extra options and loaded as soon as the layout is
        // set.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        switch1 = findViewById(R.id.switch1);
        checkBox = findViewById(R.id.checkBox);
        username = findViewById(R.id.username);
        perioddate = findViewById(R.id.perioddate);
        babyname = findViewById(R.id.babyname);
        duedate = findViewById(R.id.duedate);
        startbtn = findViewById(R.id.button);
        topImageView = findViewById(R.id.topmainlogo);

        input_name = findViewById(R.id.input_name);
        input_period = findViewById(R.id.input_period);
        input_baby = findViewById(R.id.input_baby);
        input_due = findViewById(R.id.input_due);

        // Full weekday, full month, two-digit day and four-digit year, with English names whatever
        // the device locale. Notification parses its stored due date with this same pattern.
        dateFormat = new SimpleDateFormat("EEEE MMMM dd yyyy", Locale.US);

        // Both pickers are built here, after the EditTexts are found, because each setter
        // registers a click listener on its field.
        setPeriodField();
        setDueDateField();

        sp = getSharedPreferences("color",MODE_PRIVATE);
        ed = sp.edit();

        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    // Calling setChecked with the state the switch already has does not fire this
                    // listener again, because CompoundButton only notifies on a change.
                    ed.putBoolean("checkbox",true);
                    switch1.setChecked(true);

                    // Button and background tint lists need API 21, so older devices get only the
                    // logo, hint style and button color change.
                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#6563a4")));
                        input_name.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6563a4")));
                        input_period.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6563a4")));
                        input_baby.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6563a4")));
                        input_due.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6563a4")));
                    }

                    topImageView.setImageResource(R.drawable.blue_cc_logo_main);

                    username.setHintTextAppearance(R.style.OtherHintText) ;
                    perioddate.setHintTextAppearance(R.style.OtherHintText) ;
                    babyname.setHintTextAppearance(R.style.OtherHintText) ;
                    duedate.setHintTextAppearance(R.style.OtherHintText);
                    startbtn.setBackgroundColor(Color.parseColor("#6563a4"));
                }
                else
                {
                    ed.putBoolean("checkbox",false);
                    switch1.setChecked(false);

                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#dd3ed0")));
                        input_name.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dd3ed0")));
                        input_period.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dd3ed0")));
                        input_baby.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dd3ed0")));
                        input_due.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dd3ed0")));
                    }

                    topImageView.setImageResource(R.drawable.cc_logo_main);

                    username.setHintTextAppearance(R.style.MyHintText) ;
                    perioddate.setHintTextAppearance(R.style.MyHintText) ;
                    babyname.setHintTextAppearance(R.style.MyHintText) ;
                    duedate.setHintTextAppearance(R.style.MyHintText);
                    startbtn.setBackgroundColor(Color.parseColor("#dd3ed0"));
                }
                // A single apply covers either branch and writes the flag to disk asynchronously.
                ed.apply();
            }
        });
        startbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Everything is saved before the emptiness check, so a tap with no date still
                // overwrites the stored name, dates and baby name.
                sharedPreferences = getSharedPreferences("details", MODE_PRIVATE);
                editor = sharedPreferences.edit();

                namestring = input_name.getText().toString();
                duestring = input_due.getText().toString();
                periodstring = input_period.getText().toString();
                babystring = input_baby.getText().toString();

                editor.putString("name", namestring) ;
                editor.putString("due", duestring) ;
                editor.putString("period", periodstring) ;
                editor.putString("baby", babystring) ;
                editor.apply() ;

                // Only two empty dates block the start. For example, an empty due date with a
                // filled period date goes on to Countdown. The checkbox listener clears the hidden
                // field, so normally just one of the two holds text.
                if ((duestring.length() == 0) && (periodstring.length() == 0))
                {
                    Toast.makeText(getApplicationContext(), "Please enter date", Toast.LENGTH_SHORT).show();
                }
                else
                    {
                    Intent intent = new Intent(Main.this, Countdown.class);
                    startActivity(intent);
                    // Replaces the default transition with the from_middle/to_middle pair, and has
                    // to follow startActivity to take effect.
                    overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked means due-date entry: the period text is blanked and its layout hidden.
                // Unchecking does the reverse with the due field.
                if(isChecked)
                {
                    input_period.setText("");
                    startbtn.setText("Start Countdown");
                    perioddate.setVisibility(View.GONE);
                    duedate.setVisibility(View.VISIBLE);
                }
                else {
                    input_due.setText("");
                    startbtn.setText("Show My Due Date");
                    perioddate.setVisibility(View.VISIBLE);
                    duedate.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Makes the activity the due field's click handler and builds its dialog once. The same dialog
     * is reused on every tap and starts on the date held in date.
     */
    private void setDueDateField()
    {
        input_due.setOnClickListener(this);
        dueDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth)
            {
                // DatePicker months start at 0, as Calendar.set expects, so monthOfYear passes
                // through unchanged. The time-of-day fields keep whatever thedate already held.
                thedate.set(year, monthOfYear, dayOfMonth);
                input_due.setText(dateFormat.format(thedate.getTime()));
            }

        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DATE));

    }

    private void setPeriodField()
    {
        input_period.setOnClickListener(this);
        periodPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth)
            {
                thedate.set(year, monthOfYear, dayOfMonth);
                input_period.setText(dateFormat.format(thedate.getTime()));
            }

        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DATE));

    }

    /**
     * Compares views by identity against the two date fields; a click from any other view does
     * nothing.
     */
    @Override
    public void onClick(View v)
    {
        if(v == input_period)
        {
            periodPickerDialog.show();
        }
        else if(v == input_due)
        {
            dueDatePickerDialog.show();
        }
    }

}
