package com.syvarel.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.syvarel.R;

/**
 * Shows a page of text under its title: about us here, privacy and problems in the screens that
 * extend it.
 */
public class AboutUsActivity extends AppCompatActivity {

    /**
     * Subclasses set title and text in their constructors, which run before onCreate reads them.
     * Both hold string resource ids, not text.
     */
    protected int title = R.string.about_us;
    protected int text = R.string.about_us_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title stays empty because the page title goes into the layout's
        // title_text.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.title_text)).setText(getString(title));
        ((TextView) findViewById(R.id.text)).setText(getString(text));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes this page, returning to whichever screen opened it.
        finish();
        return true;
    }
}
