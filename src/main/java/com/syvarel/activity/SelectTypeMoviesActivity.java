/*
 * Shows a list of movie kinds and opens the list screen for the kind that is picked. The labels
 * come from names, resolved to strings in onCreate, and a tap at position i passes types[i] to
 * open(), so the two arrays must keep the same length and order. Subclasses replace title, types
 * and names in their constructor, before onCreate reads them, and override open() to launch a
 * different list.
 */
package com.syvarel.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarel.R;
import com.syvarel.utility.App;

/**
 * Lists the kinds of movies that ListOfMoviesActivity knows; a tap opens that list.
 */
public class SelectTypeMoviesActivity extends AppCompatActivity {

    protected int title = R.string.movies;
    protected String[] types = {"Best", "English", "Arabic", "Hindi", "Animation", "Demand"};
    protected int[] names = {R.string.best_movies, R.string.english_movies, R.string.arabic_movies,
            R.string.hindi_movies, R.string.animation_movies, R.string.demand_movies};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.title_text)).setText(getString(title));

        String[] labels = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            labels[i] = getString(names[i]);
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shown label and types alike: the third row, labelled
                // with arabic_movies, passes "Arabic".
                open(types[position]);
            }
        });
    }

    /**
     * Opens the movies list with the kind as its "type" extra; the series picker overrides this.
     */
    protected void open(String type) {
        App.launch(this, type);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
