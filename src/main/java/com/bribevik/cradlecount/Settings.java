package com.bribevik.cradlecount;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Language choice, opened from Notification's menu. The picked position of the languages array
 * (0 English, 1 Hausa) is stored as "lang" in "language", which Notification reads on resume.
 */
public class Settings extends AppCompatActivity
{
    Spinner language;
    SharedPreferences spinlang;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        language = findViewById(R.id.language);
        spinlang = getSharedPreferences("language", MODE_PRIVATE);
        language.setSelection(spinlang.getInt("lang", 0));

        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                spinlang.edit().putInt("lang", position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }
}
