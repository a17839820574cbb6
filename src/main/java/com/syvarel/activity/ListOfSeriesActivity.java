/*
 * Shows one category of series in a three-column grid, fetched as a JSON array over Volley from a
 * URL chosen by the "type" intent extra, with sorting from a popup menu and filtering from the
 * toolbar search box. The list, its adapter and the RecyclerView live in static fields of App, so
 * every method here reads and replaces that shared state rather than holding its own. A load runs
 * setSeriesRecycler first to start an empty list, then JSON_DATA_WEB_CALL_SERIES, whose response
 * is parsed into that list and bound with a new adapter. Sorting reorders the shared list in
 * place, while searching builds a separate filtered list and leaves the shared one untouched.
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
import android.view.MenuInflater;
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
import com.syvarel.adapter.SeriesAdapter;
import com.syvarel.model.Series;
import com.syvarel.utility.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfSeriesActivity extends AppCompatActivity {

    public static final String TAG = "ListOfSeriesActivity";

    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * txtSort is looked up by the spinner id but is used as a plain TextView: clicking it opens
     * the sort popup, and its text names the order last applied.
     */
    private TextView title_text, txtSort;
    private SearchView searchView;
    /**
     * url is set to the Arabic endpoint before urlType runs, so a type matching no case keeps that
     * endpoint; type holds the raw intent extra.
     */
    private String url, type;

    //    ad
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_series);

