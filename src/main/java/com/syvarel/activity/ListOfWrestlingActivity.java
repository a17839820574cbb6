/*
 * Fetches the wrestling shows as a JSON array from App.urlGetMoreWrestling with Volley, parses
 * them into App.listWrestling and shows them in a three-column grid. The list, its adapter and the
 * recycler live in App's static fields. Each load first calls setWrestlingRecycler to start an
 * empty list and then sends the request, and the parser appends the answer to that list. Pull to
 * refresh and the timeout retries repeat the same pair of calls. The search filter reads
 * App.listWrestling and puts a separate adapter on the recycler, leaving the shared list as it is.
 */
package com.syvarel.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.syvarel.R;
import com.syvarel.adapter.WrestlingAdapter;
import com.syvarel.model.Wrestling;
import com.syvarel.utility.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full list of wrestling shows: pull to refresh, search as you type, a tap opens its details.
 */
public class ListOfWrestlingActivity extends AppCompatActivity {

    /**
     * Created in onCreate and stopped in onDestroy; every request this screen makes goes through
     * it.
     */
    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Counts retries after a timeout or a lost connection; once it reaches 2, the next such
     * failure shows the message instead of retrying.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_channals);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.wrestling));

        // Points the shared static at this screen's recycler; the parser and the search below
        // write to whatever it holds.
        App.recWrestling = findViewById(R.id.recyclerView);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        // A pull clears the list and fetches again, the same two steps as the first load below.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setWrestlingRecycler();
                JSON_DATA_WEB_CALL_Wrestling();
            }
        });
        // Order matters: the parser appends to App.listWrestling, so the fresh empty list must
        // exist before the answer arrives.
        setWrestlingRecycler();
        JSON_DATA_WEB_CALL_Wrestling();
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
     * Replaces the shared list with a new empty one and binds a fresh adapter to it, so a refetch
     * starts from no rows instead of adding to the old ones.
     */
    private void setWrestlingRecycler() {
        App.listWrestling = new ArrayList<>();
        App.wrestlingAdapter = new WrestlingAdapter(App.listWrestling, this);
        App.recWrestling.setHasFixedSize(true);
        // Three columns, with rows growing downwards.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        App.recWrestling.setLayoutManager(layoutManager);
        App.recWrestling.setAdapter(App.wrestlingAdapter);
    }

    public void JSON_DATA_WEB_CALL_Wrestling() {
        // The spinner stays on until one of the two listeners turns it off.
        swipeRefreshLayout.setRefreshing(true);
        requestQueue.add(new JsonArrayRequest(Request.Method.GET, App.urlGetMoreWrestling, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {
                swipeRefreshLayout.setRefreshing(false);
                JSON_PARSE_DATA_AFTER_WEBCALL(array);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Two retries on a timeout or a lost connection, then the server message.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && retryCount < 2) {
                    // Clears the list before retrying, as a pull does. Trace: the first failure
                    // finds the count at 0, retries and raises it to 1; the second goes from 1 to
                    // 2; the third finds 2, which is not below 2, so the toast shows after three
                    // attempts.
                    setWrestlingRecycler();
                    JSON_DATA_WEB_CALL_Wrestling();
                    retryCount++;
                } else {
                    // The same fixed text for every other error and for the last failed retry.
                    Toast.makeText(ListOfWrestlingActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * As on the home screen, the last show of the answer comes first; a show missing a key is
     * skipped.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {
        for (int j = array.length() - 1; j >= 0; j--) {
            Wrestling wrestling = new Wrestling();
            try {
                JSONObject json = array.getJSONObject(j);
                wrestling.setId(json.getString("id"));
                wrestling.setName(json.getString("name"));
                wrestling.setDescription(json.getString("description"));
                wrestling.setImage(json.getString("img_url"));
                wrestling.setUrl(json.getString("watch_url"));
                wrestling.setAdd(json.getString("created_at"));
                // Added only after every getString has succeeded, so a show with a missing key
                // throws before this line and never enters the list half filled.
                App.listWrestling.add(wrestling);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Binds a new adapter over the same list so the recycler redraws with the added rows; the
        // parser only appends, so callers clear the list first.
        App.wrestlingAdapter = new WrestlingAdapter(App.listWrestling, this);
        App.recWrestling.setAdapter(App.wrestlingAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, because the list was already filtered on each change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the full list each time, so an empty query shows every show again.
                String query = newText.toLowerCase();
                List<Wrestling> filteredList = new ArrayList<>();
                for (Wrestling wrestling : App.listWrestling) {
                    // Matches on the name or on getYear, which returns the added date, both
                    // lowercased; for example, the query "2024-03" finds a show whose created_at
                    // contains it, whatever its name.
                    if (wrestling.getName().toLowerCase().contains(query) || wrestling.getYear().toLowerCase().contains(query)) {
                        filteredList.add(wrestling);
                    }
                }
                // Only the recycler gets the filtered adapter; App.wrestlingAdapter and
                // App.listWrestling keep the full list, which the next keystroke filters again.
                App.recWrestling.setAdapter(new WrestlingAdapter(filteredList, ListOfWrestlingActivity.this));
                return true;
            }
        });
        return true;
    }
}
