/*
 * Drives the movie, series and wrestling details screens through Robolectric, mostly reaching them
 * as a user does. The details helper opens a list screen, waits for it to load and taps rows, and
 * Screens.follow picks up each screen those taps start. Playback is checked on the started view
 * intent. Downloads are checked on the shadow DownloadManager queue after the main looper clock is
 * advanced. Favourites are checked both on the add and remove buttons shown and on numbered
 * DataSave keys.
 */
package com.syvarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvarel.activity.*;
import com.syvarel.model.Movie;
import com.syvarel.model.Wrestling;
import com.syvarel.utility.App;
import com.syvarel.utility.DataSave;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The details screens: what they show, watching, downloading, favourites, the back counter. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Media addresses are the server address with every api/ removed, so a server address ending
     * in api/ becomes its bare root, to which paths such as media/films/7.mp4 are appended.
     */
    private static final String HOST = App.SERVER.replace("api/", "");

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void movieShowsItsFieldsAndBestMoviesPlaysAndDownloads() throws Exception {
        // Only row 2 of the Best list is opened, so its screen is index 0 of the returned array.
        Activity d = details(ListOfMoviesActivity.class, "Best", 2)[0];
        assertEquals(Arrays.asList("Iron Orchard", "Action", "en", "2018",
                "A retired mechanic defends her farm from a mining crew."),
                Arrays.asList(text(d, R.id.name), text(d, R.id.type), text(d, R.id.movie_type),
                        text(d, R.id.year), text(d, R.id.description)));
        assertEquals(8.5, rating(d), 0.5);
        assertEquals(Arrays.asList("Iron Orchard", "Nights of Amber", "Moss Kingdom", "Two Kites Over Pune",
                "Paper Comets", "Pip and the Cloud Whale", "The Lantern Snail", "Northbound Static",
                "Desert Lanterns", "The Spice Courier"), Screens.names(d.findViewById(R.id.bestmovies_recyclerview)));
        // watch_layout plays the film and watch_layout2 the trailer, each as a view intent of
        // video type.
        click(d, R.id.watch_layout);
        assertPlays(HOST + "media/films/7.mp4");
        click(d, R.id.watch_layout2);
        assertPlays(HOST + "media/trailers/7.mp4");
        // The permission is granted before the first download tap here, so the tap shows the
        // confirmation dialog rather than a permission request.
        grant();
        click(d, R.id.download_image);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEnqueued(d, "Iron Orchard", HOST + "media/films/7.mp4");
    }

    @Test
    public void movieWithoutTrailerToastsAndDownloadNeedsPermissionAndYes() throws Exception {
        Movie m = new Movie();  // as the home slider builds it: no film_ads
        m.setName("Iron Orchard");
        m.setUrl(HOST + "media/films/7.mp4");
        Activity d = Screens.open(DetailsMovieActivity.class, new Intent().putExtra("object", m));
        // With no trailer set, the tap starts nothing and only shows the toast.
        click(d, R.id.watch_layout2);
        assertNull(Screens.started());
        assertEquals("لا يوجد اعلان للفيلم ", ShadowToast.getTextOfLatestToast());
        // Without the storage permission, the download tap shows no dialog and only asks for the
        // permission.
        click(d, R.id.download_image);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertAsked(d);
        grant();
        click(d, R.id.download_image);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Two seconds is past the 1 s point at which assertEnqueued sees a confirmed download
        // arrive, so a zero count means No queued nothing, not that the download is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, downloads(d).getRequestCount());
    }

    @Test
    public void movieFavouritesAddRemoveAndList() throws Exception {
        favourites(ListOfMoviesActivity.class, "Best", "MoviesFavo", R.id.movies_layout);
    }

    @Test
    public void wrestlingFavouritesAddRemoveAndList() throws Exception {
        favourites(ListOfWrestlingActivity.class, "Wrestling", "WrestlingFavo", R.id.wrestling_layout);
    }

    @Test
    public void favouriteSeriesShowsNothingAndRefreshReadsAgain() throws Exception {
        Activity hub = Screens.open(FavouriteActivity.class, new Intent());
        click(hub, R.id.series_layout);
        // The series row opens a list whose recycler has no adapter at all.
        assertNull(((RecyclerView) Screens.follow().findViewById(R.id.recyclerView)).getAdapter());
        // Two movies are opened, but only the first is added before the favourites list is read.
        Activity[] d = details(ListOfMoviesActivity.class, "Best", 0, 1);
        add(d[0]);
        click(hub, R.id.movies_layout);
        Activity list = Screens.follow();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Harbour of Tin"), Screens.loaded(rows));
        add(d[1]);
        SwipeRefreshLayout swipe = list.findViewById(R.id.simpleSwipeRefreshLayout);
        // The pull gesture is not simulated. SwipeRefreshLayout keeps its listener in the private
        // field mListener, so calling it directly runs the same refresh a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The second movie was added after the list opened, so its presence shows that refresh
        // reads storage again. The spinner must be off afterwards.
        assertEquals(Arrays.asList("Harbour of Tin", "Northbound Static"), Screens.names(rows));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void seriesShowsItsFieldsAndEpisodesPlaysAndDownloadsOne() throws Exception {
        Activity d = details(ListOfSeriesActivity.class, "Arabic", 0)[0];
        assertEquals(Arrays.asList("Minaret Wind", "2023", "A radio station in the old city faces closure."),
                Arrays.asList(text(d, R.id.name), text(d, R.id.year), text(d, R.id.description)));
        assertEquals(7.6, rating(d), 0.5);
        RecyclerView episodes = d.findViewById(R.id.episodes_recyclerview);
        // Episode rows are labelled with the name_episode string, a space and the number. Row
        // index 1 is episode 2, hence the address ending in 2.mp4 and the download title "2".
        String e = d.getString(R.string.name_episode) + " ";
        assertEquals(Arrays.asList(e + 1, e + 2, e + 3, e + 4), Screens.loaded(episodes));
        Screens.row(episodes, 1).findViewById(R.id.watch_layout).performClick();
        assertPlays(HOST + "media/episodes/3/2.mp4");
        grant();
        Screens.row(episodes, 1).findViewById(R.id.download_image).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEnqueued(d, "2", HOST + "media/episodes/3/2.mp4");
    }

    @Test
    public void wrestlingShowsItsFieldsPlaysAndDownloads() throws Exception {
        Activity d = details(ListOfWrestlingActivity.class, "Wrestling", 0)[0];
        assertEquals(Arrays.asList("Summer Slam Night", "Championship rematch and a surprise return."),
                Arrays.asList(text(d, R.id.name), text(d, R.id.description)));
        click(d, R.id.watch_layout);
        assertPlays(HOST + "media/wrestling/4.mp4");
        // No permission is granted yet, so the first tap only asks. After granting, the second tap
        // queues the download without any dialog being answered.
        click(d, R.id.download_image);
        assertAsked(d);
        grant();
        click(d, R.id.download_image);
        assertEnqueued(d, "Summer Slam Night", HOST + "media/wrestling/4.mp4");
    }

    @Test
    public void backPressesCountOneTwoThreeOneAndClose() throws Exception {
        for (Activity first : new Activity[]{details(ListOfSeriesActivity.class, "Arabic", 0)[0],
                details(ListOfWrestlingActivity.class, "Wrestling", 0)[0]}) {
            // The counter lives under ads in DataSave, and deleting it starts each screen type's
            // run from 1.
            DataSave.getInstance().deleteValue("ads");
            // Each press on a fresh copy of the screen adds one and finishes that copy. After 3,
            // the next press wraps back to 1.
            for (int expected : new int[]{1, 2, 3, 1}) {
                Activity screen = Screens.open(first.getClass(), first.getIntent());
                screen.onBackPressed();
                assertEquals(expected, DataSave.getInstance().getInt("ads"));
                assertTrue(screen.isFinishing());
            }
        }
    }

    /** Adds three from the list screen ("No" adds nothing), removes the middle, then lists them. */
    private static void favourites(Class<? extends Activity> list, String type, String key, int hubRow)
            throws Exception {
        // Rows 0, 1 and 2 of the list are opened, in that order.
        Activity[] d = details(list, type, 0, 1, 2);
        click(d[0], R.id.add_favo_btn);
        // Answering No leaves the first key, key + 0, unwritten.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(DataSave.getInstance().isKeyExists(key + 0));
        for (Activity a : d) {
            add(a);
            assertEquals(View.GONE, a.findViewById(R.id.add_favo_btn).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.remove_favo_btn).getVisibility());
        }
        // Keys are numbered from 0 in the order of adding, so key + i holds the i-th name.
        String[] names = {text(d[0], R.id.name), text(d[1], R.id.name), text(d[2], R.id.name)};
        for (int i = 0; i < 3; i++) {
            assertTrue(DataSave.getInstance().getString(key + i).contains(names[i]));
        }
        // A fresh screen for the second item shows Remove, so its state comes from storage, not
        // from the earlier screen.
        Activity again = Screens.open(d[1].getClass(), d[1].getIntent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.remove_favo_btn).getVisibility());
        click(again, R.id.remove_favo_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.add_favo_btn).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.remove_favo_btn).getVisibility());
        // Removing index 1 shifts the third item down to key + 1 and deletes key + 2, leaving the
        // keys without a gap.
        assertTrue(DataSave.getInstance().getString(key + 0).contains(names[0]));
        assertTrue(DataSave.getInstance().getString(key + 1).contains(names[2]));
        assertFalse(DataSave.getInstance().isKeyExists(key + 2));
        Screens.open(FavouriteActivity.class, new Intent()).findViewById(hubRow).performClick();
        RecyclerView rows = Screens.follow().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList(names[0], names[2]), Screens.loaded(rows));
    }

    /** A favourite whose name is part of another's is found, added and removed on its own. */
    @Test
    public void favouritesMatchWholeNames() throws Exception {
        Movie ironOrchard = new Movie(), orchard = new Movie();
        Wrestling ironRing = new Wrestling(), ring = new Wrestling();
        ironOrchard.setName("Iron Orchard");
        orchard.setName("Orchard");
        ironRing.setName("Iron Ring");
        // The description contains "The Ring", so the check on Ring's screen also covers text
        // stored beside the name.
        ironRing.setDescription("The Ring returns");
        ring.setName("Ring");
        for (Object[] c : new Object[][]{{DetailsMovieActivity.class, "MoviesFavo", ironOrchard, orchard},
                {DetailsWretlingActivity.class, "WrestlingFavo", ironRing, ring}}) {
            // Each row holds the details screen class, the key prefix, the longer-named item and
            // the shorter-named item whose name is part of it.
            Class<? extends Activity> type = (Class<? extends Activity>) c[0];
            // The longer name is stored first, yet the shorter one's screen must still offer Add.
            add(Screens.open(type, new Intent().putExtra("object", (Serializable) c[2])));
            Activity d = Screens.open(type, new Intent().putExtra("object", (Serializable) c[3]));
            assertEquals(View.VISIBLE, d.findViewById(R.id.add_favo_btn).getVisibility());
            add(d);
            assertTrue(DataSave.getInstance().getString(c[1] + "1").contains(text(d, R.id.name)));
            click(d, R.id.remove_favo_btn);
            answer(DialogInterface.BUTTON_POSITIVE);
            // Removing the short name keeps the longer one at key 0 and drops key 1.
            assertTrue(DataSave.getInstance().getString(c[1] + "0").contains("Iron"));
            assertFalse(DataSave.getInstance().isKeyExists(c[1] + "1"));
        }
    }

    /** Opens the list screen of that type and taps each given row; the details screens opened. */
    private static Activity[] details(Class<? extends Activity> list, String type, int... rows) throws Exception {
        RecyclerView grid = Screens.open(list, new Intent().putExtra("type", type)).findViewById(R.id.recyclerView);
        // The grid must finish loading before its rows can be tapped.
        Screens.loaded(grid);
        Activity[] opened = new Activity[rows.length];
        for (int i = 0; i < rows.length; i++) {
            Screens.row(grid, rows[i]).findViewById(R.id.cell).performClick();
            opened[i] = Screens.follow();
            View best = opened[i].findViewById(R.id.bestmovies_recyclerview);
            if (best != null) {  // it loads, as a user waits, before the next
                Screens.loaded((RecyclerView) best);
            }
        }
        return opened;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void add(Activity details) throws Exception {
        click(details, R.id.add_favo_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work the button posts to the main thread before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rating bar's stars on the server's 0-10 scale. */
    private static float rating(Activity a) {
        RatingBar bar = a.findViewById(R.id.rate);
        // For example, 4.25 of 5 stars gives 4.25 * 10 / 5 = 8.5, and callers accept anything
        // within 0.5 of the expected value.
        return bar.getRating() * 10 / bar.getNumStars();
    }

    private static void assertPlays(String url) {
        Intent player = Screens.started();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(url, player.getDataString());
        assertEquals("video/*", player.getType());
    }

    private static void assertAsked(Activity a) {
        // Exactly one permission, storage write, must be in the last request.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    private static ShadowDownloadManager downloads(Activity a) {
        return shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** None at 0.9 s (closing the dialog takes some ms), then one with that title and address. */
    private static void assertEnqueued(Activity a, String title, String url) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, downloads(a).getRequestCount());
        // Another 200 ms brings the clock to 1.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, downloads(a).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads(a).getRequest(0));
        assertEquals(title, request.getTitle().toString());
        assertEquals(url, request.getUri().toString());
    }
}
