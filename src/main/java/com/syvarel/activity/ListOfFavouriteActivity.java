/*
 * Shows the favourites saved for one category, chosen by the "parentType" extra that launch() puts
 * into the intent. Favourites are read from DataSave as Gson JSON strings under numbered keys and
 * placed in a three-column vertical grid whose list, adapter and RecyclerView are static fields on
 * App. onCreate initialises DataSave, reads the extra, then calls getData; pull-to-refresh calls
 * getData again to rebuild the list from storage.
 */
package com.syvarel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvarel.R;
import com.syvarel.adapter.MoviesAdapter;
import com.syvarel.adapter.WrestlingAdapter;
import com.syvarel.model.Movie;
import com.syvarel.model.Wrestling;
import com.syvarel.utility.App;
import com.syvarel.utility.DataSave;

import java.util.ArrayList;

public class ListOfFavouriteActivity extends AppCompatActivity {

    private String parentType;
    private TextView title_text;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static void launch(Context ctx, String parentType) {
        Intent i = new Intent(ctx, ListOfFavouriteActivity.class);
        i.putExtra("parentType", parentType);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_favourite);
        title_text = findViewById(R.id.title_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called before getData, whose loaders read through DataSave.getInstance().
        DataSave.init(this);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getData replaces the static list with a new one before loading, so a refresh
                // reloads stored favourites without duplicating them.
                swipeRefreshLayout.setRefreshing(false);
                getData();
            }
        });

        // getExtras must come first, because getData compares parentType, which is null until it
        // is set here.
        getExtras();
        getData();

    }

    /**
     * Chooses the loader by exact, case-sensitive match; any other value, such as "series", leaves
     * the title and grid as they were.
     */
    public void getData() {
        if (parentType.equals("movies")) {
            title_text.setText(getString(R.string.movies));
            movieListFav();
        }

        if (parentType.equals("wrestling")) {
            title_text.setText(getString(R.string.wrestling));
            wrestlingListFav();
        }
    }

    private void getExtras() {
        // Relies on launch() having put the "parentType" extra into the starting intent.
        parentType = getIntent().getExtras().getString("parentType");
    }

    private void movieListFav() {

        // Assigned before setMoviesRecycler, which calls setHasFixedSize and setLayoutManager on
        // this static view.
        App.recMovies = findViewById(R.id.recyclerView);

        //CREATION ADAPTER
        setMoviesRecycler();

        // Load saved favourites until the next index key is missing
        Gson gson = new Gson();
        // Keys run MoviesFavo0, MoviesFavo1 and so on, and the loop stops at the first missing
        // index, so with keys 0, 1 and 3 stored only two movies load.
        int index = 0;
        while (DataSave.getInstance().isKeyExists("MoviesFavo"+index)){
            String json = DataSave.getInstance().getString("MoviesFavo"+index);
            Movie mFav = gson.fromJson(json, Movie.class);
            App.listMovie.add(mFav);
            index++;
        }

        App.recMovies.setAdapter(App.moviesAdapter);
        App.moviesAdapter = new MoviesAdapter(App.listMovie, this);
        App.moviesAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Starts a new empty App.listMovie, discarding earlier entries, and binds an adapter over it
     * in a grid of 3 columns scrolling vertically; 7 favourites fill three rows, the last holding
     * one.
     */
    private void setMoviesRecycler() {

        //CREATION ADAPTER
        App.listMovie = new ArrayList<>();
        App.moviesAdapter = new MoviesAdapter(App.listMovie,this);
        App.recMovies.setHasFixedSize(true);

        // Numbers of Colums in recycler (1,2,3)  and orientation (horizontal,vertical)
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        App.recMovies.setLayoutManager(layoutManager);
        App.recMovies.setAdapter(App.moviesAdapter);
    }

    private void wrestlingListFav() {

        // Assigned before setWrestlingRecycler, which configures this static view.
        App.recWrestling = findViewById(R.id.recyclerView);

        //CREATION ADAPTER
        setWrestlingRecycler();

        // Load saved favourites until the next index key is missing
        Gson gson = new Gson();
        // Same numbering rule as the movie loader, using keys WrestlingFavo0, WrestlingFavo1 and
        // so on; the first missing index ends the load.
        int index = 0;
        while (DataSave.getInstance().isKeyExists("WrestlingFavo" +index)){
            String json = DataSave.getInstance().getString("WrestlingFavo"+index);
            Wrestling wFav = gson.fromJson(json, Wrestling.class);
            App.listWrestling.add(wFav);
            index++;
        }

        App.recWrestling.setAdapter(App.wrestlingAdapter);
        App.wrestlingAdapter = new WrestlingAdapter(App.listWrestling, this);
        App.wrestlingAdapter.notifyDataSetChanged();

    }

    /**
     * Starts a new empty App.listWrestling, discarding earlier entries, and binds an adapter over
     * it in the same 3-column vertical grid used for movies.
     */
    private void setWrestlingRecycler() {

        //CREATION ADAPTER
        App.listWrestling = new ArrayList<>();
        App.wrestlingAdapter = new WrestlingAdapter(App.listWrestling,this);
        App.recWrestling.setHasFixedSize(true);

        // Numbers of Colums in recycler (1,2,3)  and orientation (horizontal,vertical)
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        App.recWrestling.setLayoutManager(layoutManager);
        App.recWrestling.setAdapter(App.wrestlingAdapter);
    }

}
