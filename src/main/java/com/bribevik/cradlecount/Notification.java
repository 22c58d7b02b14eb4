/*
 * Shows a tip-of-the-day screen for a pregnancy countdown. It reads the saved due date, counts
 * local days left until it, turns that count into progress on a circular bar, and draws a random
 * tip from a resource array chosen by language and days remaining. Language comes from the "lang"
 * int in the "language" preferences, the theme from the "checkbox" flag that Main writes in
 * "color", and the baby name from Main's "details" file. The day count is kept only as notecount's
 * text, which the tip selection, onResume and the share button read back, so onCreate must fill it
 * first. Buttons and the menu lead to Main, Settings, a share chooser and the store listing.
 */
package com.bribevik.cradlecount;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Notification extends AppCompatActivity {

    CircularProgressBar progressBar;
    TextView antenatal, tips, notecount, notedeliverydate, title, until;
    /**
     * Both calendars are set at construction. Only their local day numbers are used, so the time
     * of day they carry does not matter.
     */
    Calendar datetoday = Calendar.getInstance();
    Calendar deliveryday = Calendar.getInstance();
    SimpleDateFormat format;
    SharedPreferences preferences, sharedPreferences, sp, spinlang;
    Toolbar toolbar;
    /**
     * Stored language index plus one. A value of 1 selects the English texts and tips_* arrays,
     * and 2 selects the hausa_* ones. Any other value leaves the title, antenatal text and tip at
     * their layout text.
     */
    int langnum = 0;
    LinearLayout tiplayout, noteratepage, notesharejoy;
    RelativeLayout sharetip;
    ImageView backbtn, sharelogonote, ratelogonote;
    SharedPreferences.Editor ed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so the menu from onCreateOptionsMenu appears on it.
        setSupportActionBar(toolbar);

        antenatal = findViewById(R.id.antenatal);
        title = findViewById(R.id.toolbar_title);
        tips = findViewById(R.id.tips);
        notecount = findViewById(R.id.notecount);
        notedeliverydate = findViewById(R.id.notedeliverydate);
        until = findViewById(R.id.textView4n);
        tiplayout = findViewById(R.id.tiplayout);
        sharetip = findViewById(R.id.sharetip);
        ratelogonote = findViewById(R.id.ratelogonote);
        sharelogonote = findViewById(R.id.sharelogonote);
        noteratepage = findViewById(R.id.noteratepage);
        notesharejoy = findViewById(R.id.notesharejoy);
        progressBar = findViewById(R.id.view2);

        // Has to match the pattern the due date was saved in. Locale.US keeps the weekday and
        // month names English while parsing.
        format = new SimpleDateFormat("EEEE MMMM dd yyyy", Locale.US);


        spinlang = getSharedPreferences("language", MODE_PRIVATE);
        int lang = spinlang.getInt("lang", 0);
        langnum = lang + 1;


        if(langnum == 1)
        {
            title.setText("Pregnancy Tip of The Day");
            antenatal.setText("Have you registered for ante-natal care?");
        }
        else if(langnum == 2)
        {
            title.setText("Sakonmu na yau akan daukan ciki");
            antenatal.setText("Kin yi rajista ma Awon Ciki?");
        }


        // The custom toolbar_title view carries the title, so the action bar's own title is
        // hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Shares whatever tip text is on screen at the moment of the tap, through a system
        // chooser.
        sharetip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent noteintent = new Intent(android.content.Intent.ACTION_SEND);
                noteintent.setType("text/plain");
                noteintent.putExtra(android.content.Intent.EXTRA_TEXT, tips.getText().toString());
                startActivity(Intent.createChooser(noteintent, "Share using"));

            }
        });


        sp = getSharedPreferences("color", MODE_PRIVATE);
        // This is false when Main's switch was never toggled, which takes the branch with the pink
        // share and star icons.
        boolean blueTheme = sp.getBoolean("checkbox", false);
        if(blueTheme)
        {
            progressBar.setColor(Color.parseColor("#6563a4"));
            tiplayout.setBackgroundColor(Color.parseColor("#6563a4"));

            sharelogonote.setImageResource(R.drawable.blueshare);
            ratelogonote.setImageResource(R.drawable.bluestar);
        }
        else if(!blueTheme)
        {
            progressBar.setColor(Color.parseColor("#dd3ed0"));
            tiplayout.setBackgroundColor(Color.parseColor("#dd3ed0"));

            sharelogonote.setImageResource(R.drawable.pinkshare);
            ratelogonote.setImageResource(R.drawable.pinkstar);
        }




        preferences = getSharedPreferences("delivery", MODE_PRIVATE);
        // Holds an empty string when nothing was saved. Parsing it throws ParseException, and the
        // count and progress bar then keep their layout state.
        String duedate = preferences.getString("theduedate", "");

        notedeliverydate.setText(duedate);

        long difference, tot, currentDateLong;

        try
        {
            // The pattern has no time part, so the parsed value is local midnight of the due day.
            Date deliver = format.parse(duedate);
            deliveryday.setTime(deliver);

            // The difference counts local day boundaries crossed, not full 24-hour spans.
            // Example: due 10 day boundaries ahead gives 10.
            tot = localDay(deliveryday);
            currentDateLong = localDay(datetoday);
            difference = tot - currentDateLong;

            notecount.setText(String.valueOf(difference));

            // A due day of today or earlier blanks the count, and the tip selection below then
            // reads the blank as 0.
            if(difference <= 0)
            {
                notecount.setText("");
            }

            // progress as a percentage of a 281-day pregnancy
            float cpb = (float)((281-difference)/2.81) ;

            // The division runs in double because 2.81 is a double. For example, 141 days left
            // gives 140 / 2.81 ≈ 49.8, 281 gives 0, and a count above 281 gives a negative value.
            progressBar.setProgress(cpb);

        }
        catch (ParseException e)
        {
            // On a parse failure only the stack trace is printed, while notedeliverydate still
            // shows the raw stored string.
            e.printStackTrace();
        }

        if(langnum == 1)
        {
            // The count is read back from the view, so a blank count turns into 0 and falls
            // through to the last branch.
            String countText = notecount.getText().toString();
            int daysLeft = countText.length() == 0 ? 0 : Integer.parseInt(countText);


            // 1–90 days left uses tips_third_array, 91–180 uses tips_second_array, and 0 or more
            // than 180 uses tips_first_array. For example, 120 days left picks from
            // tips_second_array.
            if (daysLeft > 0 && daysLeft <= 90)
            {
                String[] preggo = getResources().getStringArray(R.array.tips_third_array);
                // nextInt needs a positive bound, so every tip array must hold at least one entry.
                int pre = new Random().nextInt(preggo.length);
                String random = preggo[pre];
                tips.setText(random);
            }
            else if (daysLeft > 90 && daysLeft <= 180)
            {
                String[] preggo = getResources().getStringArray(R.array.tips_second_array);
                int pre = new Random().nextInt(preggo.length);
                String random = preggo[pre];
                tips.setText(random);
            }
            else
            {
                String[] preggo = getResources().getStringArray(R.array.tips_first_array);
                int pre = new Random().nextInt(preggo.length);
                String random = preggo[pre];
                tips.setText(random);
            }
        }
        else if(langnum == 2)
        {
            // Same bucket boundaries as the branch above, drawing from the hausa_* arrays instead.
            String countText = notecount.getText().toString();
            int daysLeft = countText.length() == 0 ? 0 : Integer.parseInt(countText);

            String[] hausaPreggo ;
            int hausapre;
            String handom;

            if (daysLeft > 0 && daysLeft <= 90)
            {
                hausaPreggo = getResources().getStringArray(R.array.hausa_third_tips);
                hausapre = new Random().nextInt(hausaPreggo.length);
                handom = hausaPreggo[hausapre];
                tips.setText(handom);

            }
            else if (daysLeft > 90 && daysLeft <= 180)
            {
                hausaPreggo = getResources().getStringArray(R.array.hausa_second_tips);
                hausapre = new Random().nextInt(hausaPreggo.length);
                handom = hausaPreggo[hausapre];
                tips.setText(handom);
            }
            else
            {
                hausaPreggo = getResources().getStringArray(R.array.hausa_first_tips);
                hausapre = new Random().nextInt(hausaPreggo.length);
                handom = hausaPreggo[hausapre];
                tips.setText(handom);
            }

        }


        sharedPreferences = getSharedPreferences("details", MODE_PRIVATE);
        String babyname =  sharedPreferences.getString("baby", "");
        // With no baby name saved, the layout's default text stays in place.
        if(babyname.length() != 0)
        {
            until.setText("until "+ babyname + " arrives!");
        }


        notesharejoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The name is read again at tap time. langnum may have been reloaded by onResume
                // since onCreate ran.
                if(sharedPreferences.getString("baby", "").length() != 0 )
                {
                    // For a language other than 1 or 2, neither inner branch runs and no text
                    // extra is added.
                    if(langnum == 1)
                    {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey everyone! " +
                                sharedPreferences.getString("baby", "") + " comes in " +
                                notecount.getText().toString() + " days! As told by the " +
                                "CradleCount App.");
                    }
                    else if(langnum == 2)
                    {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Barka!" +
                                sharedPreferences.getString("baby", "") + "sauka bayan kwanaki " +
                                notecount.getText().toString() +". As told by the " +
                                "CradleCount App.");
                    }

                }
                else {
                    if(langnum == 1)
                    {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey everyone! My baby comes in " +
                                notecount.getText().toString() + " days! As told by the " +
                                "CradleCount App.");
                    }
                    else if(langnum == 2)
                    {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Barka! Zaki sauka bayan kwanaki " +
                                notecount.getText().toString() +". As told by the " +
                                "CradleCount App.");
                    }
                }

                startActivity(Intent.createChooser(intent, "Share using"));

            }
        });


                noteratepage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The market scheme is tried first. If no app handles it,
                        // ActivityNotFoundException triggers the web-page fallback below.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        // NO_HISTORY keeps the store screen out of the back stack once the user
                        // leaves it, and NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task
                        // each time.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }


                    }
                });

    }

    /**
     * Runs right after onCreate and on every return, for example from Settings. The language is
     * reloaded and a new tip drawn, so on first start this tip replaces the one onCreate picked.
     * The day count is not recomputed, and the title and antenatal texts keep what onCreate set.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        preferences = getSharedPreferences("delivery", MODE_PRIVATE);
        String duedate = preferences.getString("theduedate", "");

        notedeliverydate.setText(duedate);
        spinlang = getSharedPreferences("language", MODE_PRIVATE);
        int lang = spinlang.getInt("lang", 0);
        langnum = lang + 1;

        if(langnum == 1)
        {
            String countText = notecount.getText().toString();
            int daysLeft = countText.length() == 0 ? 0 : Integer.parseInt(countText);


            if (daysLeft > 0 && daysLeft <= 90)
            {
                String[] preggo = getResources().getStringArray(R.array.tips_third_array);
                int pre = new Random().nextInt(preggo.length);
                String random = preggo[pre];
                tips.setText(random);
            }
            else if (daysLeft > 90 && daysLeft <= 180)
            {
                String[] preggo = getResources().getStringArray(R.array.tips_second_array);
                int pre = new Random().nextInt(preggo.length);
                String random = preggo[pre];
                tips.setText(random);
            }
            else
            {
                String[] preggo = getResources().getStringArray(R.array.tips_first_array);
                int pre = new Random().nextInt(preggo.length);
                String random = preggo[pre];
                tips.setText(random);
            }
        }
        else if(langnum == 2)
        {
            String countText = notecount.getText().toString();
            int daysLeft = countText.length() == 0 ? 0 : Integer.parseInt(countText);

            String[] hausaPreggo ;
            int hausapre;
            String handom;

            if (daysLeft > 0 && daysLeft <= 90)
            {
                hausaPreggo = getResources().getStringArray(R.array.hausa_third_tips);
                hausapre = new Random().nextInt(hausaPreggo.length);
                handom = hausaPreggo[hausapre];
                tips.setText(handom);

            }
            else if (daysLeft > 90 && daysLeft <= 180)
            {
                hausaPreggo = getResources().getStringArray(R.array.hausa_second_tips);
                hausapre = new Random().nextInt(hausaPreggo.length);
                handom = hausaPreggo[hausapre];
                tips.setText(handom);
            }
            else
            {
                hausaPreggo = getResources().getStringArray(R.array.hausa_first_tips);
                hausapre = new Random().nextInt(hausaPreggo.length);
                handom = hausaPreggo[hausapre];
                tips.setText(handom);
            }

        }
    }

    /**
     * Whole local days since the epoch: the zone's offset is added before dividing by a day's
     * milliseconds. Countdown counts its days left with it too.
     */
    static long localDay(Calendar day)
    {
        // Example in a zone one hour ahead of UTC: an instant at 23:30 UTC becomes 00:30 local
        // once the offset is added, so the division lands on the next day number.
        return (day.getTimeInMillis() + day.getTimeZone().getOffset(day.getTimeInMillis())) / DateUtils.DAY_IN_MILLIS;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            // Opens Main on top without finishing this screen, so Back returns here.
            case R.id.action_reset:
                Intent intent = new Intent(Notification.this, Main.class);
                startActivity(intent);
                return true;

            case R.id.action_settings:
                Intent settings = new Intent(Notification.this, Settings.class);
                startActivity(settings);
                return true;

            // Uses the same market-then-web fallback as the rate button set up in onCreate.
            case R.id.action_rate:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;

        }

        // Items not matched above are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
