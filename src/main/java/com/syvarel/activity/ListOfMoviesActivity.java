/*
 * Shows one category of movies in a three-column grid, loaded as a JSON array from a URL chosen by
 * the launching intent's "type" extra. The list, its adapter and the RecyclerView live in static
 * fields of App, so every method here reads and writes that shared state rather than fields of its
 * own. onCreate picks the URL and title, builds an empty list and adapter, then fires the request;
 * a response is parsed into Movie objects appended to App.listMovie and shown through a fresh
 * adapter. The sort popup reorders App.listMovie in place, while the search box shows a filtered
 * copy and leaves the shared list whole. Refreshes and retries call setMoviesRecycler before
 * loading again, because parsing only appends.
 */
package com.syvarel.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syvarel.R;
import com.syvarel.adapter.MoviesAdapter;
import com.syvarel.model.Movie;
import com.syvarel.utility.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfMoviesActivity extends AppCompatActivity {

    public static final String TAG = "ListOfMoviesActivity";

    private TextView title_text, txtSort;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestQueue requestQueue;
    /**
     * Category key from the intent; urlType maps it to the endpoint and title.
     */
    private String type;
    /**
     * Endpoint for the load; set to the Arabic list first so a type that matches no case still has
     * a URL.
     */
    private String url;
    /**
     * Counts retried timeouts over the whole life of the activity; it is never reset, so at most
     * two retries happen per screen.
     */
    private int retryCount = 0;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_movies);

        title_text = findViewById(R.id.title_text);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        AdView bannerAd = new AdView(getApplicationContext());
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(getString(R.string.banner));

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        txtSort = findViewById(R.id.spinner);

        // The RecyclerView is stored in App so that the sort, search and parse code can swap its
        // adapter.
        App.recMovies = findViewById(R.id.recyclerView);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off here only to be turned on again by the load call
                // below, which shows its own progress.
                swipeRefreshLayout.setRefreshing(false);
                // Replacing the list first keeps the reload from appending a second copy of every
                // movie.
                setMoviesRecycler();
                JSON_DATA_WEB_CALL_MOVIES();
            }
        });
        // The launching intent must carry extras with a "type" string; with no extras, or no such
        // key, this line or the switch in urlType throws NullPointerException.
        type = getIntent().getExtras().getString("type");
        url = App.urlGetArbicaMovies;
        urlType(type);

        setMoviesRecycler();
        JSON_DATA_WEB_CALL_MOVIES();


        txtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSort(txtSort);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's dispatcher threads with the screen.
        requestQueue.stop();
    }

    /**
     * Replaces App.listMovie with a new empty list and binds a new adapter to it. Every load must
     * be preceded by this call, since parsing adds to whatever list is current.
     */
    private void setMoviesRecycler() {
        App.listMovie = new ArrayList<>();
        App.moviesAdapter = new MoviesAdapter(App.listMovie, ListOfMoviesActivity.this);
        //  Recycler
        App.recMovies.setHasFixedSize(true);
        // Three columns, filled row by row top to bottom.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        App.recMovies.setLayoutManager(mLayoutManager);
        App.recMovies.setAdapter(App.moviesAdapter);

    }

    /**
     * Sets url and the header text for a known type. Any other value, such as "Kids", matches no
     * case, so url keeps the Arabic default set in onCreate and the title keeps its layout text.
     */
    private void urlType(String type) {
        switch (type) {
            case "Arabic":
                url = App.urlGetArbicaMovies;
                title_text.setText(getString(R.string.arabic_movies));
                break;

            case "English":
                url = App.urlGetEnglishMovies;
                title_text.setText(getString(R.string.english_movies));
                break;
            case "Hindi":
                url = App.urlGetHindiMovies;
                title_text.setText(getString(R.string.hindi_movies));
                break;
            case "Animation":
                url = App.urlGetAnimationMovies;
                title_text.setText(getString(R.string.animation_movies));
                break;
            case "Demand":
                url = App.urlGetTAllDemandFilm;
                title_text.setText(getString(R.string.demand_movies));
                break;
            case "Best":
                url = App.urlGetTAllMovies;
                title_text.setText(getString(R.string.best_movies));
                break;
        }

    }


    /**
     * Sends one GET for the JSON array at url through the activity's queue and hands a good
     * response to the parser. The sort label is reset to the added option, though the list is not
     * sorted here and keeps the order of the response.
     */
    public void JSON_DATA_WEB_CALL_MOVIES() {
        txtSort.setText(getString(R.string.movie_added));
        swipeRefreshLayout.setRefreshing(true);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e(TAG, jsonArray + "");
                // Runs on the main thread, as Volley delivers responses there, so the parser can
                // touch views directly.
                JSON_PARSE_DATA_AFTER_WEBCALL(jsonArray);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Retry the whole load twice on timeout or missing connection
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Only the first two failures of this kind reload; from the third on, the
                    // toast is shown instead.
                    if (retryCount == 0 || retryCount == 1) {
                        // The list is cleared before the new request so a later response starts
                        // from empty.
                        setMoviesRecycler();
                        JSON_DATA_WEB_CALL_MOVIES();
                        retryCount++;
                    } else {
                        Toast.makeText(ListOfMoviesActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
                    }
                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(getApplicationContext(), "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {

                    Toast.makeText(getApplicationContext(), "ServerError", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {

                    Toast.makeText(getApplicationContext(), "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {

                    Toast.makeText(getApplicationContext(), "ParseError", Toast.LENGTH_LONG).show();
                }

            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Turns each array element into a Movie and appends it to App.listMovie. Each element has its
     * own try block, so an element with a missing key or bad rating is logged and skipped while
     * the others are kept; an empty array leaves the list empty.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {

        for (int j = 0; j < array.length(); j++) {
            Movie movie = new Movie();
            JSONObject json = null;
            try {
                json = array.getJSONObject(j);
                movie.setId(json.getString("id"));
                movie.setName(json.getString("film_name"));
                movie.setDescription(json.getString("description"));
                movie.setYear(json.getString("publish_year"));
                // The rating arrives as a string and is parsed to a float; a value that is not a
                // number throws NumberFormatException, which skips the element like a missing key.
                movie.setRate(Float.parseFloat(json.getString("rating")));
                movie.setImage(json.getString("img_link"));
                movie.setUrl(json.getString("watch_link"));
                movie.setMovieType(json.getString("film_cat"));
                movie.setAdd(json.getString("created_at"));
                // A JSON null in film_ads becomes a Java null rather than text, and a missing key
                // throws JSONException, which skips the element.
                movie.setFilm_ads(JSONObject.NULL.equals(json.get("film_ads")) ? null : json.getString("film_ads"));
                movie.setType(json.getString("film_type"));
                App.listMovie.add(movie);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();

            }
        }
        // A new adapter over the filled list is bound so the grid shows the parsed movies.
        App.moviesAdapter = new MoviesAdapter(App.listMovie, ListOfMoviesActivity.this);
        App.recMovies.setAdapter(App.moviesAdapter);

    }

    /**
     * Shows the sort popup under v; each choice sorts App.listMovie in place, relabels txtSort and
     * binds a new adapter, which also drops any search filter on screen.
     */
    public void menuSort(View v) {
        PopupMenu popupMenu = new PopupMenu(ListOfMoviesActivity.this, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_filter, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.title:
                        txtSort.setText(getString(R.string.movie_title));
                        Collections.sort(App.listMovie, new Comparator<Movie>() {
                            @Override
                            public int compare(Movie p1, Movie p2) {
                                // Case-sensitive text order: "Zed" sorts before "alpha" because
                                // upper-case letters come first.
                                return p1.getName().compareTo(p2.getName());
                            }
                        });
                        App.moviesAdapter = new MoviesAdapter(App.listMovie, ListOfMoviesActivity.this);
                        App.recMovies.setAdapter(App.moviesAdapter);
                        App.moviesAdapter.notifyDataSetChanged();
                        break;
                    case R.id.year:
                        txtSort.setText(getString(R.string.movie_year));
                        Collections.sort(App.listMovie, new Comparator<Movie>() {
                            @Override
                            public int compare(Movie p1, Movie p2) {
                                // Years are compared as text, then reversed for newest first;
                                // "2019", "2005", "1999" stay in that order, as all have four
                                // digits.
                                return p1.getYear().compareTo(p2.getYear());
                            }
                        });
                        Collections.reverse(App.listMovie);
                        App.moviesAdapter = new MoviesAdapter(App.listMovie, ListOfMoviesActivity.this);
                        App.recMovies.setAdapter(App.moviesAdapter);
                        App.moviesAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rating:
                        txtSort.setText(getString(R.string.movie_rating));
                        Collections.sort(App.listMovie, new Comparator<Movie>() {
                            @Override
                            public int compare(Movie p1, Movie p2) {
                                // Ascending by rating, then reversed, so 8.5, 7.2, 6.0 is the
                                // shown order.
                                return Float.compare(p1.getRate(), p2.getRate());
                            }
                        });
                        Collections.reverse(App.listMovie);
                        App.moviesAdapter = new MoviesAdapter(App.listMovie, ListOfMoviesActivity.this);
                        App.recMovies.setAdapter(App.moviesAdapter);
                        App.moviesAdapter.notifyDataSetChanged();
                        break;
                    case R.id.added:
                        txtSort.setText(getString(R.string.movie_added));
                        Collections.sort(App.listMovie, new Comparator<Movie>() {
                            @Override
                            public int compare(Movie p1, Movie p2) {
                                // Appending "" turns a null date into the text "null", so
                                // compareTo never meets a null; dates are ordered as text, then
                                // reversed.
                                String p1Added = p1.getAdd() + "";
                                String p2Added = p2.getAdd() + "";
                                return p1Added.compareTo(p2Added);
                            }
                        });
                        Collections.reverse(App.listMovie);
                        App.moviesAdapter = new MoviesAdapter(App.listMovie, ListOfMoviesActivity.this);
                        App.recMovies.setAdapter(App.moviesAdapter);
                        App.moviesAdapter.notifyDataSetChanged();

                }
                // Returning true marks the click as handled for every item, including ids matching
                // no case.
                return true;
            }
        });
        popupMenu.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();

        // Filtering runs on every keystroke, so submit has nothing left to do and only consumes
        // the event.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The filtered list goes to its own adapter; App.moviesAdapter and App.listMovie
                // stay full, so clearing the query shows every movie again.
                List<Movie> filteredList = filter(App.listMovie, newText);
                MoviesAdapter adapter = new MoviesAdapter(filteredList, ListOfMoviesActivity.this);
                App.recMovies.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        return true;
    }

    /**
     * Keeps the movies whose name or year contains query, ignoring case; an empty query matches
     * every movie, since any string contains "". Searching "19" keeps films from 1995 as well as
     * any titled "Apollo 19".
     */
    private List<Movie> filter(List<Movie> Values, String query) {
        query = query.toLowerCase();
        final List<Movie> filteredModelList = new ArrayList<>();
        for (Movie movie : Values) {
            final String name = movie.getName().toLowerCase();
            final String year = movie.getYear().toLowerCase();
            if (name.contains(query) || year.contains(query)) {
                filteredModelList.add(movie);
                // Runs once per match and sends the grid back to its top, so the new results are
                // seen from the first row.
                App.recMovies.scrollToPosition(0);
            }
        }
        return filteredModelList;
    }


    /**
     * Only delegates; the up arrow is handled in onSupportNavigateUp.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
