/*
 * Drives the app's screens under Robolectric and checks what each home row, full list, search,
 * sort and tap shows. The name constants hold the expected orders, and rev() flips them for the
 * screens that show an answer backwards. ROWS and SHOWN are parallel, so the i-th home recycler
 * must list SHOWN[i]. The helpers at the bottom open a screen, tap a row, sort, and build
 * synthetic answers: answer() makes items Z1 to Z3 with one key taken from Z2, and object() wraps
 * such an answer under the home's category keys. setUp calls reset() before every test.
 */
package com.syvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syvarel.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.ListView;
import android.widget.TextView;

import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.daimajia.slider.library.SliderLayout;
import com.syvarel.activity.*;
import com.syvarel.model.Movie;
import com.syvarel.model.Series;
import com.syvarel.utility.App;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen and the list screens against stubs/catalogue.json. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    // As the server orders them: films newest first, series oldest first.
    static final String LATEST = "Harbour of Tin|Northbound Static|Iron Orchard|Rangoli Nights|Moss Kingdom|The Salt Road"
            + "|Tin Fox Adventures|Two Kites Over Pune|Paper Comets|Nights of Amber";
    /**
     * The best movies button opens the ten latest plus six more, while the home's best row shows
     * only LATEST.
     */
    static final String FILMS = LATEST + "|Pip and the Cloud Whale|The Spice Courier|The Quiet Ledger|The Lantern Snail"
            + "|Desert Lanterns|Monsoon Ledger";
    /**
     * Each list is split on "|" by split(); the series lists are in server order, which the full
     * series lists show reversed.
     */
    static final String AR = "Harbour of Tin|The Salt Road|Nights of Amber|Desert Lanterns",
            EN = "Northbound Static|Iron Orchard|Paper Comets|The Quiet Ledger",
            HI = "Rangoli Nights|Two Kites Over Pune|The Spice Courier|Monsoon Ledger",
            ANIM = "Moss Kingdom|Tin Fox Adventures|Pip and the Cloud Whale|The Lantern Snail",
            DEMAND = "Caravan of Glass|Bamboo Signal|Lighthouse Debt",
            AR_S = "House of Dates|The Souk Detectives|Minaret Wind", EN_S = "Harbor Lights|Cold Frequency|The Copper Club",
            TR_S = "Bosphorus Letters|Olive Hill|Cappadocia Skies",
            AS_S = "Lanterns of Kyoto Street|Seoul Night Market|Monsoon Academy",
            WRESTLING = "Summer Slam Night|Ring of Dunes|Harbor Brawl 2024|Steel Cage Friday #12",
            CHANNELS = "Syvarel News|Cinema One|Kids Planet|Sport Arena";
    /**
     * The home recyclers in the order of SHOWN: indexes 0 to 9 are the movie and series rows (5 is
     * demand, 1 is the English films row, 8 the Turkish series row), 10 is wrestling and 11 is
     * channels. Several tests depend on these indexes.
     */
    static final int[] ROWS = {R.id.bestmovies_recyclerview, R.id.Hotfilemovies_recyclerview,
            R.id.MoreArabicMoviesRecyclerview, R.id.HindiMoviesRecyclerview, R.id.AnimationMoviesRecyclerview,
            R.id.DemandMoviesRecyclerview, R.id.ArabicSeriesRecyclerview, R.id.EnglishSeriesRecyclerview,
            R.id.TurkishSeriesRecyclerview, R.id.AsianSeriesRecyclerview, R.id.WrestlingSeriesRecyclerview,
            R.id.televisions_recyclerview};
    /**
     * Channels appear reversed on the home row but in server order in their full list.
     */
    static final String[] SHOWN = {LATEST, EN, AR, HI, ANIM, DEMAND, AR_S, EN_S, TR_S, AS_S, WRESTLING, rev(CHANNELS)};

    @Before
    public void setUp() throws Exception {
        // Clears the state left by the previous test.
        reset();
    }

    @Test
    public void homeFillsEveryRow() throws Exception {
        // home() returns only once every row and the slider have loaded.
        Activity home = home();
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(split(SHOWN[i]), names(home, ROWS[i]));
        }
    }

    @Test
    public void homeTapsOpenDetailsOrThePlayer() throws Exception {
        Activity home = home();
        // Index 2 of AR is "Nights of Amber", and index 1 of TR_S is "Olive Hill".
        shows(tap(home, R.id.MoreArabicMoviesRecyclerview, 2), DetailsMovieActivity.class, "Nights of Amber");
        shows(tap(home, R.id.TurkishSeriesRecyclerview, 1), DetailsSeriesActivity.class, "Olive Hill");
        shows(tap(home, R.id.WrestlingSeriesRecyclerview, 0), DetailsWretlingActivity.class, "Summer Slam Night");
        // Row 0 of the reversed channels is "Sport Arena", the fourth channel, hence live/4.
        row(home.findViewById(R.id.televisions_recyclerview), 0).findViewById(R.id.cell).performClick();
        plays("live/4.m3u8");
        // The slides come last first: slide 4 (a series), then slide 3 (a film).
        SliderLayout slider = home.findViewById(R.id.slider);
        // Shows the first two slides in turn and checks each one's image and where a tap on it
        // leads.
        for (int p = 0; p < 2; p++) {
            slider.setCurrentPosition(p, false);
            assertTrue(slider.getCurrentSlider().getUrl().endsWith("/slider/" + (4 - p) + ".jpg"));
            home.findViewById(R.id.slideLayout).performClick();
            shows(follow(), p == 0 ? DetailsSeriesActivity.class : DetailsMovieActivity.class,
                    p == 0 ? "Cold Frequency" : "Two Kites Over Pune");
        }
    }

    @Test
    public void moreButtonsAndTilesOpenTheFullLists() throws Exception {
        Activity home = home();
        // Button id and the full list it opens: the full series lists are reversed against their
        // home rows, the best button gives all of FILMS, and the wrestling tile opens the same
        // list as its more button.
        Object[][] more = {{R.id.btnMoreBestMovies, FILMS}, {R.id.btnMoreHotfileMovies, EN},
                {R.id.btnMoreArabicMovies, AR}, {R.id.btnMoreHindiMovies, HI}, {R.id.btnMoreAnimationMovies, ANIM},
                {R.id.btnMoreDemandMovies, DEMAND}, {R.id.btnMoreArabicSeries, rev(AR_S)},
                {R.id.btnMoreEnglishSeries, rev(EN_S)}, {R.id.btnMoreTurkishSeries, rev(TR_S)},
                {R.id.btnMoreAsianSeries, rev(AS_S)}, {R.id.btnMoreWrestlingSeries, WRESTLING},
                {R.id.btnMoreTelevisions, CHANNELS}, {R.id.wrestling_layout, WRESTLING}};
        // Full lists keyed by title, used again below to check that each picker entry opens the
        // same list.
        Map<String, List<String>> lists = new HashMap<>();
        for (Object[] m : more) {
            View button = home.findViewById((Integer) m[0]);
            button.performClick();
            Activity list = follow();
            // Titled as the home row (or tile) it comes from.
            String title = text(((ViewGroup) (m[0].equals(R.id.wrestling_layout) ? button : button.getParent())).getChildAt(0));
            assertEquals(title, text(list.findViewById(R.id.title_text)));
            lists.put(title, loaded(list.findViewById(R.id.recyclerView)));
            assertEquals(split((String) m[1]), lists.get(title));
        }
        // Each pick of the movies and series tiles opens the list of the same name.
        int picked = 0;
        for (int tile : new int[]{R.id.movies_layout, R.id.series_layout}) {
            home.findViewById(tile).performClick();
            Activity select = follow();
            assertEquals(text(((ViewGroup) home.findViewById(tile)).getChildAt(0)), text(select.findViewById(R.id.title_text)));
            ListView picks = select.findViewById(R.id.list);
            for (int i = 0; i < picks.getCount(); i++, picked++) {
                // Builds the row view and clicks it at position i, which runs the picker's item
                // listener.
                View pick = picks.getAdapter().getView(i, null, picks);
                picks.performItemClick(pick, i, i);
                Activity list = follow();
                assertEquals(text(pick), text(list.findViewById(R.id.title_text)));
                // The pick's label must match the title of a home row, so picker labels and row
                // headers share their strings.
                assertEquals(lists.get(text(pick)), loaded(list.findViewById(R.id.recyclerView)));
            }
        }
        // Six movie kinds plus four series kinds.
        assertEquals(10, picked);
    }

    @Test
    public void movieList() throws Exception {
        // Searches are case-insensitive: "sALT" finds The Salt Road, and "2019" matches on the
        // year.
        Activity a = list(ListOfMoviesActivity.class, "Arabic", AR, "sALT", "The Salt Road", "2019", "Desert Lanterns");
        // Orders after sorting by title, year, added and rating; the list keeps the rating order
        // afterwards.
        sorts(a, "Desert Lanterns|Harbour of Tin|Nights of Amber|The Salt Road",
                "Harbour of Tin|The Salt Road|Desert Lanterns|Nights of Amber", AR,
                "Nights of Amber|Desert Lanterns|The Salt Road|Harbour of Tin");
        // In the rating order, index 1 is Desert Lanterns.
        shows(tap(a, R.id.recyclerView, 1), DetailsMovieActivity.class, "Desert Lanterns");
    }

    @Test
    public void seriesList() throws Exception {
        // The kind "turksh" is spelled as the series picker passes it; in the last sort order,
        // index 2 is Olive Hill.
        Activity a = list(ListOfSeriesActivity.class, "turksh", rev(TR_S), "hILL", "Olive Hill", "2020", "Bosphorus Letters");
        sorts(a, "Bosphorus Letters|Cappadocia Skies|Olive Hill", "Cappadocia Skies|Bosphorus Letters|Olive Hill",
                rev(TR_S), "Cappadocia Skies|Bosphorus Letters|Olive Hill");
        shows(tap(a, R.id.recyclerView, 2), DetailsSeriesActivity.class, "Olive Hill");
    }

    @Test
    public void wrestlingList() throws Exception {
        // "2024-03" finds Harbor Brawl 2024 through its added date, because its name holds only
        // "2024"; the empty final query restores WRESTLING, whose index 3 is Steel Cage Friday
        // #12.
        Activity a = list(ListOfWrestlingActivity.class, "Wrestling", WRESTLING, "RING", "Ring of Dunes", "2024-03", "Harbor Brawl 2024");
        shows(tap(a, R.id.recyclerView, 3), DetailsWretlingActivity.class, "Steel Cage Friday #12");
    }

    @Test
    public void channelList() throws Exception {
        // A null kind, because the channel list is opened without one; row 2 is Kids Planet, the
        // third channel, hence live/3.
        Activity a = list(ListOfChannalsActivity.class, null, CHANNELS, "oNE", "Cinema One");
        row(a.findViewById(R.id.recyclerView), 2).findViewById(R.id.cell).performClick();
        plays("live/3.m3u8");
    }

    /** Z2 lacks the key its parser reads last and is skipped alone; parsers that walk back give Z3 first. */
    @Test
    public void anElementWithAMissingKeyIsSkipped() throws Exception {
        MainActivity home = (MainActivity) home();
        // Each parser is given an answer without the key it reads last, so only Z2 fails, after
        // most of its fields are set.
        home.JSON_PARSE_DATA_AFTER_WEBCALL_LAST_MOVIES(answer("film_type"));
        home.JSON_PARSE_DATA_AFTER_WEBCALL(object(answer("film_type"), "ar en anim indian"));
        home.JSON_PARSE_DATA_AFTER_WEBCALL_Series(object(answer("img_link"), "ar en tr as"));
        home.JSON_PARSE_DATA_AFTER_WEBCALL_Wrestling(answer("created_at"));
        home.JSON_PARSE_DATA_AFTER_WEBCALL_Televisions(answer("tel_link"));
        for (int i = 0; i < ROWS.length; i++) {
            // The demand row is checked separately, because its parser is called only further
            // down.
            if (ROWS[i] != R.id.DemandMoviesRecyclerview) {
                // Forward parsers add Z1 then Z3 to rows 0 to 9, and the home's wrestling and
                // channel parsers walk back, adding Z3 then Z1.
                assertEquals(split(SHOWN[i] + (i < 10 ? "|Z1|Z3" : "|Z3|Z1")), names(home, ROWS[i]));
            }
        }
        home.JSON_PARSE_DATA_AFTER_WEBCALL_Demand_user(answer("created_at"));
        // The demand parser leaves only the new items, not the stub's films followed by them.
        assertEquals(split("Z1|Z3"), names(home, R.id.DemandMoviesRecyclerview));
        // With no searches given, list() just opens the screen and waits for its rows.
        ListOfMoviesActivity movies = list(ListOfMoviesActivity.class, "Arabic", AR);
        movies.JSON_PARSE_DATA_AFTER_WEBCALL(answer("film_type"));
        assertEquals(split(AR + "|Z1|Z3"), names(movies, R.id.recyclerView));
        ListOfSeriesActivity series = list(ListOfSeriesActivity.class, "Arabic", rev(AR_S));
        series.JSON_PARSE_DATA_AFTER_WEBCALL(answer("created_at"));
        assertEquals(split(rev(AR_S) + "|Z3|Z1"), names(series, R.id.recyclerView));
        ListOfWrestlingActivity shows = list(ListOfWrestlingActivity.class, "Wrestling", WRESTLING);
        shows.JSON_PARSE_DATA_AFTER_WEBCALL(answer("created_at"));
        assertEquals(split(WRESTLING + "|Z3|Z1"), names(shows, R.id.recyclerView));
        ListOfChannalsActivity channels = list(ListOfChannalsActivity.class, null, CHANNELS);
        channels.JSON_PARSE_DATA_AFTER_WEBCALL(answer("tel_link"));
        assertEquals(split(CHANNELS + "|Z1|Z3"), names(channels, R.id.recyclerView));
    }

    /** Z2's rating is no number: Z2 alone is skipped, in each parser that reads a rating. */
    @Test
    public void anElementWithABadRatingIsSkipped() throws Exception {
        MainActivity home = (MainActivity) home();
        // answer("-") removes no key, so Z2 becomes bad only through its empty rating.
        JSONArray bad = answer("-");
        bad.getJSONObject(1).put("rating", "");
        home.JSON_PARSE_DATA_AFTER_WEBCALL_LAST_MOVIES(bad);
        home.JSON_PARSE_DATA_AFTER_WEBCALL(object(bad, "ar en anim indian"));
        home.JSON_PARSE_DATA_AFTER_WEBCALL_Series(object(bad, "ar en tr as"));
        home.JSON_PARSE_DATA_AFTER_WEBCALL_Demand_user(bad);
        for (int i = 0; i < 10; i++) {
            // Index 5, the demand row, shows only the new items; every other row keeps its stub
            // items and appends Z1 and Z3.
            assertEquals(split(i == 5 ? "Z1|Z3" : SHOWN[i] + "|Z1|Z3"), names(home, ROWS[i]));
        }
        home.JSON_PARSE_DATA_AFTER_WEBCALL_Slider(bad);
        // The slider parser walks back and appends after the stub's four slides, so index 4 is Z3
        // and index 5 is Z1.
        assertEquals("[Z3, Z1]", Arrays.asList(App.listSlider.get(4).getFilm_name(), App.listSlider.get(5).getFilm_name()) + "");
        ListOfMoviesActivity movies = list(ListOfMoviesActivity.class, "Arabic", AR);
        movies.JSON_PARSE_DATA_AFTER_WEBCALL(bad);
        assertEquals(split(AR + "|Z1|Z3"), names(movies, R.id.recyclerView));
        Activity details = tap(movies, R.id.recyclerView, 0);
        // Copies the details screen's best row before parsing, then expects the same row with Z1
        // and Z3 appended.
        List<String> best = new ArrayList<>(loaded(details.findViewById(R.id.bestmovies_recyclerview)));
        ((DetailsMovieActivity) details).JSON_PARSE_DATA_AFTER_WEBCALL(bad);
        best.addAll(split("Z1|Z3"));
        assertEquals(best, names(details, R.id.bestmovies_recyclerview));
        ListOfSeriesActivity series = list(ListOfSeriesActivity.class, "Arabic", rev(AR_S));
        series.JSON_PARSE_DATA_AFTER_WEBCALL(bad);
        assertEquals(split(rev(AR_S) + "|Z3|Z1"), names(series, R.id.recyclerView));
    }

    /** The home's object answers: a key that is missing, or no object at all, adds to no row. */
    @Test
    public void homeObjectAnswersFillTheRowsOfTheirKeysOnly() throws Exception {
        MainActivity home = (MainActivity) home();
        // A JSON array instead of an object adds nothing to any row.
        home.JSON_PARSE_DATA_AFTER_WEBCALL("[]");
        home.JSON_PARSE_DATA_AFTER_WEBCALL(object(answer("-"), "en"));
        home.JSON_PARSE_DATA_AFTER_WEBCALL_Series(object(answer("-"), "tr"));
        for (int i = 0; i < ROWS.length; i++) {
            // Z2 is kept here because answer("-") removes nothing; only row 1 (key en) and row 8
            // (key tr) grow.
            assertEquals(split(SHOWN[i] + (i == 1 || i == 8 ? "|Z1|Z2|Z3" : "")), names(home, ROWS[i]));
        }
    }

    /** Server down: each home request is tried three times, then says so; so is a list's. */
    @Test
    public void offlineRequestsGiveUpAfterTwoRetries() throws Exception {
        stopServer();
        // Launches the home with the server already stopped, so every request fails to connect.
        MainActivity home = (MainActivity) Start.launch();
        String message = "يوجد مشكلة بالسيرفر سيتم اصلاحها قريبا";
        // Seven toasts, one for each home request once its two retries are spent; idling a further
        // second shows that no late one follows.
        waitFor(() -> ShadowToast.shownToastCount() == 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(7, ShadowToast.shownToastCount());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // An empty slider answer leaves the slider with no slides, and a click on it must start no
        // screen.
        home.JSON_PARSE_DATA_AFTER_WEBCALL_Slider(new JSONArray());  // a slider answer without slides
        home.findViewById(R.id.slideLayout).performClick();
        assertEquals(null, started());
        // A list screen adds an eighth toast with the same text.
        open(ListOfMoviesActivity.class, new Intent().putExtra("type", "Arabic"));
        waitFor(() -> ShadowToast.shownToastCount() == 8);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Closing a screen ends the threads of its request queue. */
    @Test
    public void closedScreensEndTheirRequestThreads() throws Exception {
        // The movie details screen gets a named Movie, while the other screens get a null object
        // or an empty Series.
        Movie movie = new Movie();
        movie.setName("Iron Orchard");
        Object[][] screens = {{MainActivity.class, null}, {ListOfMoviesActivity.class, null},
                {ListOfSeriesActivity.class, null}, {ListOfWrestlingActivity.class, null},
                {ListOfChannalsActivity.class, null}, {DetailsMovieActivity.class, movie},
                {DetailsSeriesActivity.class, new Series()}};
        long before = dispatchers();
        for (Object[] s : screens) {
            Intent intent = new Intent().putExtra("type", "Arabic").putExtra("object", (Serializable) s[1]);
            // Builds, sets up and destroys each screen in turn; if any screen's queue kept its
            // threads, the count would not return to its starting value.
            Robolectric.buildActivity((Class<? extends Activity>) s[0], intent).setup().destroy();
        }
        waitFor(() -> dispatchers() == before);
    }

    static long dispatchers() {
        // Counts the live Volley network dispatcher threads in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** A rating of 10 is the highest, though "10.0" comes before "9.5" as text. */
    @Test
    public void theRatingSortIsNumeric() throws Exception {
        // answer("-") adds Z1 rated "10" and Z2 and Z3 rated "1"; sorting by rating puts the
        // highest first, so Z1 must lead every stub item.
        ListOfMoviesActivity movies = list(ListOfMoviesActivity.class, "Arabic", AR);
        movies.JSON_PARSE_DATA_AFTER_WEBCALL(answer("-"));
        ListOfSeriesActivity series = list(ListOfSeriesActivity.class, "Arabic", rev(AR_S));
        series.JSON_PARSE_DATA_AFTER_WEBCALL(answer("-"));
        for (Activity a : new Activity[]{movies, series}) {
            sort(a, R.id.rating);
            assertEquals("Z1", names(a, R.id.recyclerView).get(0));
        }
    }

    static List<String> split(String names) {
        // The bar is escaped because split takes a regular expression, and a bare "|" would split
        // between every character.
        return Arrays.asList(names.split("\\|"));
    }

    static String rev(String names) {
        List<String> list = new ArrayList<>(split(names));
        Collections.reverse(list);
        return String.join("|", list);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static List<String> names(Activity a, int list) {
        return Screens.names(a.findViewById(list));
    }

    /** The launcher screen once every row and the slider have filled. */
    static Activity home() throws Exception {
        // Waits on each row in ROWS so that callers see every row filled.
        Activity home = Start.launch();
        for (int id : ROWS) {
            loaded(home.findViewById(id));
        }
        // The slider list is checked separately, as it has no row in ROWS.
        waitFor(() -> App.listSlider != null && !App.listSlider.isEmpty());
        return home;
    }

    static Activity tap(Activity a, int list, int i) throws Exception {
        // Clicks the cell view inside row i, which is where the click listener sits, rather than
        // the row itself.
        row(a.findViewById(list), i).findViewById(R.id.cell).performClick();
        return follow();
    }

    static void shows(Activity details, Class<?> type, String name) {
        assertEquals(type, details.getClass());
        assertEquals(name, text(details.findViewById(R.id.name)));
    }

    /** The phone's video player was asked to play the server's link. */
    static void plays(String link) {
        // Rebuilds the expected link by putting the given path in place of "api/" in SERVER; the
        // intents are compared as URI strings, because Intent does not override equals.
        Intent play = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(App.SERVER.replace("api/", link)), "video/*");
        assertEquals(play.toUri(0), started().toUri(0));
    }

    /** Opens a list screen: what it shows, again after a pull, each search (query, names left), and "". */
    static <T extends Activity> T list(Class<T> type, String kind, String shown, String... searches) throws Exception {
        // The kind travels as the "type" extra, as App.launch sends it.
        T a = open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", kind));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(split(shown), loaded(list));
        if (searches.length > 0) {
            // A pull calls the listener when the spinner's animation ends, which Robolectric does not draw.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Every reload installs a new adapter, so waiting for a different, non-empty adapter
            // shows that the refetch has arrived.
            Object before = list.getAdapter();
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.simpleSwipeRefreshLayout))).onRefresh();
            waitFor(() -> list.getAdapter() != before && list.getAdapter().getItemCount() > 0);
            assertEquals(split(shown), Screens.names(list));
            MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
            // Expanding the search item makes its SearchView the one that receives queries.
            item.expandActionView();
            SearchView search = (SearchView) item.getActionView();
            // Arguments come in pairs: a query, then the names it should leave in "|" form; an odd
            // count runs past the end of the array.
            for (int i = 0; i < searches.length; i += 2) {
                // Passing false for submit runs only onQueryTextChange, which is where the
                // filtering happens.
                search.setQuery(searches[i], false);
                assertEquals(split(searches[i + 1]), Screens.names(list));
            }
            search.setQuery("", false);
            assertEquals(split(shown), Screens.names(list));
        }
        return a;
    }

    /** Sorts by title, year, added and rating in turn. */
    static void sorts(Activity a, String... shown) {
        int[] by = {R.id.title, R.id.year, R.id.added, R.id.rating};
        for (int i = 0; i < by.length; i++) {
            sort(a, by[i]);
            assertEquals(split(shown[i]), names(a, R.id.recyclerView));
        }
    }

    /** Taps the sort label, then the item in the menu that pops up. */
    static void sort(Activity a, int by) {
        // The popup opens as the newest window, so its ListView is looked up in the last window
        // view.
        a.findViewById(R.id.spinner).performClick();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = find(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == by) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        // Fails when the popup has no item with that id.
        throw new AssertionError("no sort " + by);
    }

    static ListView find(View view) {
        // A depth-first search that returns the first ListView found, or null if there is none.
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Z1 (rated 10), Z2 without the key 'missing', Z3; every other key any parser reads is "1". */
    static JSONArray answer(String missing) throws Exception {
        JSONArray out = new JSONArray();
        for (int n = 1; n <= 3; n++) {
            JSONObject o = new JSONObject();
            // Sets every key that any parser reads to "1", then puts the item's name under each
            // name key.
            for (String key : ("id description publish_year published_year img_link img_url watch_link watch_url"
                    + " film_cat film_ads film_type created_at tel_link is_film slider_img").split(" ")) {
                o.put(key, "1");
            }
            for (String key : "film_name series_name name tel_name".split(" ")) {
                o.put(key, "Z" + n);
            }
            o.put("rating", n == 1 ? "10" : "1");
            // For Z1 and Z3 this removes a key that no item has, so they stay whole; with "-" as
            // the key, all three items stay whole.
            o.remove(n == 2 ? missing : "");
            out.put(o);
        }
        return out;
    }

    /** The home's object answer: the same answer under each key. */
    static String object(JSONArray answer, String keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String key : keys.split(" ")) {
            // The same JSONArray goes under each key, returned as a string because the home's
            // parsers take a String.
            o.put(key, answer);
        }
        return o.toString();
    }
}
