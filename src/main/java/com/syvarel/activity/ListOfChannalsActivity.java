/*
 * Fetches a JSON array of television channels with Volley and shows it in a sideways-scrolling
 * grid, with a search box that filters by name. The list, adapter and RecyclerView are static
 * fields on App. setTelevisionsRecycler must run before JSON_DATA_WEB_CALL_Televisions, because
 * the response parser appends into App.listTelevisions and rebinds App.recTelevisions.
 * Pull-to-refresh and the timeout retry path both rebuild an empty list before refetching, so
 * entries are not appended on top of old ones. The request queue is created per screen and stopped
 * in onDestroy.
 */
package com.syvarel.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.syvarel.adapter.ChannelsAdapter;
import com.syvarel.model.Channels;
import com.syvarel.utility.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfChannalsActivity extends AppCompatActivity {

    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static final String TAG = "ListOfMoviesActivity";
    private TextView title_text;
    /**
     * Shared by every request this screen starts, including those from pull-to-refresh.
     */
    int retryCount = 0;
    private SearchView searchView;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_channals);

        //Ads
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.banner));
        title_text = findViewById(R.id.title_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title_text.setText(getString(R.string.televisions));

        // Stored statically so the parser and search callbacks, which run later, reach the same
        // view; it must be set before setTelevisionsRecycler, which calls methods on it.
        App.recTelevisions = findViewById(R.id.recyclerView);
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner hidden here is switched back on by JSON_DATA_WEB_CALL_Televisions,
                // so it shows only while the new request runs; the list is emptied first so the
                // response does not add to the old entries.
                swipeRefreshLayout.setRefreshing(false);
                setTelevisionsRecycler();
                JSON_DATA_WEB_CALL_Televisions();
            }
        });

        setTelevisionsRecycler();
        JSON_DATA_WEB_CALL_Televisions();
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
     * Replaces App.listTelevisions with a new empty list and binds a fresh adapter over it,
     * discarding any loaded channels. With 3 spans and horizontal orientation the grid has three
     * rows that scroll sideways, so 10 channels fill four columns, the last holding one item.
     */
    private void setTelevisionsRecycler() {

        //CREATION ADAPTER
        App.listTelevisions = new ArrayList<>();
        App.televisionsAdapter = new ChannelsAdapter(App.listTelevisions,this);
        App.recTelevisions.setHasFixedSize(true);

        // Numbers of Colums in recycler (1,2,3)  and orientation (horizontal,vertical)
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recTelevisions.setLayoutManager(layoutManager);
        App.recTelevisions.setAdapter(App.televisionsAdapter);
    }

    /**
     * Starts an asynchronous GET of App.urlGetTelevisions, and the spinner stays on until either
     * listener runs. Results go to JSON_PARSE_DATA_AFTER_WEBCALL, which appends to whichever list
     * setTelevisionsRecycler last created.
     */
    public void JSON_DATA_WEB_CALL_Televisions(){
        swipeRefreshLayout.setRefreshing(true);
        JsonArrayRequest jsonArrayRequest =
                new JsonArrayRequest(Request.Method.GET, App.urlGetTelevisions, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {
                        swipeRefreshLayout.setRefreshing(false);
                        Log.e(TAG,array + "");
                        JSON_PARSE_DATA_AFTER_WEBCALL(array);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // retryCount lives for the whole activity and is never reset, so
                            // timeouts and lost connections get two automatic retries per screen
                            // lifetime; the third such failure shows the server message instead.
                            if (retryCount == 0 || retryCount == 1) {
                                // Empties the list and rebinds before retrying, the same steps the
                                // refresh path takes.
                                setTelevisionsRecycler();
                                JSON_DATA_WEB_CALL_Televisions();
                                retryCount++;
                            } else {
                                Toast.makeText(ListOfChannalsActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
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
     * Copies each element's id, tel_name, img_url and tel_link into a Channels and appends it. An
     * element that is not an object or lacks one of these keys throws JSONException and is
     * skipped, while the rest are still added. A new adapter over the same list is then bound so
     * the grid redraws, and an empty array leaves the grid empty.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            Channels tv = new Channels();
            JSONObject json; //1 object
            try {
                json = array.getJSONObject(i);
                tv.setId(json.getString("id"));
                tv.setName(json.getString("tel_name"));
                tv.setImage(json.getString("img_url"));
                tv.setUrl(json.getString("tel_link"));
                App.listTelevisions.add(tv);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        App.televisionsAdapter = new ChannelsAdapter(App.listTelevisions, this);
        App.recTelevisions.setAdapter(App.televisionsAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu,menu);

        // The search action's view is the SearchView declared in R.menu.menu; each keystroke
        // rebuilds the grid from a filtered copy.
        final MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, since filtering already happens on each text change;
                // returning true marks the event as handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters from App.listTelevisions, which keeps the full list, so deleting
                // characters widens the results again. The filtered adapter is bound directly,
                // while App.televisionsAdapter still refers to the unfiltered one.
                List<Channels> filterModelList = filter(App.listTelevisions, newText);
                ChannelsAdapter adapter = new ChannelsAdapter(filterModelList, ListOfChannalsActivity.this);
                App.recTelevisions.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        return true;
    }

    /**
     * Case-insensitive substring match on the channel name that keeps the original order. For
     * example, the query "Sp" becomes "sp" and matches "Sports One" and "Moto Sport". An empty
     * query matches every channel, because every string contains the empty string. Any match also
     * scrolls the grid back to its start.
     */
    private List<Channels> filter(List<Channels> channels, String query) {
        query = query.toLowerCase();

        final List<Channels> filteredModelList = new ArrayList<>();
        for (Channels model : channels) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
                App.recTelevisions.scrollToPosition(0);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
