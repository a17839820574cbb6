/*
 * Shows one movie received through the launching intent and lets the user play it, play its ad
 * link, cast it through the static connection held by MainActivity, download it after permission
 * and confirmation, and add it to or remove it from favourites. Favourites live in DataSave as
 * JSON strings under keys MoviesFavo0, MoviesFavo1 and so on, and the add, remove and lookup
 * methods rely on these keys staying contiguous from 0. A second part fetches a JSON array of best
 * movies with Volley and fills a horizontal list. That list is held in the static App fields
 * listMovie, moviesAdapter and recMovies, which setMoviesRecycler must set up before the fetch
 * appends to them.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.syvarel.R;
import com.syvarel.adapter.MoviesAdapter;
import com.syvarel.model.Movie;
import com.syvarel.utility.App;
import com.syvarel.utility.DataSave;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsMovieActivity extends AppCompatActivity {
    public static final String TAG = "DetailsMovieActivity";
    private static final int REQUEST_WRITE_STORAGE = 111;
    TextView mName
            , type
            , mDescription
            , mMovieType
            , mYear;
    ImageView mImage;
    ImageView mDownloadImage;
    RatingBar mRatingBar;
    ImageView mTvImage;
    Button mWatchBtn;
    Button mAddtoFavo;
    Button mRemoveFromFavo;
    private Movie movie;
    private RequestQueue requestQueue;
    /**
     * Set when the user confirms a download, and cleared once the delayed task has started it.
     */
    private boolean isDownload = false;
    private boolean isDownloaded = false;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    private int BLUR_PRECENTAGE = 20;
    AdView mAdView;
    private LinearLayout mBannerLayout;
    private LinearLayout mWatchLayout, mWatchLayout2;
    /**
     * Counts timeout and no-connection failures of the best-movies request, so that later errors
     * stop triggering new requests.
     */
    int retryCount=0;
    private ImageView btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_movie);

        // Loads the banner that sits in the layout.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner));

        // DataSave must be initialised before initView, because isStored reads favourites through
        // DataSave.getInstance().
        DataSave.init(this);
        // Runs before initView, which reads every field of movie.
        getExtra();
        btnBack = findViewById(R.id.back);
        DataSave.init(this);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The list view is stored in App so that setMoviesRecycler and the response parser can
        // reach it; it must be set before either runs.
        App.recMovies = findViewById(R.id.bestmovies_recyclerview);
        initView();
        setMoviesRecycler();
        // Starts only after setMoviesRecycler has created App.listMovie, which the response
        // handler appends to.
        JSON_DATA_WEB_CALL_Best_MOVIES();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's dispatcher threads with the screen.
        requestQueue.stop();
    }

    /**
     * Reads the movie stored under the "object" extra. If the intent has no extras, the
     * getExtras() call throws, the exception is caught and the activity is finished.
     */
    private void getExtra() {
        try {
            movie = (Movie) getIntent().getExtras().getSerializable("object");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    private void initView() {
        mName = findViewById(R.id.name);
        type = findViewById(R.id.type);
        mDescription = findViewById(R.id.description);
        mMovieType = findViewById(R.id.movie_type);
        mYear = findViewById(R.id.year);
        mImage = findViewById(R.id.image);
        mDownloadImage = findViewById(R.id.download_image);
        mTvImage = findViewById(R.id.tv_btn);
        mWatchBtn = findViewById(R.id.watch_btn);
        mAddtoFavo = findViewById(R.id.add_favo_btn);
        mRemoveFromFavo = findViewById(R.id.remove_favo_btn);
        mRatingBar = findViewById(R.id.rate);
        mWatchLayout = findViewById(R.id.watch_layout);
        mWatchLayout2 = findViewById(R.id.watch_layout2);


        // The Movie is used exactly as it was received, so any field the sender left null reaches
        // the views as null.
        mName.setText(movie.getName());
        type.setText(movie.getType());
        mDescription.setText(movie.getDescription());
        mYear.setText(movie.getYear());
        mRatingBar.setRating(movie.getRate());
        mMovieType.setText(movie.getMovieType());


        // Exactly one of the add and remove buttons is visible. addtoFavo and removeFromFavo flip
        // the pair again, so the buttons keep matching what is stored.
        if (isStored()) {
            mAddtoFavo.setVisibility(View.GONE);
            mRemoveFromFavo.setVisibility(View.VISIBLE);
        } else {
            mAddtoFavo.setVisibility(View.VISIBLE);
            mRemoveFromFavo.setVisibility(View.GONE);
        }
        // The image is scaled to fill 200 by 300 pixels, and any overflow is cropped from the
        // centre; the placeholder shows until loading ends.
        Picasso.with(this)
                .load(movie.getImage())
                .placeholder(R.drawable.placeholder)
                .resize(200, 300).centerCrop()
                .into(mImage);

        mAddtoFavo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener dialogInterface = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The same listener serves both buttons, so only "yes" adds the favourite.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            addtoFavo();
                        }

                    }
                };
                new AlertDialog.Builder(DetailsMovieActivity.this).setMessage(getText(R.string.added_question)).setPositiveButton(getText(R.string.yes1), dialogInterface).setNegativeButton(getText(R.string.no1), dialogInterface).show();


            }
        });

        mRemoveFromFavo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener dialogInterface = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Same rule as for adding: only the positive button removes.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            removeFromFavo();
                        }

                    }
                };
                new AlertDialog.Builder(DetailsMovieActivity.this).setMessage(getText(R.string.remove_question)).setPositiveButton(getText(R.string.yes1), dialogInterface).setNegativeButton(getText(R.string.no1), dialogInterface).show();

            }
        });

        mWatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the main watch link.
                App.openPlayer(DetailsMovieActivity.this, movie.getUrl());
            }
        });
        mWatchLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null ad link means there is none, as when the parser met a JSON null, so a
                // short fixed message is shown instead of opening the player.
                if (movie.getFilm_ads() != null) {
                    App.openPlayer(DetailsMovieActivity.this, movie.getFilm_ads());
                } else
                    Toast.makeText(DetailsMovieActivity.this, "لا يوجد اعلان للفيلم ", Toast.LENGTH_SHORT).show();

            }
        });

        mDownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the write permission, the tap only requests it. Once it is granted, the
                // user must tap again, because onRequestPermissionsResult only shows a toast.
                if (isWriteStorageAllowed()) {
                    DialogInterface.OnClickListener dialogInterface = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {

                                /*
                                 * Requesting for Interstial Ad.
                                 * */
                                startInterstitialDownload(DetailsMovieActivity.this);

                                /*
                                 * Marking that a download was requested.
                                 * */
                                isDownload = true;
                                /*
                                 * After 1000 milis the download starts if it is still requested
                                 * and not yet done.
                                 * */
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDownload && !isDownloaded){
                                            App.startDownload(movie.getUrl(), movie.getName(), DetailsMovieActivity.this);
                                            isDownload = false;
                                        }
                                    }
                                }, 1000);
                            }

                        }
                    };
                    new AlertDialog.Builder(DetailsMovieActivity.this).setMessage(getText(R.string.download_ask)).setPositiveButton(getText(R.string.yes1), dialogInterface).setNegativeButton(getText(R.string.no1), dialogInterface).show();


                }else{
                    requestStoragePermission();
                }


            }
        });
        mTvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Playback starts only when the shared MainActivity connection exists and is
                // connected. If it exists but is disconnected, nothing happens; if it is null, a
                // toast tells the user to connect from the home screen.
                if (MainActivity.mTV != null) {
                    if (MainActivity.mTV.isConnected()) {
                        MainActivity.playVideo(movie.getUrl(),movie.getImage(), DetailsMovieActivity.this);
                    }
                    } else {
                        Toast.makeText(DetailsMovieActivity.this, getText(R.string.connect_from_home), Toast.LENGTH_LONG).show();
                    }
                }

        });

    }

    /**
     * Walks the keys from MoviesFavo0 upward and stops at the first missing key. For example, with
     * keys 0 and 1 stored and neither name matching, it checks 0, checks 1, finds no key 2 and
     * returns false.
     */
    private Boolean isStored() {

        Gson gson = new Gson();
        int i = 0;
        while (true) {
            if (DataSave.getInstance().isKeyExists("MoviesFavo" + i)) {
                // A match means the stored movie has exactly this name.
                if (movie.getName().equals(gson.fromJson(DataSave.getInstance().getString("MoviesFavo" + i), Movie.class).getName())) {
                    return true;
                } else {
                    i++;
                }

            } else {
                return false;
            }
        }
    }

    /**
     * Removes every entry with this movie's name, then renumbers the rest from 0 so
     * the keys stay contiguous. For example, with keys 0, 1 and 2 and a match at 1, the survivors
     * are rewritten as MoviesFavo0 and MoviesFavo1.
     */
    private void removeFromFavo() {
        ArrayList<Movie> movies = new ArrayList<>();
        Gson gson = new Gson();
        int i = 0;
        while (true) {
            if (DataSave.getInstance().isKeyExists("MoviesFavo" + i)) {
                String favo = DataSave.getInstance().getString("MoviesFavo" + i);
                // Only entries with a different name survive, so duplicates that share this name
                // are all dropped.
                if (!movie.getName().equals(gson.fromJson(favo, Movie.class).getName())) {
                    movies.add(gson.fromJson(favo, Movie.class));
                }
                // Every scanned key is deleted, survivors included, because the survivors are
                // written back under new indices below.
                DataSave.getInstance().deleteValue("MoviesFavo" + i);
                i++;
            } else {
                // The counter is reset and now serves as the write index for the renumbered
                // survivors.
                i = 0;
                for (Movie s : movies) {
                    String json = gson.toJson(s);
                    DataSave.getInstance().saveString("MoviesFavo" + i, json);
                    i++;
                }
                mAddtoFavo.setVisibility(View.VISIBLE);
                mRemoveFromFavo.setVisibility(View.GONE);
                Toast.makeText(this, getText(R.string.removed), Toast.LENGTH_SHORT).show();
                return;

            }
        }

    }

    /**
     * The scan stops either at an entry with the same name, where it adds nothing, or at the first
     * free index. For example, with MoviesFavo0 and MoviesFavo1 holding other names, the movie is
     * saved as MoviesFavo2.
     */
    private void addtoFavo() {
        Gson gson = new Gson();
        String json = gson.toJson(movie);
        int i = 0;
        while (true) {
            if (DataSave.getInstance().isKeyExists("MoviesFavo" + i)) {
                if (movie.getName().equals(gson.fromJson(DataSave.getInstance().getString("MoviesFavo" + i), Movie.class).getName())) {
                    Toast.makeText(this, getText(R.string.added_before), Toast.LENGTH_SHORT).show();


                    return;
                } else {
                    i++;
                }

            } else {
                DataSave.getInstance().saveString("MoviesFavo" + i, json);
                mAddtoFavo.setVisibility(View.GONE);
                mRemoveFromFavo.setVisibility(View.VISIBLE);
                Toast.makeText(this, getText(R.string.added), Toast.LENGTH_SHORT).show();
                return;
            }
        }


    }

    /**
     * A one-span GridLayoutManager turned horizontal gives a single row that scrolls sideways.
     * Each call replaces App.listMovie and the adapter, which clears any movies shown before.
     */
    private void setMoviesRecycler() {
        App.listMovie = new ArrayList<Movie>();
        App.moviesAdapter = new MoviesAdapter(App.listMovie, DetailsMovieActivity.this);
        App.recMovies.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        App.recMovies.setLayoutManager(layoutManager);
        App.recMovies.setAdapter(App.moviesAdapter);


    }

    /**
     * The request goes on this activity's queue, so onDestroy stopping the queue ends any request
     * still pending.
     */
    public void JSON_DATA_WEB_CALL_Best_MOVIES() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                App.urlBestMovies,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Logs the raw array before it is parsed.
                        Log.e(TAG, "" + response);
                        JSON_PARSE_DATA_AFTER_WEBCALL(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // In Volley, NoConnectionError is a subclass of NetworkError, so it must
                        // be tested here first. The NetworkError branch below then handles only
                        // other network failures. Errors that match no branch show nothing.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                          // Retry up to two times before telling the user
                          if(retryCount==0 || retryCount==1){
                              // The list is rebuilt empty before the retry, so a later response
                              // does not add to leftovers. The counter increases after the request
                              // is queued: failures with counts 0 and 1 retry, and the third
                              // failure shows the message.
                              setMoviesRecycler();
                              JSON_DATA_WEB_CALL_Best_MOVIES();
                              retryCount++;
                          }
                          else
                              Toast.makeText(DetailsMovieActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا",Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(),
                                    "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(),
                                    "ServerError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(),
                                    "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(),
                                    "ParseError", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Each element becomes one Movie and is added only after every field has been read. A missing
     * key, a non-string value or a rating that is not a number throws before the add, so that
     * element is left out while the others still load.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            // This local movie shadows the field holding the displayed movie, so parsing never
            // changes the details shown on screen.
            Movie movie = new Movie();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                movie.setId(json.getString("id"));

                movie.setName(json.getString("film_name"));
                movie.setDescription(json.getString("description"));
                movie.setYear(json.getString("publish_year"));

                // The rating arrives as a string and is parsed to a float for the RatingBar; a
                // value that is not a number skips the element like a missing field.
                movie.setRate(Float.parseFloat(json.getString("rating")));
                movie.setImage(json.getString("img_link"));
                movie.setUrl(json.getString("watch_link"));
                movie.setMovieType(json.getString("film_cat"));
                // A JSON null becomes a Java null, which the second watch button treats as having
                // no ad. A missing key still throws, and the element is skipped.
                movie.setFilm_ads(JSONObject.NULL.equals(json.get("film_ads")) ? null : json.getString("film_ads"));
                App.listMovie.add(movie);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // A new adapter is built over the filled list and attached to the view, so the parsed
        // movies are displayed.
        App.moviesAdapter = new MoviesAdapter(App.listMovie, this);
        App.recMovies.setAdapter(App.moviesAdapter);
    }

    /**
     * Each call builds and loads a new interstitial for the download ad unit, replacing the one
     * stored before.
     */
    public void startInterstitialDownload(Context context){

        mInterstitialAd = new InterstitialAd(context);

        mInterstitialAd.setAdUnitId(context.getString(R.string.popup_download_video));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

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

    /**
     * Asks for write access under REQUEST_WRITE_STORAGE; the answer comes back through
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        //And finally ask for the permission
        ActivityCompat.shouldShowRequestPermissionRationale(DetailsMovieActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_STORAGE);
    }

    /**
     * The grantResults array can be empty if the request is interrupted. The length check treats
     * that case as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if(requestCode == REQUEST_WRITE_STORAGE){

            //If permission is granted
            if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                //Displaying a toast
                Toast.makeText(this,"Permission granted now you can read the storage",Toast.LENGTH_LONG).show();
            }else{
                //Displaying another toast if permission is not granted
                Toast.makeText(this,"Oops you just denied the permission",Toast.LENGTH_LONG).show();
            }
        }
    }

}
