/*
 * Shows the favourites menu with three tappable sections, movies, series and wrestling, each of
 * which opens ListOfFavouriteActivity with a fixed category string. The toolbar serves as the
 * action bar with its own title blanked so that title_text shows the label, and the up arrow just
 * finishes the screen. Nothing is loaded here; the string passed alone decides what the next
 * screen reads from storage.
 */
package com.syvarel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarel.R;

public class FavouriteActivity extends AppCompatActivity {

    LinearLayout mMoviesLayout, mSeriesLayout, mWrestlingLayout;
    private TextView title_text;
    private SearchView searchView;

    /**
     * Static entry point so callers need no intent details; no extras are added because this
     * screen reads none.
     */
    public static void launch(Context ctx) {
        Intent i = new Intent(ctx, FavouriteActivity.class);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        title_text = findViewById(R.id.title_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // Blanked so the toolbar does not repeat the label that title_text shows.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mMoviesLayout = findViewById(R.id.movies_layout);
        mSeriesLayout = findViewById(R.id.series_layout);
        mWrestlingLayout = findViewById(R.id.wrestling_layout);

        title_text.setText(getString(R.string.favorites));

        mMoviesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string must match the exact, case-sensitive comparison in
                // ListOfFavouriteActivity.getData.
                ListOfFavouriteActivity.launch(FavouriteActivity.this, "movies");
            }
        });

        mSeriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getData has no branch for "series", so this opens a screen that sets no title
                // and loads no list.
                ListOfFavouriteActivity.launch(FavouriteActivity.this, "series");
            }
        });

        mWrestlingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListOfFavouriteActivity.launch(FavouriteActivity.this, "wrestling");
            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen launched this one.
        finish();
        return true;
    }

}
