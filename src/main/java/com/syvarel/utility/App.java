/*
 * Holds the state and helpers that the screens share: the server addresses, all built on one
 * SERVER base; the static recyclers, lists and adapters that each screen assigns and its parsers
 * fill; and static methods that open the list screens, play or download a video and show an
 * interstitial ad. The statics have no single owner: a screen sets the fields it uses in its own
 * onCreate, before its requests answer, and each field points at whatever the last screen to set
 * it put there. play() chooses between casting through MainActivity and the phone's own player.
 */
package com.syvarel.utility;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syvarel.R;
import com.syvarel.activity.ListOfMoviesActivity;
import com.syvarel.activity.ListOfSeriesActivity;
import com.syvarel.activity.ListOfWrestlingActivity;
import com.syvarel.activity.MainActivity;
import com.syvarel.adapter.ChannelsAdapter;
import com.syvarel.adapter.EpisodeAdapter;
import com.syvarel.adapter.MoviesAdapter;
import com.syvarel.adapter.SeriesAdapter;
import com.syvarel.adapter.WrestlingAdapter;
import com.syvarel.model.Channels;
import com.syvarel.model.Episode;
import com.syvarel.model.Movie;
import com.syvarel.model.Series;
import com.syvarel.model.SlideShow;
import com.syvarel.model.Wrestling;

import java.util.List;

/**
 * What the screens share: the content server's addresses, the recyclers, lists and adapters that
 * the screens fill, and the launch, play and download helpers.
 */
public class App {

    /**
     * The content server, a setting: the system property "content.server".
     */
    public static final String SERVER = System.getProperty("content.server", "http://127.0.0.1:8787/api/");

    /**
     * Each address is SERVER plus a path, fixed once when the class loads, so changing the
     * content.server property later has no effect.
     */
    public static final String urlGetTLastAllMovies = SERVER + "films/latest";
    public static final String urlGetTAllMovies = SERVER + "films";
    public static final String urlBestMovies = SERVER + "films/best";
    public static final String urlAllMovies = SERVER + "films/home";
    public static final String urlGetArbicaMovies = SERVER + "films?cat=ar";
    public static final String urlGetEnglishMovies = SERVER + "films?cat=en";
    public static final String urlGetHindiMovies = SERVER + "films?cat=indian";
    public static final String urlGetAnimationMovies = SERVER + "films?cat=anim";
    public static final String urlGetTDemandFilm = SERVER + "demand/latest";
    public static final String urlGetTAllDemandFilm = SERVER + "demand";
    public static final String urlAllSeries = SERVER + "series/home";
    public static final String urlArabicSeries = SERVER + "series?cat=ar";
    public static final String urlEnglishSeries = SERVER + "series?cat=en";
    public static final String urlTurkishSeries = SERVER + "series?cat=tr";
    public static final String urlAsianSeries = SERVER + "series?cat=as";
    /**
     * Ends with "series_id=", so callers append a series id to it.
     */
    public static final String urlEpisodeSeries = SERVER + "episodes?series_id=";
    public static final String urlGetMoreWrestling = SERVER + "wrestling";
    public static final String urlGetSlider = SERVER + "slider";
    public static final String urlGetTelevisions = SERVER + "channels";

    /**
     * Static views: a screen must assign the ones it uses in its own onCreate before any parser or
     * filter touches them.
     */
    public static RecyclerView recMovies, recSeries, recTelevisions, recWrestling, recEpisode;
    public static RecyclerView recHotFileMovie, recArabicMovie, recHindiMovie, recAnimationMovie, recDemandMovie;
    public static RecyclerView recHotFileSeries, recArabicSeries, rectAsianSeries, recTurkishSeries;

    /**
     * Null until a screen creates them; the list screens replace theirs with a new empty list
     * before each load.
     */
    public static List<Movie> listMovie, listHotFileMovie, listArabicMovie, listHindiMovie, listAnimationMovie, listDemandMovie;
    public static List<Series> listSeries, listHotFileSeries, listArabicSeries, listAsianSeries, listTurkishSeries;
    public static List<Channels> listTelevisions;
    public static List<Wrestling> listWrestling;
    public static List<Episode> listEpisode;
    public static List<SlideShow> listSlider;

    public static MoviesAdapter moviesAdapter, hotFileMovieAdapter, arabicMovieAdapter, hindiMovieAdapter, animationMovieAdapter, demandMovieAdapter;
    public static SeriesAdapter seriesAdapter, hotFileSeriesAdapter, arabicSeriesAdapter, asianSeriesAdapter, turkishSeriesAdapter;
    public static ChannelsAdapter televisionsAdapter;
    public static WrestlingAdapter wrestlingAdapter;
    public static EpisodeAdapter episodeAdapter;

    /**
     * A single Ads object shared by every screen.
     */
    public static final Ads ads = new Ads();

    /**
     * The "type" extra names the kind the movies list loads, such as "Arabic".
     */
    public static void launch(Activity activity, String type) {
        activity.startActivity(new Intent(activity, ListOfMoviesActivity.class).putExtra("type", type));
    }

    /**
     * The same pattern as launch(), but for the series list, with a series kind such as "turksh".
     */
    public static void launchSeries(Activity activity, String type) {
        activity.startActivity(new Intent(activity, ListOfSeriesActivity.class).putExtra("type", type));
    }

    public static void launchWrestling(Activity activity, String type) {
        activity.startActivity(new Intent(activity, ListOfWrestlingActivity.class).putExtra("type", type));
    }

    /**
     * Casts to the TV when one is connected on the home screen, else opens the phone's player.
     */
    public static void play(Context context, String url, String image) {
        // The null check comes first, so the phone's player is used whenever nothing has set
        // MainActivity.mTV.
        if (MainActivity.mTV != null && MainActivity.mTV.isConnected()) {
            MainActivity.playVideo(url, image, context);
        } else {
            openPlayer(context, url);
        }
    }

    public static void openPlayer(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        context.startActivity(intent);
    }

    /**
     * Queues the file with the system DownloadManager under the public Downloads folder as name
     * plus ".mp4", so a name of "Olive Hill" gives "Olive Hill.mp4". The notification shows the
     * name and stays once the download completes.
     */
    public static void startDownload(String url, String name, Activity activity) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".mp4");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Holds only the latest interstitial; each call to clickAds replaces it.
     */
    public static class Ads {
        private InterstitialAd interstitialAd;

        /**
         * Loads an interstitial and shows it once it has loaded.
         */
        public void clickAds(Activity activity) {
            // A new ad on every call. The ad unit id comes from the popup string, and the ad
            // appears later, once loading ends, not when clickAds returns.
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(activity.getString(R.string.popup));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the ad only if it really loaded.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }
}
