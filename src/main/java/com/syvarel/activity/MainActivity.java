/*
 * Builds the home screen: each content row gets an empty list and adapter kept in static `App`
 * fields, then a Volley GET is sent. On success the JSON is parsed into `Movie`, `Series`,
 * `Wrestling`, `Channels` or `SlideShow` objects, appended to the list, and a new adapter is
 * attached. A timeout or lost connection rebuilds the row and resends at most twice per counter;
 * any other error shows a toast. The activity also drives Connect SDK casting: `setupPicker`
 * creates the device picker and pairing dialogs, `hConnectToggle` opens or drops a connection, and
 * the static `mTV` and `launchSession` let `playVideo` cast from any screen.
 */
package com.syvarel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.device.DevicePicker;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syvarel.R;
import com.syvarel.adapter.ChannelsAdapter;
import com.syvarel.adapter.MoviesAdapter;
import com.syvarel.adapter.SeriesAdapter;
import com.syvarel.adapter.WrestlingAdapter;
import com.syvarel.custom.MyDrawerLayout;
import com.syvarel.model.Channels;
import com.syvarel.model.Movie;
import com.syvarel.model.Series;
import com.syvarel.model.SlideShow;
import com.syvarel.model.Wrestling;
import com.syvarel.utility.App;
import com.syvarel.utility.DataSave;
import com.syvarel.utility.LanguageTool;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static `App` fields hold the row lists, adapters and RecyclerViews, so the set*Recycler methods,
 * the request callbacks and the parse methods all meet there rather than in instance fields.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = "MainActivity";
    /**
     * Retry counters for the timeout and no-connection path. A request is resent only while its
     * counter is 0 or 1, and the counter goes up after each resend. `movies` is read by both movie
     * requests, so failures of either count toward the same limit.
     */
    int movies = 0;
    int series = 0;
    int wrestling = 0;
    int slider = 0;
    int telev = 0;
    int demand = 0;
    private LinearLayout mMoviesLayout;
    private LinearLayout mSeriesLayout;
    private LinearLayout mWrestlingLayout;
    /**
     * Slider view that gets one image per parsed slide. Position N here matches index N of
     * `App.listSlider`, because both are filled in the same step of
     * `JSON_PARSE_DATA_AFTER_WEBCALL_Slider`.
     */
    private SliderLayout sliderShow;
    private LinearLayout slideLayout;
    /**
     * Created in `onCreate` from the application context and stopped in `onDestroy`; every
     * `JSON_DATA_WEB_CALL_*` method adds its request to this one queue.
     */
    private RequestQueue requestQueue;
    private Toolbar toolbar;

    private NavigationView mNavigationView;
    private MyDrawerLayout mDrawerLayout;
    private View navHeader;

    private TextView toolbarTitle;
    private TextView btnMoreBestMovies;
    private TextView btnMoreHotfileMovies;
    private TextView btnMoreArabicMovies;
    private TextView btnMoreHindiMovies;
    private TextView btnMoreAnimationMovies;
    private TextView btnMoreArabicSeries;
    private TextView btnMoreEnglishSeries;
    private TextView btnMoreTurkishSeries;
    private TextView btnMoreAsianSeries;
    private TextView btnMoreWrestlingSeries;
    private TextView btnMoreTelevisions;
    private TextView btnMoreDemandMovies;
    private LinearLayout mDlnaConnect;
    /**
     * Label that shows the casting state. It is set to the connected text in green by
     * `registerSuccess`, and to the not-connected text in red by `connectFailed` and
     * `hConnectToggle`.
     */
    private TextView mConnectStateTextView;
    /**
     * `dp` and `dialog` are created in `setupPicker`. `dialog` is the device list that
     * `hConnectToggle` shows and that `onDestroy` dismisses.
     */
    DevicePicker dp;
    AlertDialog dialog;
    /**
     * The two pairing dialogs are built once in `setupPicker` and shown by `onPairingRequired`.
     * `pairingAlertDialog` asks for confirmation on the TV, and `pairingCodeDialog` asks for a
     * code. Both are dismissed when the device becomes ready or disconnects.
     */
    AlertDialog pairingAlertDialog;
    AlertDialog pairingCodeDialog;
    /**
     * Set by `playVideo` when a launch succeeds and cleared when it fails. It is static so code
     * outside this instance can reach the running media session.
     */
    public static LaunchSession launchSession;
    /**
     * The device picked in the picker, or null when none is held. It is static so the static
     * `playVideo` can cast to it. It is nulled by `connectFailed`, `connectEnded` and
     * `hConnectToggle`.
     */
    public static ConnectableDevice mTV;
    private MediaControl mMediaControl = null;
    AdView mAdView;

    /**
     * Loaded once in `startInterstitial` and shown by `onBackPressed` only if loading has finished
     * by then.
     */
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;


    /**
     * Order in `onCreate` matters. Storage is initialised before any `DataSave.getInstance()`
     * call. `setContentView` runs before every `findViewById`. Each set*Recycler runs before its
     * request, because the parse callbacks append to the `App` lists those methods create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paper.init(this);
        // `DataSave` must be initialised here because the rating check just below and the language
        // log read from it.
        DataSave.init(this);
        LanguageTool.initLanguage(this, true);
        startInterstitial(this);
        // Rating prompt. The `"rate"` key is only written when the user taps the rate button.
        // Without it, the first launch stores `"rrate"` = `"1"` and shows nothing. The second
        // launch finds `"1"`, stores `"2"` and prompts. Every later launch finds `"2"` and prompts
        // again, until `"rate"` exists.
        if (!DataSave.getInstance().isKeyExists("rate")) {
            if (!DataSave.getInstance().isKeyExists("rrate")) {
                DataSave.getInstance().saveString("rrate", "1");
            } else if (DataSave.getInstance().getString("rrate").equals("1")
                    || DataSave.getInstance().getString("rrate").equals("2")) {
                DataSave.getInstance().saveString("rrate", "2");
                // The rate button calls finish(), so the activity closes once the user rates;
                // "later" only closes the prompt.
                evaluationApp();
            }
        }
        setContentView(R.layout.activity_main);
        // The banner in the layout gets its ad request here, right after inflation, because
        // `findViewById` would return null before `setContentView`.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_home));

        // l'initialisation du chercheur de support
        DiscoveryManager.init(MainActivity.this);

// l'initialisation du sélecteur d'appareils
        setupPicker();

// enregistrer les types d'appareils associés à votre application
        DiscoveryManager.getInstance().registerDefaultDeviceTypes();
        // Pairing level ON keeps services that need pairing. Those are the ones that reach
        // `onPairingRequired` and open the pairing dialogs.
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);

// démarrer la découverte
        DiscoveryManager.getInstance().start();

        Log.d(TAG, "////" + DataSave.getInstance().getString("language"));
        // The queue is built on the application context, not the activity, so it is not tied to
        // this activity's window; `onDestroy` stops it explicitly.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        sliderShow = findViewById(R.id.slider);
        slideLayout = findViewById(R.id.slideLayout);
        mConnectStateTextView = this.findViewById(R.id.connect_state);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title TextView is looked up inside the toolbar, not the whole layout, because it
        // belongs to the toolbar's own view.
        toolbarTitle = toolbar.findViewById(R.id.title);
        btnMoreBestMovies = findViewById(R.id.btnMoreBestMovies);
        btnMoreHotfileMovies = findViewById(R.id.btnMoreHotfileMovies);
        btnMoreArabicMovies = findViewById(R.id.btnMoreArabicMovies);
        btnMoreHindiMovies = findViewById(R.id.btnMoreHindiMovies);
        btnMoreAnimationMovies = findViewById(R.id.btnMoreAnimationMovies);
        btnMoreArabicSeries = findViewById(R.id.btnMoreArabicSeries);
        btnMoreEnglishSeries = findViewById(R.id.btnMoreEnglishSeries);
        btnMoreTurkishSeries = findViewById(R.id.btnMoreTurkishSeries);
        btnMoreAsianSeries = findViewById(R.id.btnMoreAsianSeries);
        btnMoreWrestlingSeries = findViewById(R.id.btnMoreWrestlingSeries);
        btnMoreTelevisions = findViewById(R.id.btnMoreTelevisions);
        btnMoreDemandMovies = findViewById(R.id.btnMoreDemandMovies);
        mDlnaConnect = findViewById(R.id.dlnaConnect);

        // Shows a hint toast, then toggles. When a device is held, `hConnectToggle` drops it.
        // Otherwise it opens the picker dialog.
        mDlnaConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, getText(R.string.dlna_english), Toast.LENGTH_LONG).show();
                hConnectToggle();
            }
        });

        // Each "more" button passes a fixed category key to `App.launch`, `App.launchSeries` or
        // `App.launchWrestling`. The keys are passed exactly as written, for example `"turksh"`
        // for the Turkish series row.
        btnMoreBestMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launch(MainActivity.this, "Best");
            }
        });
        btnMoreHotfileMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launch(MainActivity.this, "English");
            }
        });
        btnMoreArabicMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launch(MainActivity.this, "Arabic");
            }
        });
        btnMoreHindiMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launch(MainActivity.this, "Hindi");
            }
        });
        btnMoreAnimationMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launch(MainActivity.this, "Animation");
            }
        });
        btnMoreDemandMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launch(MainActivity.this, "Demand");
            }
        });
        btnMoreArabicSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launchSeries(MainActivity.this, "Arabic");
            }
        });
        btnMoreEnglishSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launchSeries(MainActivity.this, "English");
            }
        });
        btnMoreTurkishSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launchSeries(MainActivity.this, "turksh");
            }
        });
        btnMoreWrestlingSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launchWrestling(MainActivity.this, "Wrestling");
            }
        });
        btnMoreAsianSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launchSeries(MainActivity.this, "Asian");
            }
        });
        // The channels row opens its own list activity instead of a category launch through `App`.
        btnMoreTelevisions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ListOfChannalsActivity.class));
            }
        });

        mMoviesLayout = findViewById(R.id.movies_layout);
        mSeriesLayout = findViewById(R.id.series_layout);
        mWrestlingLayout = findViewById(R.id.wrestling_layout);
        // The three section headers open the movie type chooser, the series type chooser, and the
        // wrestling list directly. Wrestling has no type step.
        mMoviesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SelectTypeMoviesActivity.class));
            }
        });
        mSeriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SelcetTypeSeriesActivity.class));
            }
        });
        mWrestlingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.launchWrestling(MainActivity.this, "Wrestling");
            }
        });


        // Each RecyclerView is stored in `App` before the set*Recycler calls. Those methods and
        // the parse callbacks dereference these fields.
        App.recTelevisions = findViewById(R.id.televisions_recyclerview);
        App.recMovies = findViewById(R.id.bestmovies_recyclerview);
        App.recHotFileMovie = findViewById(R.id.Hotfilemovies_recyclerview);
        App.recArabicMovie = findViewById(R.id.MoreArabicMoviesRecyclerview);
        App.recHindiMovie = findViewById(R.id.HindiMoviesRecyclerview);
        App.recAnimationMovie = findViewById(R.id.AnimationMoviesRecyclerview);
        App.recHotFileSeries = findViewById(R.id.EnglishSeriesRecyclerview);
        App.recArabicSeries = findViewById(R.id.ArabicSeriesRecyclerview);
        App.rectAsianSeries = findViewById(R.id.AsianSeriesRecyclerview);
        App.recTurkishSeries = findViewById(R.id.TurkishSeriesRecyclerview);
        App.recWrestling = findViewById(R.id.WrestlingSeriesRecyclerview);
        App.recDemandMovie = findViewById(R.id.DemandMoviesRecyclerview);
        // Each row is prepared before its request is sent, because the response appends to the
        // list the row's set method creates. Four movie rows share `JSON_DATA_WEB_CALL_MOVIES`,
        // and four series rows share `JSON_DATA_WEB_CALL_Series`. The slider call creates its own
        // list.
        setMoviesRecycler();
        JSON_DATA_WEB_CALL__LAST_MOVIES();
        setHotFileMoviesRecycler();
        setArabicMoviesRecycler();
        setAnimationMoviesRecycler();
        setHindiMoviesRecycler();
        JSON_DATA_WEB_CALL_MOVIES();
        setEnglishSeriesRecycler();
        setArabicSeriesRecycler();
        setAsianSeriesRecycler();
        setTurkishSeriesRecycler();
        setWrestlingRecycler();
        JSON_DATA_WEB_CALL_Series();
        JSON_DATA_WEB_CALL_Wrestling();
        JSON_DATA_WEB_CALL_Slider();
        setTelevisionsRecycler();
        JSON_DATA_WEB_CALL_Televisions();
        setDemandMoviesRecycler();
        JSON_DATA_WEB_CALL_DEMAND_MOVIES();


        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);
        // Drawer entries are views inside header 0, not menu items, so each one gets its own click
        // listener here. The menu listener in `setUpNavigationView` does not handle them.
        navHeader = mNavigationView.getHeaderView(0);
        navHeader.findViewById(R.id.position0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavouriteActivity.launch(MainActivity.this);
            }
        });
        navHeader.findViewById(R.id.position1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed external page with `ACTION_VIEW`, letting the system pick a
                // browser or app for the URI.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/n/?example-page/"));
                startActivity(i);
            }
        });
        navHeader.findViewById(R.id.position2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store page address from this app's package name. If no activity can
                // open it, the `ActivityNotFoundException` is swallowed and the tap does nothing.
                String pkgName = getPackageName();
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
                    startActivity(i);
                } catch (android.content.ActivityNotFoundException anfe) {

                }

            }
        });
        navHeader.findViewById(R.id.position3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On "yes" the language flips `"ar"` to `"en"` or anything else to `"ar"`, then
                // the app restarts. If the `"LANGUAGE"` key was never stored, neither branch runs
                // and the dialog just closes.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (DataSave.getInstance().isKeyExists("LANGUAGE")) {
                                    if (DataSave.getInstance().getString("LANGUAGE").equals("ar")) {
                                        // Clears every entry in Paper's default book before the
                                        // restart, so cached data from the old language is not
                                        // reused.
                                        Paper.book().destroy();
                                        DataSave.getInstance().saveString("LANGUAGE", "en");
                                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                        // `NEW_TASK` plus `CLEAR_TASK` finishes every activity in
                                        // the task, including this one. The fresh `MainActivity`
                                        // then runs `onCreate` again and reads the new
                                        // `"LANGUAGE"` value.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        Paper.book().destroy();
                                        DataSave.getInstance().saveString("LANGUAGE", "ar");
                                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:

                                break;

                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setMessage(getText(R.string.language_change))
                        .setPositiveButton(getText(R.string.yes), dialogClickListener)
                        .setNegativeButton(getText(R.string.no), dialogClickListener).show();
            }
        });
        navHeader.findViewById(R.id.position4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String pkgName = getPackageName();

                    // Plain-text `ACTION_SEND` wrapped in a chooser, so the user picks the target
                    // app. The text ends with the store address built from the package name. Any
                    // exception is swallowed and the tap does nothing.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "تطبيق أفلام ومسلسلات بلس");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\nحمل الأن تطبيق أفلام ومسلسلات بلس " +
                            " لمشاهدة الأفلام و المسلسلات و عروض المصارعة\n\nhttp://play.google.com/store/apps/details?id="
                            + pkgName);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "اختيار لمين بدك تشاركه :"));

                } catch (Exception e) {


                }
            }
        });
        navHeader.findViewById(R.id.position5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
            }
        });
        navHeader.findViewById(R.id.contact_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/n/?example-page/"));
                startActivity(i);

            }
        });
        navHeader.findViewById(R.id.position6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-page/")));
            }
        });
        navHeader.findViewById(R.id.solving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProblemAndSolvingActivity.class));
            }
        });
        navHeader.findViewById(R.id.position7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/n/?example-page/"));
                startActivity(i);
            }
        });
        navHeader.findViewById(R.id.dlna).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A help dialog with no title bar. It is cancelable by back or an outside tap and
                // sized to wrap its content. `getWindow()` is only usable once `setContentView`
                // has run on the dialog.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_dlna);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });
        navHeader.findViewById(R.id.position10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PrivcyActivity.class));
            }
        });
        navHeader.findViewById(R.id.position8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries open an input dialog that sends the text by mail; see `requestShow`
                // and `reportAProblem`.
                requestShow();
            }
        });
        navHeader.findViewById(R.id.position9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAProblem();
            }
        });
        // Must run after `mDrawerLayout`, `mNavigationView` and `toolbar` are assigned, since the
        // drawer toggle is built from all three.
        setUpNavigationView();
    }

    /**
     * Dismissing the picker dialog keeps it from outliving the activity's window. Disconnecting
     * the held device ends the casting session. Stopping the queue halts its dispatchers, so
     * requests still queued are not processed afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();

        if (mTV != null)
            mTV.disconnect();
        requestQueue.stop();
    }

    /**
     * Replaces `App.listMovie` with a new empty list and a new adapter over it. It is called from
     * `onCreate` and again before each retry, so a retried request starts on an empty row.
     */
    private void setMoviesRecycler() {
        App.listMovie = new ArrayList<>();
        App.moviesAdapter = new MoviesAdapter(App.listMovie, this);
        App.recMovies.setHasFixedSize(true);
        // A grid with span 1 in horizontal orientation gives a single row that scrolls sideways.
        // The same layout is used by every row below.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recMovies.setLayoutManager(layoutManager);
        App.recMovies.setAdapter(App.moviesAdapter);
    }

    /**
     * Row for the `"en"` node of the all-movies response, filled in
     * `JSON_PARSE_DATA_AFTER_WEBCALL`.
     */
    private void setHotFileMoviesRecycler() {
        App.listHotFileMovie = new ArrayList<>();
        App.hotFileMovieAdapter = new MoviesAdapter(App.listHotFileMovie, this);
        App.recHotFileMovie.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recHotFileMovie.setLayoutManager(layoutManager);
        App.recHotFileMovie.setAdapter(App.hotFileMovieAdapter);
    }

    /**
     * Row for the `"ar"` node of the all-movies response.
     */
    private void setArabicMoviesRecycler() {
        App.listArabicMovie = new ArrayList<>();
        App.arabicMovieAdapter = new MoviesAdapter(App.listArabicMovie, this);
        App.recArabicMovie.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recArabicMovie.setLayoutManager(layoutManager);
        App.recArabicMovie.setAdapter(App.arabicMovieAdapter);
    }

    /**
     * Row for the `"anim"` node of the all-movies response.
     */
    private void setAnimationMoviesRecycler() {
        App.listAnimationMovie = new ArrayList<>();
        App.animationMovieAdapter = new MoviesAdapter(App.listAnimationMovie, this);
        App.recAnimationMovie.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recAnimationMovie.setLayoutManager(layoutManager);
        App.recAnimationMovie.setAdapter(App.animationMovieAdapter);
    }

    /**
     * Row for the `"indian"` node of the all-movies response.
     */
    private void setHindiMoviesRecycler() {
        App.listHindiMovie = new ArrayList<>();
        App.hindiMovieAdapter = new MoviesAdapter(App.listHindiMovie, this);
        App.recHindiMovie.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recHindiMovie.setLayoutManager(layoutManager);
        App.recHindiMovie.setAdapter(App.hindiMovieAdapter);
    }

    /**
     * Row for the `"en"` node of the series response, filled in
     * `JSON_PARSE_DATA_AFTER_WEBCALL_Series`.
     */
    private void setEnglishSeriesRecycler() {
        App.listHotFileSeries = new ArrayList<>();
        App.hotFileSeriesAdapter = new SeriesAdapter(App.listHotFileSeries, this);
        App.recHotFileSeries.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recHotFileSeries.setLayoutManager(layoutManager);
        App.recHotFileSeries.setAdapter(App.hotFileSeriesAdapter);
    }

    /**
     * Row for the `"ar"` node of the series response.
     */
    private void setArabicSeriesRecycler() {
        App.listArabicSeries = new ArrayList<>();
        App.arabicSeriesAdapter = new SeriesAdapter(App.listArabicSeries, this);
        App.recArabicSeries.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recArabicSeries.setLayoutManager(layoutManager);
        App.recArabicSeries.setAdapter(App.arabicSeriesAdapter);
    }

    /**
     * Row for the `"tr"` node of the series response.
     */
    private void setTurkishSeriesRecycler() {
        App.listTurkishSeries = new ArrayList<>();
        App.turkishSeriesAdapter = new SeriesAdapter(App.listTurkishSeries, this);
        App.recTurkishSeries.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recTurkishSeries.setLayoutManager(layoutManager);
        App.recTurkishSeries.setAdapter(App.turkishSeriesAdapter);
    }

    /**
     * Row for the `"as"` node of the series response. Its RecyclerView field is named
     * `rectAsianSeries`, unlike the others.
     */
    private void setAsianSeriesRecycler() {
        App.listAsianSeries = new ArrayList<>();
        App.asianSeriesAdapter = new SeriesAdapter(App.listAsianSeries, this);
        App.rectAsianSeries.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.rectAsianSeries.setLayoutManager(layoutManager);
        App.rectAsianSeries.setAdapter(App.asianSeriesAdapter);
    }

    /**
     * Row filled by `JSON_PARSE_DATA_AFTER_WEBCALL_Wrestling`, whose items are added
     * newest-last-first.
     */
    private void setWrestlingRecycler() {
        App.listWrestling = new ArrayList<>();
        App.wrestlingAdapter = new WrestlingAdapter(App.listWrestling, this);
        App.recWrestling.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recWrestling.setLayoutManager(layoutManager);
        App.recWrestling.setAdapter(App.wrestlingAdapter);
    }

    /**
     * Row filled by `JSON_PARSE_DATA_AFTER_WEBCALL_Televisions` using `ChannelsAdapter`.
     */
    private void setTelevisionsRecycler() {
        App.listTelevisions = new ArrayList<>();
        App.televisionsAdapter = new ChannelsAdapter(App.listTelevisions, this);
        App.recTelevisions.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recTelevisions.setLayoutManager(layoutManager);
        App.recTelevisions.setAdapter(App.televisionsAdapter);
    }

    /**
     * Creates the demand row's list and adapter. `JSON_PARSE_DATA_AFTER_WEBCALL_Demand_user`
     * replaces both again when the response arrives.
     */
    private void setDemandMoviesRecycler() {
        App.listDemandMovie = new ArrayList<>();
        App.demandMovieAdapter = new MoviesAdapter(App.listDemandMovie, this);
        App.recDemandMovie.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        App.recDemandMovie.setLayoutManager(layoutManager);
        App.recDemandMovie.setAdapter(App.demandMovieAdapter);
    }

    /**
     * Connects the navigation menu and the toolbar's drawer icon to the drawer. The click targets
     * used in practice are the header views wired in `onCreate`.
     */
    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //Checking if the item is in checked state or not, if not make it in checked state
                // Whatever the toggle above does, the item always ends up checked.
                if (menuItem.isChecked()) menuItem.setChecked(false);
                else menuItem.setChecked(true);

                menuItem.setChecked(true);
                // Returning true tells `NavigationView` the selection was handled, so it shows the
                // item as selected.
                return true;
            }


        });
        // The toggle links the toolbar's navigation icon to `mDrawerLayout` and animates it as the
        // drawer opens and closes. The overrides only call `super`.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.open, R.string.close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        mDrawerToggle.syncState();

    }

    /**
     * Fetches the latest-movies list as a top-level JSON array, so it uses a `JsonArrayRequest`
     * rather than the `StringRequest` the category calls use.
     */
    public void JSON_DATA_WEB_CALL__LAST_MOVIES() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                App.urlGetTLastAllMovies,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL_LAST_MOVIES(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Trace with no network: the first failure sees `movies` == 0, resets the
                        // row, resends and sets it to 1. The second failure resends and sets it to
                        // 2. The third failure shows a fixed Arabic toast and stops retrying.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            if (movies == 0 || movies == 1) {
                                setMoviesRecycler();
                                JSON_DATA_WEB_CALL__LAST_MOVIES();
                                movies++;
                            }
                            else
                            {
                                Toast.makeText(MainActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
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
                }
        );

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Each array element becomes one `Movie`. A missing key or a non-numeric rating throws inside
     * the try, so only that element is skipped and the loop continues. For example, `"rating":
     * "7.5"` gives 7.5f, while `"N/A"` drops the item.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL_LAST_MOVIES(JSONArray array) {

        for(int i = 0; i<array.length(); i++) {
            Movie movie = new Movie();
            try {

                JSONObject jsonObject = array.getJSONObject(i);
                movie.setId(jsonObject.getString("id"));
                movie.setName(jsonObject.getString("film_name"));
                movie.setDescription(jsonObject.getString("description"));
                movie.setYear(jsonObject.getString("publish_year"));
                movie.setRate(Float.parseFloat(jsonObject.getString("rating")));
                movie.setImage(jsonObject.getString("img_link"));
                movie.setUrl(jsonObject.getString("watch_link"));
                movie.setMovieType(jsonObject.getString("film_cat"));
                // `get` throws if `"film_ads"` is absent, which skips the item. A JSON null is
                // stored as Java null, and any other value as its string form.
                movie.setFilm_ads(JSONObject.NULL.equals(jsonObject.get("film_ads")) ? null : jsonObject.getString("film_ads"));
                movie.setType(jsonObject.getString("film_type"));
                App.listMovie.add(movie);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // A new adapter is attached over the same list, which makes the row redraw with the
        // appended items.
        App.moviesAdapter = new MoviesAdapter(App.listMovie, this);
        App.recMovies.setAdapter(App.moviesAdapter);

    }

    /**
     * The all-movies body is one JSON object whose keys are categories, so it is fetched as a
     * string and split into four rows by the parser.
     */
    public void JSON_DATA_WEB_CALL_MOVIES() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                App.urlAllMovies,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // The retry resets all four rows fed by this request before resending,
                            // so a second successful response is not appended to stale data.
                            if (movies == 0 || movies == 1) {
                                setHotFileMoviesRecycler();
                                setArabicMoviesRecycler();
                                setAnimationMoviesRecycler();
                                setHindiMoviesRecycler();
                                JSON_DATA_WEB_CALL_MOVIES();
                                movies++;
                            }
                          else {
                                Toast.makeText(MainActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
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
                }
        );
        requestQueue.add(stringRequest);
    }

    /**
     * The response string is parsed once per category key. A body that is not a JSON object, or
     * lacks a key, only empties that key's row; the other three still fill. Keys map to rows:
     * `"ar"` to Arabic, `"en"` to the hot-file list, `"anim"` to animation, `"indian"` to Hindi.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(String response) {
        JSONArray arabicArray = new JSONArray();

        try {
            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            arabicArray = jsonObj.getJSONArray("ar");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // arabicArray stays empty when the body is not an object or has no "ar" key.
        for (int i = 0; i < arabicArray.length(); i++) {
            Movie movie = new Movie();
            try {

                JSONObject jsonObject = arabicArray.getJSONObject(i);
                movie.setId(jsonObject.getString("id"));
                movie.setName(jsonObject.getString("film_name"));
                movie.setDescription(jsonObject.getString("description"));
                movie.setYear(jsonObject.getString("publish_year"));
                movie.setRate(Float.parseFloat(jsonObject.getString("rating")));
                movie.setImage(jsonObject.getString("img_link"));
                movie.setUrl(jsonObject.getString("watch_link"));
                movie.setMovieType(jsonObject.getString("film_cat"));
                movie.setFilm_ads(JSONObject.NULL.equals(jsonObject.get("film_ads")) ? null : jsonObject.getString("film_ads"));
                movie.setType(jsonObject.getString("film_type"));
                App.listArabicMovie.add(movie);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Each category's adapter is replaced right after its loop, so a row appears even when a
        // later category fails.
        App.arabicMovieAdapter = new MoviesAdapter(App.listArabicMovie, this);
        App.recArabicMovie.setAdapter(App.arabicMovieAdapter);

        // a missing node leaves its list empty
        JSONArray englishArray = new JSONArray();
        try {
            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            englishArray = jsonObj.getJSONArray("en");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < englishArray.length(); i++) {
            Movie movie = new Movie();
            try {

                JSONObject jsonObject = englishArray.getJSONObject(i);
                movie.setId(jsonObject.getString("id"));
                movie.setName(jsonObject.getString("film_name"));
                movie.setDescription(jsonObject.getString("description"));
                movie.setYear(jsonObject.getString("publish_year"));
                movie.setRate(Float.parseFloat(jsonObject.getString("rating")));
                movie.setImage(jsonObject.getString("img_link"));
                movie.setUrl(jsonObject.getString("watch_link"));
                movie.setMovieType(jsonObject.getString("film_cat"));
                movie.setFilm_ads(JSONObject.NULL.equals(jsonObject.get("film_ads")) ? null : jsonObject.getString("film_ads"));
                movie.setType(jsonObject.getString("film_type"));
                App.listHotFileMovie.add(movie);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        App.hotFileMovieAdapter = new MoviesAdapter(App.listHotFileMovie, this);
        App.recHotFileMovie.setAdapter(App.hotFileMovieAdapter);

        // a missing node leaves its list empty
        JSONArray animationArray = new JSONArray();
        try {

            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            animationArray = jsonObj.getJSONArray("anim");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < animationArray.length(); i++) {
            Movie movie = new Movie();
            try {

                JSONObject jsonObject = animationArray.getJSONObject(i);
                movie.setId(jsonObject.getString("id"));
                movie.setName(jsonObject.getString("film_name"));
                movie.setDescription(jsonObject.getString("description"));
                movie.setYear(jsonObject.getString("publish_year"));
                movie.setRate(Float.parseFloat(jsonObject.getString("rating")));
                movie.setImage(jsonObject.getString("img_link"));
                movie.setUrl(jsonObject.getString("watch_link"));
                movie.setMovieType(jsonObject.getString("film_cat"));
                movie.setFilm_ads(JSONObject.NULL.equals(jsonObject.get("film_ads")) ? null : jsonObject.getString("film_ads"));
                movie.setType(jsonObject.getString("film_type"));
                App.listAnimationMovie.add(movie);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        App.animationMovieAdapter = new MoviesAdapter(App.listAnimationMovie, this);
        App.recAnimationMovie.setAdapter(App.animationMovieAdapter);

        // a missing node leaves its list empty
        JSONArray hindiArray = new JSONArray();
        try {

            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            hindiArray = jsonObj.getJSONArray("indian");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < hindiArray.length(); i++) {
            Movie movie = new Movie();
            try {

                JSONObject jsonObject = hindiArray.getJSONObject(i);
                movie.setId(jsonObject.getString("id"));
                movie.setName(jsonObject.getString("film_name"));
                movie.setDescription(jsonObject.getString("description"));
                movie.setYear(jsonObject.getString("publish_year"));
                movie.setRate(Float.parseFloat(jsonObject.getString("rating")));
                movie.setImage(jsonObject.getString("img_link"));
                movie.setUrl(jsonObject.getString("watch_link"));
                movie.setMovieType(jsonObject.getString("film_cat"));
                movie.setFilm_ads(JSONObject.NULL.equals(jsonObject.get("film_ads")) ? null : jsonObject.getString("film_ads"));
                movie.setType(jsonObject.getString("film_type"));
                App.listHindiMovie.add(movie);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        App.hindiMovieAdapter = new MoviesAdapter(App.listHindiMovie, this);
        App.recHindiMovie.setAdapter(App.hindiMovieAdapter);
    }

    /**
     * The series body has the same object-of-arrays shape as the movies body, with keys `"ar"`,
     * `"en"`, `"tr"` and `"as"`. It is parsed by `JSON_PARSE_DATA_AFTER_WEBCALL_Series`.
     */
    public void JSON_DATA_WEB_CALL_Series() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                App.urlAllSeries,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL_Series(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // The counter `series` allows two resends. Each one first resets the
                            // four series rows so the repeat response fills empty lists.
                            if (series == 0 || series == 1) {
                                setArabicSeriesRecycler();
                                setEnglishSeriesRecycler();
                                setAsianSeriesRecycler();
                                setTurkishSeriesRecycler();
                                JSON_DATA_WEB_CALL_Series();
                                series++;
                            }
                            else {
                                Toast.makeText(MainActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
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
                }
        );
        requestQueue.add(stringRequest);

    }

    /**
     * Same per-key pattern as the movie parser, but series items read `"series_name"` and
     * `"published_year"` rather than `"film_name"` and `"publish_year"`. They carry no watch link
     * or type.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL_Series(String response) {
        JSONArray arabicArray = new JSONArray();

        try {

            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            arabicArray = jsonObj.getJSONArray("ar");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < arabicArray.length(); i++) {
            Series series = new Series();
            try {

                JSONObject jsonObject = arabicArray.getJSONObject(i);
                series.setId(jsonObject.getString("id"));
                series.setName(jsonObject.getString("series_name"));
                series.setDescription(jsonObject.getString("description"));
                series.setYear(jsonObject.getString("published_year"));
                // A rating that is not a number throws `NumberFormatException`, which is caught
                // below, so only this series is dropped.
                series.setRate(Float.parseFloat(jsonObject.getString("rating")));
                series.setImage(jsonObject.getString("img_link"));
                App.listArabicSeries.add(series);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        App.arabicSeriesAdapter = new SeriesAdapter(App.listArabicSeries, this);
        App.recArabicSeries.setAdapter(App.arabicSeriesAdapter);

        // a missing node leaves its list empty
        JSONArray englishArray = new JSONArray();
        try {

            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            englishArray = jsonObj.getJSONArray("en");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < englishArray.length(); i++) {
            Series series = new Series();
            try {

                JSONObject jsonObject = englishArray.getJSONObject(i);
                series.setId(jsonObject.getString("id"));
                series.setName(jsonObject.getString("series_name"));
                series.setDescription(jsonObject.getString("description"));
                series.setYear(jsonObject.getString("published_year"));
                series.setRate(Float.parseFloat(jsonObject.getString("rating")));
                series.setImage(jsonObject.getString("img_link"));
                App.listHotFileSeries.add(series);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        App.hotFileSeriesAdapter = new SeriesAdapter(App.listHotFileSeries, this);
        App.recHotFileSeries.setAdapter(App.hotFileSeriesAdapter);

        // a missing node leaves its list empty
        JSONArray turkishArray = new JSONArray();
        try {

            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            turkishArray = jsonObj.getJSONArray("tr");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < turkishArray.length(); i++) {
            Series series = new Series();
            try {

                JSONObject jsonObject = turkishArray.getJSONObject(i);
                series.setId(jsonObject.getString("id"));
                series.setName(jsonObject.getString("series_name"));
                series.setDescription(jsonObject.getString("description"));
                series.setYear(jsonObject.getString("published_year"));
                series.setRate(Float.parseFloat(jsonObject.getString("rating")));
                series.setImage(jsonObject.getString("img_link"));
                App.listTurkishSeries.add(series);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        App.turkishSeriesAdapter = new SeriesAdapter(App.listTurkishSeries, this);
        App.recTurkishSeries.setAdapter(App.turkishSeriesAdapter);

        // a missing node leaves its list empty
        JSONArray asianArray = new JSONArray();
        try {

            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            asianArray = jsonObj.getJSONArray("as");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < asianArray.length(); i++) {
            Series series = new Series();
            try {

                JSONObject jsonObject = asianArray.getJSONObject(i);
                series.setId(jsonObject.getString("id"));
                series.setName(jsonObject.getString("series_name"));
                series.setDescription(jsonObject.getString("description"));
                series.setYear(jsonObject.getString("published_year"));
                series.setRate(Float.parseFloat(jsonObject.getString("rating")));
                series.setImage(jsonObject.getString("img_link"));
                App.listAsianSeries.add(series);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        App.asianSeriesAdapter = new SeriesAdapter(App.listAsianSeries, this);
        App.rectAsianSeries.setAdapter(App.asianSeriesAdapter);

    }

    /**
     * Fetches wrestling shows as a top-level array. The `wrestling` counter limits timeout and
     * no-connection resends to two.
     */
    public void JSON_DATA_WEB_CALL_Wrestling() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                App.urlGetMoreWrestling,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL_Wrestling(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            if (wrestling == 0 || wrestling == 1) {
                                setWrestlingRecycler();
                                JSON_DATA_WEB_CALL_Wrestling();
                                wrestling++;
                            }
                            else {
                                Toast.makeText(MainActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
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
                }
        );
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Walks the array from the last index down, so the row shows the server order reversed: `[A,
     * B, C]` becomes `[C, B, A]`. No number is parsed here, so only `JSONException` can skip an
     * item.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL_Wrestling(JSONArray array) {

        for (int i = array.length() - 1; i >= 0; i--) {
            Wrestling wrestling = new Wrestling();
            try {

                JSONObject jsonObject = array.getJSONObject(i);
                wrestling.setId(jsonObject.getString("id"));
                wrestling.setName(jsonObject.getString("name"));
                wrestling.setDescription(jsonObject.getString("description"));
                wrestling.setImage(jsonObject.getString("img_url"));
                wrestling.setUrl(jsonObject.getString("watch_url"));
                // The `"created_at"` value is stored through `setAdd` as it arrives, without
                // parsing it as a date.
                wrestling.setAdd(jsonObject.getString("created_at"));
                App.listWrestling.add(wrestling);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        App.wrestlingAdapter = new WrestlingAdapter(App.listWrestling, this);
        App.recWrestling.setAdapter(App.wrestlingAdapter);

    }

    /**
     * The slide list is recreated on every call, including each retry. That keeps it empty at the
     * start of every attempt; nothing is added on failure.
     */
    public void JSON_DATA_WEB_CALL_Slider() {
        App.listSlider = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                App.urlGetSlider,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL_Slider(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            if (slider == 0 || slider == 1) {
                                JSON_DATA_WEB_CALL_Slider();
                                slider++;
                            }
                            else {
                            Toast.makeText(MainActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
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
                }
        );
        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Builds slides from last index to first. `"is_film"` equal to `"1"` selects film keys
     * (`"img_url"`, `"watch_url"`, `"film_type"`). Any other value reads series keys
     * (`"published_year"`, `"img_link"`, `"series_cat"`) and stores no watch URL.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL_Slider(JSONArray array) {


        for (int i = array.length() - 1; i >= 0; i--) {
            SlideShow slideShow = new SlideShow();
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject.getString("is_film").equals("1")) {
                    slideShow.setId(jsonObject.getString("id"));
                    slideShow.setFilm_name(jsonObject.getString("film_name"));
                    slideShow.setDescription(jsonObject.getString("description"));
                    slideShow.setPublish_year(jsonObject.getString("publish_year"));
                    slideShow.setRating(Float.parseFloat(jsonObject.getString("rating")));
                    slideShow.setImg_url(jsonObject.getString("img_url"));
                    slideShow.setWatch_url(jsonObject.getString("watch_url"));
                    slideShow.setFilm_cat(jsonObject.getString("film_cat"));
                    slideShow.setSlider_img("https://" + jsonObject.getString("slider_img"));
                    slideShow.setType(jsonObject.getString("film_type"));
                    slideShow.setFilm(true);

                    Log.e(TAG, App.listMovie.size() + "///////////");
                } else {
                    slideShow.setId(jsonObject.getString("id"));
                    slideShow.setSeries_name(jsonObject.getString("series_name"));
                    slideShow.setDescription(jsonObject.getString("description"));
                    slideShow.setPublish_year(jsonObject.getString("published_year"));
                    slideShow.setRating(Float.parseFloat(jsonObject.getString("rating")));
                    slideShow.setImg_url(jsonObject.getString("img_link"));
                    slideShow.setSlider_img("https://" + jsonObject.getString("slider_img"));
                    slideShow.setSeries_cat(jsonObject.getString("series_cat"));
                    slideShow.setFilm(false);


                    Log.e(TAG, App.listSlider.size() + "//////:()://///");
                }
                // The list entry and the slider image are added in the same try, after every field
                // has been read. A failing element is skipped in both places, so `listSlider`
                // index N always matches slider position N, which `slider()` depends on.
                App.listSlider.add(slideShow);
                DefaultSliderView sliderView = new DefaultSliderView(this);
                sliderView.image(slideShow.getSlider_img());
                sliderShow.addSlider(sliderView);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            Log.e(TAG, App.listSlider.size() + "///////////");
        }
        // The click handler is installed only after the slides exist, and it reads `listSlider`
        // when a click happens.
        slider();

    }

    /**
     * Maps the slider's current position to its `SlideShow` and opens the film or series details
     * screen. The model goes into the `"object"` extra as a `Serializable`. Clicks before any
     * slide is loaded return early.
     */
    private void slider() {
        slideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.listSlider.isEmpty()) {
                    return;
                }
                if (App.listSlider.get(sliderShow.getCurrentPosition()).isFilm()) {
                    SlideShow show = App.listSlider.get(sliderShow.getCurrentPosition());
                    Movie movie = new Movie();

                    movie.setId(show.getId());
                    movie.setName(show.getFilm_name());
                    movie.setDescription(show.getDescription());
                    movie.setYear(show.getPublish_year());
                    movie.setRate(show.getRating());
                    movie.setImage(show.getImg_url());
                    movie.setUrl(show.getWatch_url());
                    // The details screen receives the slide's `film_type` as the movie type.
                    // `film_cat` is not copied.
                    movie.setMovieType(show.getType());

                    Intent intent = new Intent(getApplicationContext(), DetailsMovieActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object", movie);
                    intent.putExtras(bundle);
                    startActivity(intent);


                } else {
                    SlideShow show = App.listSlider.get(sliderShow.getCurrentPosition());

                    Series series = new Series();
                    series.setId(show.getId());
                    series.setName(show.getSeries_name());
                    series.setDescription(show.getDescription());
                    series.setYear(show.getPublish_year());
                    series.setRate(show.getRating());
                    // Series slides carry no watch URL; the details screen gets only the id, text
                    // fields, rating and image.
                    series.setImage(show.getImg_url());



                    Intent intent = new Intent(getApplicationContext(), DetailsSeriesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object", series);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

    }


    /**
     * Fetches the requested-films row as a top-level array. The `demand` counter limits timeout
     * and no-connection resends to two.
     */
    public void JSON_DATA_WEB_CALL_DEMAND_MOVIES() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                App.urlGetTDemandFilm,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL_Demand_user(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            if (demand == 0 || demand == 1) {
                                setDemandMoviesRecycler();
                                JSON_DATA_WEB_CALL_DEMAND_MOVIES();
                                demand++;
                            }
                            else {
                                Toast.makeText(MainActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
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
                }
        );
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Replaces `App.listDemandMovie` with a new list before filling it, so the adapter from
     * `setDemandMoviesRecycler` is dropped and a new one is attached below. Items keep server
     * order, take their type from `"film_type"`, record `"created_at"`, and have no `film_ads`
     * value.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL_Demand_user(JSONArray array) {
        App.listDemandMovie = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Movie movie = new Movie();
            try {

                JSONObject jsonObject = array.getJSONObject(i);
                movie.setId(jsonObject.getString("id"));
                movie.setName(jsonObject.getString("film_name"));
                movie.setDescription(jsonObject.getString("description"));
                movie.setYear(jsonObject.getString("publish_year"));
                movie.setRate(Float.parseFloat(jsonObject.getString("rating")));
                movie.setImage(jsonObject.getString("img_link"));
                movie.setUrl(jsonObject.getString("watch_link"));
                movie.setMovieType(jsonObject.getString("film_type"));
                movie.setAdd(jsonObject.getString("created_at"));

                App.listDemandMovie.add(movie);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        App.demandMovieAdapter = new MoviesAdapter(App.listDemandMovie, this);
        App.recDemandMovie.setAdapter(App.demandMovieAdapter);

    }

    /**
     * Fetches channels as a top-level array and logs the whole response before parsing. The
     * `telev` counter limits resends to two.
     */
    public void JSON_DATA_WEB_CALL_Televisions() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                App.urlGetTelevisions,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response + "");
                        JSON_PARSE_DATA_AFTER_WEBCALL_Televisions(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            if (telev == 0 || telev == 1) {
                                setTelevisionsRecycler();
                                JSON_DATA_WEB_CALL_Televisions();
                                telev++;
                            }
                            else {
                                Toast.makeText(MainActivity.this, "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا", Toast.LENGTH_SHORT).show();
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
                }
        );
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Builds channels from last index to first, so the row is the server order reversed. Each
     * channel needs `"tel_name"`, `"img_url"` and `"tel_link"`, or it is skipped.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL_Televisions(JSONArray array) {
        for (int i = array.length() - 1; i >= 0; i--) {
            Channels channels = new Channels();
            try {

                JSONObject jsonObject = array.getJSONObject(i);
                channels.setId(jsonObject.getString("id"));
                channels.setName(jsonObject.getString("tel_name"));
                channels.setImage(jsonObject.getString("img_url"));
                channels.setUrl(jsonObject.getString("tel_link"));

                App.listTelevisions.add(channels);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        App.televisionsAdapter = new ChannelsAdapter(App.listTelevisions, this);
        App.recTelevisions.setAdapter(App.televisionsAdapter);

    }

    /**
     * Opens a free-text dialog and mails its content through `BackgroundMail` when Done is tapped.
     * An empty field does nothing, but whitespace-only text is not empty and is sent. The dialog
     * closes only on success, so after a failure the text stays for another try.
     */
    private void requestShow() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_request_show);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText name = dialog.findViewById(R.id.name);
        final Button doneBtn = dialog.findViewById(R.id.doneBtn);
        dialog.show();

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!name.getText().toString().equals("")) {
                    BackgroundMail.newBuilder(MainActivity.this)
                            .withUsername("sender@mail.example")
                            .withPassword("YOUR_MAIL_PASSWORD")
                            .withMailto("inbox@mail.example")
                            .withType("text/plain")
                            .withSubject("طلب أضافة عرض جديد")
                            .withBody(name.getText().toString())
                            .withOnSuccessCallback(new BackgroundMail.OnSuccessCallback() {
                                @Override
                                public void onSuccess() {
                                    dialog.dismiss();
                                    Toast.makeText(MainActivity.this, getText(R.string.done_request), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .withOnFailCallback(new BackgroundMail.OnFailCallback() {
                                @Override
                                public void onFail() {
                                    Toast.makeText(MainActivity.this, getText(R.string.failed), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .send();
                }
            }
        });

    }

    /**
     * Reuses the request dialog layout, changing only the title and hint, and sends the text with
     * a different subject. Success and failure are handled as in `requestShow`.
     */
    private void reportAProblem() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_request_show);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView title = dialog.findViewById(R.id.title);
        title.setText(getText(R.string.report_title));

        final EditText name = dialog.findViewById(R.id.name);

        name.setHint(getText(R.string.report_name));
        final Button doneBtn = dialog.findViewById(R.id.doneBtn);
        dialog.show();

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!name.getText().toString().equals("")) {
                    BackgroundMail.newBuilder(MainActivity.this)
                            .withUsername("sender@mail.example")
                            .withPassword("YOUR_MAIL_PASSWORD")
                            .withMailto("inbox@mail.example")
                            .withType("text/plain")
                            .withSubject("مشكلة جديدة")
                            .withBody(name.getText().toString())
                            .withOnSuccessCallback(new BackgroundMail.OnSuccessCallback() {
                                @Override
                                public void onSuccess() {
                                    dialog.dismiss();
                                    Toast.makeText(MainActivity.this, getText(R.string.report_sent), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .withOnFailCallback(new BackgroundMail.OnFailCallback() {
                                @Override
                                public void onFail() {
                                    Toast.makeText(MainActivity.this, getText(R.string.failed), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .send();
                }
            }
        });

    }

    // appelée quand la connexion à la TV a réussi
    void registerSuccess(ConnectableDevice device) {
        // Called from `onDeviceReady` once the device is usable; the label turns to the connected
        // text in green.
        mConnectStateTextView.setText(R.string.connected);
        mConnectStateTextView.setTextColor(ContextCompat.getColor(this,
                R.color.green));
        Log.d("2ndScreenAPP", "successful register");
        Toast.makeText(this, getText(R.string.connected_sucess),
                Toast.LENGTH_SHORT).show();
    }

    // appelée quand la connexion à la TV a échoué
    void connectFailed(ConnectableDevice device) {
        // Resets the label to not connected in red. It then detaches the listener and disconnects,
        // so no further callbacks arrive for this device. Setting `mTV` to null makes the next
        // `hConnectToggle` open the picker instead of disconnecting.
        mConnectStateTextView.setText(R.string.not_connected);
        mConnectStateTextView.setTextColor(ContextCompat.getColor(this,
                R.color.red));
        if (device != null)
            Log.d("2ndScreenAPP", "Failed to connect to " + device.getIpAddress());

        if (mTV != null) {
            mTV.removeListener(deviceListener);
            mTV.disconnect();
            mTV = null;
        }
    }

    /**
     * Runs on disconnect. It closes any pairing dialog still showing, detaches the listener, and
     * clears `mTV` so the next toggle opens the picker.
     */
    void connectEnded(ConnectableDevice device) {
        if (pairingAlertDialog.isShowing()) {
            pairingAlertDialog.dismiss();
        }
        if (pairingCodeDialog.isShowing()) {
            pairingCodeDialog.dismiss();
        }

        mTV.removeListener(deviceListener);
        mTV = null;
    }

    // écouteur des appareils
    private ConnectableDeviceListener deviceListener = new ConnectableDeviceListener() {

        // Device callbacks for the connection started in the picker. Once the device is ready, any
        // pairing dialog still open is closed and the connected state is shown.
        @Override
        public void onDeviceReady(ConnectableDevice device) {
            Log.d("2ndScreenAPP", "onPairingSuccess");

            if (pairingAlertDialog.isShowing()) {
                pairingAlertDialog.dismiss();
            }
            if (pairingCodeDialog.isShowing()) {
                pairingCodeDialog.dismiss();
            }
            registerSuccess(mTV);
        }

        @Override
        public void onDeviceDisconnected(ConnectableDevice device) {
            Log.d("2ndScreenAPP", "Device Disconnected");

            connectEnded(mTV);
        }

        // Chooses the pairing dialog by type. `FIRST_SCREEN` asks the user to confirm on the TV.
        // `PIN_CODE` and `MIXED` open the code entry dialog. `NONE` and any other type show
        // nothing.
        @Override
        public void onPairingRequired(ConnectableDevice device,
                                      DeviceService service, DeviceService.PairingType pairingType) {
            Log.d("2ndScreenAPP", "Connected to " + mTV.getIpAddress());

            switch (pairingType) {
                case FIRST_SCREEN:
                    Log.d("2ndScreenAPP", "First Screen");
                    pairingAlertDialog.show();
                    break;

                case PIN_CODE:
                case MIXED:
                    Log.d("2ndScreenAPP", "Pin Code");
                    pairingCodeDialog.show();
                    break;

                case NONE:
                default :
                    break ;
            }
        }

        // Passes the held `mTV`, not the callback's device, so the cleanup in `connectFailed` acts
        // on the device this screen stored.
        @Override
        public void onConnectionFailed(ConnectableDevice device,
                                       ServiceCommandError error) {
            Log.d("2ndScreenAPP", "onConnectFailed");
            connectFailed(mTV);
        }

        @Override
        public void onCapabilityUpdated(ConnectableDevice device,
                                        List<String> added, List<String> removed) {
        }

    };

    /**
     * Builds the picker dialog and both pairing dialogs once. It must run before `hConnectToggle`
     * or any device callback, since those use these fields without creating them.
     */
    public void setupPicker() {
        dp = new DevicePicker(this);
        dialog = dp.getPickerDialog(getString(R.string.devices_list),
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view,
                            int position, long id) {

                        // The listener is added before `connect()`, so callbacks fired during
                        // connection, such as pairing requests, reach `deviceListener`.
                        mTV = (ConnectableDevice) parent.getItemAtPosition(position);
                        mTV.addListener(deviceListener);
                        mTV.setPairingType(null);
                        mTV.connect();

                        dp.pickDevice(mTV);
                    }
                });

        // "Okay" only closes the dialog, and pairing goes on on the TV. "Cancel" closes the picker
        // and calls `hConnectToggle`, which disconnects and clears the device because `mTV` is set
        // at that point.
        pairingAlertDialog = new AlertDialog.Builder(this)
                .setTitle("Pairing with TV")
                .setMessage("Please confirm the connection on your TV")
                .setPositiveButton("Okay", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dp.cancelPicker();
                        App.ads.clickAds(MainActivity.this);
                        hConnectToggle();
                    }
                }).create();

        // One `EditText` and one keyboard manager are shared by every showing of the code dialog.
        // The keyboard is hidden explicitly when either button closes it.
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        pairingCodeDialog = new AlertDialog.Builder(this)
                .setTitle("Enter Pairing Code on TV")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.ads.clickAds(MainActivity.this);
                        if (mTV != null) {
                            // The entered code is trimmed before `sendPairingKey`, so leading or
                            // trailing spaces typed with the code are not sent.
                            String value = input.getText().toString().trim();
                            mTV.sendPairingKey(value);

                            imm.hideSoftInputFromWindow(input.getWindowToken(),
                                    0);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.ads.clickAds(MainActivity.this);
                        dp.cancelPicker();
                        hConnectToggle();
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                }).create();

    }

    /**
     * Toggles casting. A held device is disconnected if connected, its listener removed, and `mTV`
     * cleared with the label reset. With no device, the picker opens. Nothing happens while the
     * activity is finishing, since a dialog cannot be shown for a closing window.
     */
    public void hConnectToggle() {

        if (!isFinishing()) {
            if (MainActivity.mTV != null) {
                if (MainActivity.mTV.isConnected())
                    MainActivity.mTV.disconnect();
                MainActivity.mTV.removeListener(deviceListener);
                MainActivity.mTV = null;
                mConnectStateTextView.setText(R.string.not_connected);
                mConnectStateTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
            } else {
                dialog.show();
            }
        }

    }

    /**
     * Casts `path` as `video/mp4` with a fixed title, description and the given icon. It expects
     * `mTV` to be set and to offer the `MediaPlayer` capability. The `false` argument asks for no
     * looping, and the outcome only updates `launchSession` or shows an error toast through the
     * passed context.
     */
    public static void playVideo(String path, String logo, final Context context) {

        String title = "Aflamco Show";
        String description = "Show is playing";
        String mimeType = "video/mp4";
        MediaInfo mediaInfo = new MediaInfo.Builder(path, mimeType)
                .setTitle(title)
                .setDescription(description)
                .setIcon(logo)
                .setSubtitleInfo(null)
                .build();

        MediaPlayer mediaPlayer = mTV.getCapability(MediaPlayer.class);
        mediaPlayer.playMedia(mediaInfo, false, new MediaPlayer.LaunchListener() {
            @Override
            public void onError(ServiceCommandError error) {
                Log.e("Error", "Error playing video", error);
                Toast.makeText(context, context.getText(R.string.error), Toast.LENGTH_SHORT).show();
                launchSession = null;
            }

            @Override
            public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                launchSession = object.launchSession;
            }
        });
    }

    /**
     * An open drawer is closed and the activity stays. Otherwise the interstitial is shown if it
     * has finished loading, and `super.onBackPressed()` then finishes the activity in either case.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            super.onBackPressed();
        }
    }

    private void evaluationApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("شجعنا على الاستمرار وقيم التطبيق الان");
        builder.setPositiveButton("تقييم التطبيق", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                DataSave.getInstance().saveString("rate", "true");
                dialog.dismiss();

                finish();

            }
        });

        builder.setNegativeButton("لاحقا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Loads the interstitial at start, so that it can be ready when onBackPressed shows it.
     */
    public void startInterstitial(Context context) {
        // The ad unit comes from a string resource, and the ad starts loading immediately, so it
        // has the whole session to become ready before the back press.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.popup_logout));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
