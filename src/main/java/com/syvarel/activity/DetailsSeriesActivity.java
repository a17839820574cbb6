/*
 * Shows one series passed in the intent extra "object" and lists its episodes, fetched with Volley
 * as a JSON array from App.urlEpisodeSeries plus the series id. onCreate binds the views, resets
 * the shared App episode list and adapter through setEpisodesRecycler, then starts the request;
 * the response fills App.listEpisode and installs a fresh EpisodeAdapter on App.recEpisode.
 * downloadSeries is public and the screen is reachable through the static instance; it asks for
 * confirmation, shows a download interstitial and calls App.startDownload a second later. Back
 * presses advance an "ads" counter in DataSave that shows the screen's interstitial on every third
 * step.
 */
package com.syvarel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syvarel.R;
import com.syvarel.adapter.EpisodeAdapter;
import com.syvarel.model.Episode;
import com.syvarel.model.Series;
import com.syvarel.utility.App;
import com.syvarel.utility.DataSave;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsSeriesActivity extends AppCompatActivity {

    private ImageView btnBack;

    /**
     * The series from the intent; the header, the episode URL and each parsed Episode's image all
     * read it, so getExtra must set it before any of them.
     */
    private Series model;

    /**
     * Created in onCreate with the application context and stopped in onDestroy; every episode
     * request, retries included, goes through it.
     */
    private RequestQueue requestQueue;

    public static final String TAG = "DetailsSeriesActivity";

    AdView mAdView;

    private TextView mName, mDescription, mYear;
    private ImageView mImage;
    private RatingBar mRatingBar;

    /**
     * Set in onCreate and returned by getInstance; it holds the most recently created screen, so
     * with two of these screens open it points to the newer one.
     */
    public static DetailsSeriesActivity instance;

    private InterstitialAd mInterstitialAd;

    private AdRequest adRequest;

    /**
     * Request code that onRequestPermissionsResult compares against to recognise this screen's
     * storage request.
     */
    private static final int REQUEST_WRITE_STORAGE = 111;

    /**
     * isDownload is raised when a download is confirmed and lowered once the delayed task starts
     * it; the task downloads only while isDownload is true and isDownloaded is false.
     */
    private boolean isDownload = false, isDownloaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_series);

        mAdView = findViewById(R.id.adView);
        // This local shadows the adRequest field, which only the interstitial methods assign.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        AdView mBannerAD = new AdView(getApplicationContext());
        mBannerAD.setAdSize(AdSize.BANNER);
        mBannerAD.setAdUnitId(getString(R.string.banner));
        // DataSave has to be initialised here because onBackPressed reads and writes the "ads"
        // counter through DataSave.getInstance().
        DataSave.init(this);
        // Loads the back-press interstitial early so it may already be loaded when onBackPressed
        // checks isLoaded; nothing shows it here.
        startInterstitial(DetailsSeriesActivity.this);
        btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        instance = this;

        requestQueue = Volley.newRequestQueue(DetailsSeriesActivity.this.getApplicationContext());

        mName = findViewById(R.id.name);
        mDescription = findViewById(R.id.description);
        mYear = findViewById(R.id.year);
        mImage = findViewById(R.id.image);

        mRatingBar = findViewById(R.id.rate);


        // Must be assigned before setEpisodesRecycler and the parse step, which both install
        // adapters on App.recEpisode.
        App.recEpisode = findViewById(R.id.episodes_recyclerview);
        // getExtra has to run before the header is filled, since every following line reads model.
        getExtra();
        mName.setText(model.getName());
        mDescription.setText(model.getDescription());
        mYear.setText(model.getYear());
        mRatingBar.setRating(model.getRate());
        Picasso.with(this).load(model.getImage()).placeholder(R.drawable.placeholder).resize(200,300).centerCrop().into(mImage);

        // Resetting App.listEpisode here gives the parse step an empty list to append to, so
        // episodes of an earlier series are not mixed in.
        setEpisodesRecycler();

        // The request is asynchronous; until the response arrives the list shows the empty adapter
        // set above.
        JSON_DATA_WEB_CALL_Episode();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's dispatcher threads with the screen.
        requestQueue.stop();
    }

    public static DetailsSeriesActivity getInstance() {
        return instance;
    }

    private void getExtra() {
        try {
            model = (Series) getIntent().getExtras().getSerializable("object");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void JSON_DATA_WEB_CALL_Episode() {

        // The id is appended to App.urlEpisodeSeries as is, e.g. id 42 gives App.urlEpisodeSeries
        // + "42"; the response must be a top-level JSON array.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, App.urlEpisodeSeries+model.getId(), new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray array) {
                // Logs the whole raw response at error level before parsing.
                Log.e(TAG, "" + array);
                JSON_PARSE_DATA_AFTER_WEBCALL(array);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A timeout or lost connection is retried while retryCount is 0 or 1, which gives
                // three attempts in all; retryCount is never reset, so a later call of this method
                // gets fewer retries.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // retry up to two times before telling the user
                    if (retryCount != 0 && retryCount != 1) {
                    Toast.makeText(DetailsSeriesActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
                    } else {
                        // The list and adapter are reset before the new request so the retry
                        // starts from an empty App.listEpisode.
                        setEpisodesRecycler();
                        JSON_DATA_WEB_CALL_Episode();
                        retryCount++;
                    }
                } else if (error instanceof AuthFailureError) {
                    // The branches below only show the Volley error class name; an error of any
                    // other class shows nothing.
                    Toast.makeText(getApplicationContext(), "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "ServerError", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    // NoConnectionError is a Volley NetworkError, so it is taken by the first
                    // branch; this one only gets the other network errors.
                    Toast.makeText(getApplicationContext(), "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "ParseError", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Adding to the queue starts the request; Volley delivers both listeners on the main
        // thread, so they may touch views directly.
        requestQueue.add(jsonArrayRequest);
    }

    //This method will parse json data
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {

        // Entries are handled one by one: a non-object entry or one missing "episode_number" or
        // "episode_url" is logged and skipped while the rest are still added; an empty array gives
        // an empty list.
        for (int i = 0; i < array.length(); i++) {

            Episode episode = new Episode();

            JSONObject json = null;

            try {
                json = array.getJSONObject(i);

                episode.setName(json.getString("episode_number"));
                episode.setUrl(json.getString("episode_url"));
                // Every episode shows the series poster.
                episode.setImg(model.getImage());

                // Appends to the list created by setEpisodesRecycler, so that method must have run
                // first.
                App.listEpisode.add(episode);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // A new adapter over the filled list replaces the empty one, rather than notifying the old
        // adapter of changes.
        App.episodeAdapter = new EpisodeAdapter(App.listEpisode, DetailsSeriesActivity.this);

        App.recEpisode.setAdapter(App.episodeAdapter);
    }

    private void setEpisodesRecycler() {

        // A fresh list and adapter on each call, so a retry or a new screen starts empty.
        App.listEpisode = new ArrayList<>();
        App.episodeAdapter = new EpisodeAdapter(App.listEpisode, this);

        App.recEpisode.setHasFixedSize(true);

        // A grid with one column laid out vertically places the episodes as a single vertical
        // list.
        GridLayoutManager recyclerViewlayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerViewlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        App.recEpisode.setLayoutManager(recyclerViewlayoutManager);
        App.recEpisode.setAdapter(App.episodeAdapter);
        App.recEpisode.setNestedScrollingEnabled(false);
    }

    /**
     * Counts retries after timeouts and lost connections across all calls of
     * JSON_DATA_WEB_CALL_Episode on this instance.
     */
    int retryCount = 0;

    /**
     * Without storage permission this only asks for it; once granted, nothing resumes the
     * download, so the caller has to call again.
     */
    public void downloadSeries(final String url, final String name) {
        if (isWriteStorageAllowed()) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        // The download interstitial is shown by its listener as soon as it loads,
                        // while the download itself starts after a fixed 1000 ms whether or not
                        // the ad has appeared.
                        startInterstitialDownload(DetailsSeriesActivity.this);
                        isDownload = true;

                        // The Handler is created on the main thread inside the dialog callback, so
                        // the delayed task also runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isDownload && !isDownloaded) {
                                    App.startDownload(url, name, DetailsSeriesActivity.this);
                                    isDownload = false;
                                }
                            }
                        }, 1000);
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(DetailsSeriesActivity.this);
            builder.setMessage(getText(R.string.download_ask)).setPositiveButton(getText(R.string.yes1), dialogClickListener).setNegativeButton(getText(R.string.no1), dialogClickListener).show();

        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void onBackPressed() {
        // "ads" cycles 1, 2, 3, 1 across back presses and is shared with the wrestling screen
        // through DataSave. Example: no key, so it is saved as 1 and the screen closes; later
        // presses go 1 to 2, 2 to 3, then 3 to 1 shows the interstitial, i.e. the fourth press and
        // every third after it. A stored value other than 1, 2 or 3 matches no branch and the
        // press is ignored.
        if (DataSave.getInstance().isKeyExists("ads")) {
            if (DataSave.getInstance().getInt("ads") == 1) {
                DataSave.getInstance().saveInt("ads", 2);
                Log.e("ads", "" + DataSave.getInstance().getInt("ads"));
                super.onBackPressed();
            } else if (DataSave.getInstance().getInt("ads") == 2) {
                DataSave.getInstance().saveInt("ads", 3);
                Log.e("ads", "" + DataSave.getInstance().getInt("ads"));
                super.onBackPressed();
            } else if (DataSave.getInstance().getInt("ads") == 3) {
                DataSave.getInstance().saveInt("ads", 1);
                Log.e("ads", "" + DataSave.getInstance().getInt("ads"));
                // The ad is shown only if loading finished; otherwise the counter still goes back
                // to 1 and this turn passes without an ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                super.onBackPressed();
            }
        } else {
            DataSave.getInstance().saveInt("ads", 1);
            super.onBackPressed();
        }
    }


    /**
     * Loads without a listener, so the ad waits until onBackPressed checks isLoaded. The adRequest
     * field is shared with startInterstitialDownload and overwritten by either.
     */
    public void startInterstitial(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Kept apart from mInterstitialAd so a download ad does not replace the back-press ad.
     */
    InterstitialAd mInterstitialAd2;

    public void startInterstitialDownload(Context context) {
        mInterstitialAd2 = new InterstitialAd(context);
        mInterstitialAd2.setAdUnitId(context.getString(R.string.popup_download_video));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd2.loadAd(adRequest);
        // The listener is attached after loadAd and shows the ad as soon as loading completes,
        // over this screen.
        mInterstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd2.isLoaded()) {
                    mInterstitialAd2.show();
                }
            }
        });
    }

    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == REQUEST_WRITE_STORAGE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
