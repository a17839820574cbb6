/*
 * Exercises the home screen's connect button against a list of three TVs set through a system
 * property: Living Room (no pairing), Bedroom (confirmed on the TV) and Kitchen (PIN code). Each
 * test starts from a reset phone, and the helpers tap the connect button, choose a TV by its
 * position in the picker dialog and press dialog buttons. After each step they run the main
 * looper, so that the tests can check MainActivity.mTV, the connection label's text and colour,
 * and the media sent to the TV.
 */
package com.syvarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.connectsdk.device.ConnectableDevice;
import com.syvarel.activity.MainActivity;
import com.syvarel.utility.App;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** The home screen's TV: picking and pairing a TV, casting to it from every screen, dropping it. */
@RunWith(RobolectricTestRunner.class)
public class TvTest {
    private Activity home;
    /**
     * Kept between connectTo calls, so that a picker that is still showing is reused rather than
     * opened a second time.
     */
    private AlertDialog picker;

    @Before
    public void setUp() throws Exception {
        // reset() clears the connectsdk.devices property, so the TV list has to be set after it
        // and before the app is launched.
        Screens.reset();
        // The order of the entries fixes the picker positions used below: 0 is the TV with no
        // pairing, 1 confirms on the TV, and 2 asks for a code.
        System.setProperty("connectsdk.devices", "Living Room TV,127.0.0.1,NONE;Bedroom TV,127.0.0.2,FIRST_SCREEN;Kitchen TV,127.0.0.3,PIN_CODE");
        home = Start.launch();
    }

    /**
     * idle() runs only the tasks that are already due; a delayed task such as the Bedroom TV's
     * two-second confirmation waits for idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void toggle() {
        home.findViewById(R.id.dlnaConnect).performClick();
        idle();
    }

    /** Picks TV i in the picker, opened with the connect button when it is not open. */
    private ConnectableDevice connectTo(int i) {
        // The connect button opens the picker only while no TV is chosen; with a TV chosen, it
        // drops that TV instead.
        if (picker == null || !picker.isShowing()) {
            toggle();
            picker = ShadowAlertDialog.getLatestAlertDialog();
        }
        ListView list = (ListView) shadowOf(picker).getView();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
        // mTV can be set before the TV is connected, as the Kitchen TV check shows while its code
        // is still outstanding.
        return MainActivity.mTV;
    }

    private void assertState(int text, int color) {
        TextView state = home.findViewById(R.id.connect_state);
        assertEquals(home.getString(text), state.getText().toString());
        // getColor resolves the colour resource to the same ARGB int that getCurrentTextColor
        // returns.
        assertEquals(home.getColor(color), state.getCurrentTextColor());
    }

    private static AlertDialog press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void connectButtonPicksTheTvAndDropsIt() throws Exception {
        toggle();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        ListView list = (ListView) shadowOf(picker).getView();
        List<String> names = new ArrayList<>();
        // Each item's toString() is the TV's friendly name, so this list shows the names as the
        // picker displays them.
        for (int i = 0; i < list.getCount(); i++) names.add(list.getItemAtPosition(i).toString());
        assertEquals("[Living Room TV, Bedroom TV, Kitchen TV]", names.toString());

        ConnectableDevice tv = connectTo(0);
        assertEquals("Living Room TV", tv.getFriendlyName());
        assertTrue(tv.isConnected());
        assertState(R.string.connected, R.color.green);

        toggle();
        assertState(R.string.not_connected, R.color.red);
        assertNull(MainActivity.mTV);
        assertFalse(tv.isConnected());
    }

    @Test
    public void pairingTvsConnectOnceConfirmedOnTheTvOrGivenTheCode() throws Exception {
        connectTo(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertState(R.string.not_connected, R.color.red);
        // Two seconds equals the TV's confirmation delay, so the delayed confirmation runs here
        // and connects the TV.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertState(R.string.connected, R.color.green);
        assertFalse(confirm.isShowing());

        // The Bedroom TV has to be dropped first, or connectTo would find no picker open.
        toggle();
        ConnectableDevice tv = connectTo(2);
        assertFalse(tv.isConnected());
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("4711");
        assertFalse(press(DialogInterface.BUTTON_POSITIVE).isShowing());
        assertTrue(tv.isConnected());
        assertState(R.string.connected, R.color.green);
    }

    @Test
    public void cancelledPairingLeavesTheTvUnconnected() throws Exception {
        // After each cancel, the test idles for three seconds, past the two-second confirmation,
        // to show that a cancelled confirmation never connects the TV later.
        for (int i : new int[]{1, 2}) {
            ConnectableDevice tv = connectTo(i);
            press(DialogInterface.BUTTON_NEGATIVE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse(tv.isConnected());
            assertNull(MainActivity.mTV);
            assertState(R.string.not_connected, R.color.red);
        }
    }

    /** Opens the details screen of a home row's first item; gives its TV button. */
    private static View details(RecyclerView row) throws Exception {
        Screens.loaded(row);
        Screens.row(row, 0).findViewById(R.id.cell).performClick();
        // follow() takes the intent started by the tap and builds that screen, which also removes
        // the intent from the started queue.
        return Screens.follow().findViewById(R.id.tv_btn);
    }

    /** Opens the first Arabic series; gives the TV button of its second episode. */
    private static View episode() throws Exception {
        // The details screen of the first Arabic series fills App.recEpisode, and row 1 of that
        // list is the second episode.
        details(App.recArabicSeries);
        Screens.loaded(App.recEpisode);
        return Screens.row(App.recEpisode, 1).findViewById(R.id.tv_btn);
    }

    private static View channel() throws Exception {
        Screens.loaded(App.recTelevisions);
        return Screens.row(App.recTelevisions, 0).findViewById(R.id.cell);
    }

    private static void assertCast(View button, String url) {
        // Cleared first, so that assertNotNull proves this click, and not an earlier one, created
        // the session.
        MainActivity.launchSession = null;
        button.performClick();
        assertEquals(url, MainActivity.mTV.getPlayingMedia().getUrl());
        assertNotNull(MainActivity.launchSession);
    }

    @Test
    public void castsMoviesShowsEpisodesAndChannelsToTheTv() throws Exception {
        connectTo(0);
        assertCast(channel(), App.listTelevisions.get(0).getUrl());
        Screens.loaded(App.recMovies);
        String movie = App.listMovie.get(0).getUrl();
        assertCast(details(App.recMovies), movie);
        assertCast(details(App.recWrestling), App.listWrestling.get(0).getUrl());
        View episode = episode();
        assertCast(episode, App.listEpisode.get(1).getUrl());
        // Each screen started along the way was consumed by follow(), so a null here means none of
        // the cast taps opened a player on the phone.
        assertNull("nothing opened on the phone", Screens.started());
    }

    @Test
    public void withoutTvDetailsAskToConnect() throws Exception {
        for (View button : new View[]{details(App.recMovies), details(App.recWrestling), episode()}) {
            // The count is read before each tap, so that exactly one toast per tap is expected.
            int shown = ShadowToast.shownToastCount();
            button.performClick();
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(home.getString(R.string.connect_from_home), ShadowToast.getTextOfLatestToast());
        }
    }
}