//        ad banner admob
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(getString(R.string.banner));

        title_text = findViewById(R.id.title_text);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtSort = findViewById(R.id.spinner);

        App.recSeries = findViewById(R.id.recyclerView);

        requestQueue = Volley.newRequestQueue(getApplicationContext());

        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared here, and JSON_DATA_WEB_CALL_SERIES turns it back on
                // until the response or error arrives. setSeriesRecycler must run before the
                // fetch: the parser appends to App.listSeries, so reusing the old list would show
                // every series twice.
                swipeRefreshLayout.setRefreshing(false);
                setSeriesRecycler();
                JSON_DATA_WEB_CALL_SERIES();
            }
        });

        // Expects the launching intent to carry extras holding a "type" string, compared in
        // urlType against four exact labels.
        type = getIntent().getExtras().getString("type");

        // The empty grid is bound before the request starts, so the screen has an adapter while it
        // waits.
        setSeriesRecycler();

        url = App.urlArabicSeries;
        urlType(type);


        JSON_DATA_WEB_CALL_SERIES();
        txtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSort(txtSort);
            }
        });
    }

    /**
     * Up closes this activity, so the previous screen in the back stack is shown again.
     */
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
     * Replaces the shared list with a new empty one and binds a fresh adapter to it, laid out as
     * three columns per row that scroll vertically. Any list or adapter held from before is
     * dropped, so a refresh starts from zero.
     */
    private void setSeriesRecycler() {
        App.listSeries = new ArrayList<>();
        App.seriesAdapter = new SeriesAdapter(App.listSeries, ListOfSeriesActivity.this);


        App.recSeries.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        App.recSeries.setLayoutManager(gridLayoutManager);


        App.recSeries.setAdapter(App.seriesAdapter);
    }

    /**
     * Maps the type label to an endpoint and a title. Matching is exact and case-sensitive: for
     * example "english" matches no case, which leaves the Arabic URL and whatever text the layout
     * gave title_text.
     */
    private void urlType(String type) {
        switch (type) {
            case "Arabic":
                url = App.urlArabicSeries;
                title_text.setText(getString(R.string.arabic_series));
                break;
            case "Asian":
                url = App.urlAsianSeries;
                title_text.setText(getString(R.string.asian_series));
                break;
            case "English":
                url = App.urlEnglishSeries;
                title_text.setText(getString(R.string.english_series));
                break;
            case "turksh":
                url = App.urlTurkishSeries;
                title_text.setText(getString(R.string.turkish_series));
                break;
        }
    }

    /**
     * Starts an asynchronous GET for the current url. A fresh load discards any earlier menu sort,
     * so the label is reset to the added text. Volley calls both listeners on the main thread, so
     * they can touch views directly.
     */
    public void JSON_DATA_WEB_CALL_SERIES() {

        txtSort.setText(getString(R.string.movie_added));

//        show progress bar
        swipeRefreshLayout.setRefreshing(true);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {

//                hide progress bar
                swipeRefreshLayout.setRefreshing(false);
                // Logs the whole response body at error level on every successful load.
                Log.e(TAG, jsonArray + "");

                JSON_PARSE_DATA_AFTER_WEBCALL(jsonArray);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

//                Hide Progress Bar
                swipeRefreshLayout.setRefreshing(false);

                // The order of these checks matters: in Volley NoConnectionError is a subclass of
                // NetworkError, so testing NetworkError first would show a toast for it instead of
                // staying silent.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    // timeouts and missing connection are not reported
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "AuthFailureError",
                            Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {

                    Toast.makeText(getApplicationContext(), "ServerError",
                            Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NetworkError) {

                    Toast.makeText(getApplicationContext(), "NetworkError",
                            Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {

                    Toast.makeText(getApplicationContext(), "ParseError",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Walks the array from its last element to its first, so an array [A, B, C] yields rows C, B,
     * A appended after whatever App.listSeries already holds. A row with a missing key throws
     * JSONException and is skipped alone, while rows already added stay. An empty array adds
     * nothing and binds an empty grid.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray jsonArray) {

        for (int i = jsonArray.length() - 1; i >= 0; i--) {

            Series series = new Series();

            JSONObject jsonObject;

            try {
                jsonObject = jsonArray.getJSONObject(i);

                series.setId(jsonObject.getString("id"));
                series.setName(jsonObject.getString("series_name"));
                series.setDescription(jsonObject.getString("description"));
                series.setYear(jsonObject.getString("published_year"));
                // A rating text that is not a number throws NumberFormatException, which skips
                // the row like a missing key.
                series.setRate(Float.parseFloat(jsonObject.getString("rating")));
                series.setImage(jsonObject.getString("img_link"));
                series.setAdd(jsonObject.getString("created_at"));

                // The row is added only after every field has been read, which keeps half-filled
                // series out of the list.
                App.listSeries.add(series);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // A new adapter is bound instead of notifying the old one; both wrap the same shared list.
        App.seriesAdapter = new SeriesAdapter(App.listSeries, ListOfSeriesActivity.this);
        App.recSeries.setAdapter(App.seriesAdapter);
    }

    /**
     * Each choice sorts App.listSeries in place, then binds a new adapter over the whole list, so
     * a search filter that was showing is replaced by the full sorted list. Collections.sort is
     * stable, so series with equal keys keep their relative order before the reverse.
     */
    public void menuSort(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_filter, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.added: {
                        txtSort.setText(getString(R.string.movie_added));

                        Collections.sort(App.listSeries, new Comparator<Series>() {
                            @Override
                            public int compare(final Series object1, final Series object2) {
                                // Creation times are compared as text, and concatenating with ""
                                // turns a null value into the string "null" instead of throwing.
                                // The reverse below then puts the greatest text first.
                                return ("" + object1.getAdd()).compareTo("" + object2.getAdd());
                            }
                        });
                        Collections.reverse(App.listSeries);

                        App.seriesAdapter = new SeriesAdapter(App.listSeries, ListOfSeriesActivity.this);
                        App.recSeries.setAdapter(App.seriesAdapter);
                        App.seriesAdapter.notifyDataSetChanged();
                    }
                    break;

                    case R.id.year: {
                        txtSort.setText(getString(R.string.movie_year));

                        Collections.sort(App.listSeries, new Comparator<Series>() {
                            @Override
                            public int compare(final Series object1, final Series object2) {
                                // Years are compared as strings, so after the reverse "2019"
                                // appears above "2018"; the order is textual, not numeric.
                                return object1.getYear().compareTo(object2.getYear());
                            }
                        });
                        Collections.reverse(App.listSeries);

                        App.seriesAdapter = new SeriesAdapter(App.listSeries, ListOfSeriesActivity.this);
                        App.recSeries.setAdapter(App.seriesAdapter);
                        App.seriesAdapter.notifyDataSetChanged();
                    }
                    break;

                    case R.id.title: {
                        txtSort.setText(getString(R.string.movie_title));

                        Collections.sort(App.listSeries, new Comparator<Series>() {
                            @Override
                            public int compare(final Series object1, final Series object2) {
                                // Titles stay ascending with no reverse, and String.compareTo is
                                // case-sensitive, so "Zeta" comes before "alpha".
                                return object1.getName().compareTo(object2.getName());
                            }
                        });

                        App.seriesAdapter = new SeriesAdapter(App.listSeries, ListOfSeriesActivity.this);
                        App.recSeries.setAdapter(App.seriesAdapter);
                        App.seriesAdapter.notifyDataSetChanged();
                    }
                    break;

                    case R.id.rating: {
                        txtSort.setText(getString(R.string.movie_rating));

                        Collections.sort(App.listSeries, new Comparator<Series>() {
                            @Override
                            public int compare(final Series object1, final Series object2) {
                                // Ratings are compared as numbers, so "10.0" sorts after "9.5".
                                return Float.compare(object1.getRate(), object2.getRate());
                            }
                        });
                        // After reversing, the highest rating comes first.
                        Collections.reverse(App.listSeries);

                        App.seriesAdapter = new SeriesAdapter(App.listSeries, ListOfSeriesActivity.this);
                        App.recSeries.setAdapter(App.seriesAdapter);
                        App.seriesAdapter.notifyDataSetChanged();
                    }
                    break;

                }

                return true;
            }
        });

        popup.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);


//       filter the list while the user types
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting is consumed with no further action, since the results already follow
                // each change of text.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters the full shared list, not the previous result, so
                // deleting characters widens the match again, and an empty query matches every
                // item because every string contains "". The filtered list gets its own adapter,
                // while App.seriesAdapter still refers to the full list that later sorts rebind.
                List<Series> filteredList = filter(App.listSeries, newText);
                SeriesAdapter adapter = new SeriesAdapter(filteredList, ListOfSeriesActivity.this);
                App.recSeries.setAdapter(adapter);
                adapter.notifyDataSetChanged();  // data set changed

                return true;
            }
        });

        return true;
    }

    /**
     * Case-insensitive substring match on name or year: for the search "20", a series with year
     * "2020" matches even if its name doesn't. Matches keep their order from the input list. The
     * scroll to the top runs once per match, so a query that matches nothing leaves the scroll
     * position where it was.
     */
    private List<Series> filter(List<Series> items, String search) {
        search = search.toLowerCase();
        List<Series> filteredList = new ArrayList<>();
        for (Series item : items) {
//            items whose name or year contain the input text are added to the filter list
            if (item.getName().toLowerCase().contains(search) || item.getYear().toLowerCase().contains(search)) {
                filteredList.add(item);
                App.recSeries.scrollToPosition(0);
            }
        }
        return filteredList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only default handling; the toolbar up arrow is served by onSupportNavigateUp, which
        // closes this screen.
        return super.onOptionsItemSelected(item);
    }
}
