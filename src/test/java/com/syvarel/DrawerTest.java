/*
 * Launches the home screen in each test and drives the entries in its navigation drawer header,
 * checking the intents they start, the screens Screens.follow picks up and the dialogs they show.
 * A local GreenMail SMTP server is started before each test and stopped after it, and it receives
 * what the request and report dialogs send. Those mail tests poll until the mail arrives or a
 * toast appears. The language and rating tests read DataSave and Paper storage directly,
 * relaunching or following the home screen between steps.
 */
package com.syvarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.syvarel.activity.*;
import com.syvarel.utility.DataSave;

import io.paperdb.Paper;

import java.time.Duration;

import javax.mail.internet.MimeMessage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** The home screen's drawer entries, language switch, mail dialogs, rating prompt and back. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * The port is read from the mail.smtp.port system property, which the run must set, since a
     * missing property unboxes to null. The server listens only on loopback.
     */
    private final GreenMail mail = new GreenMail(new ServerSetup(Integer.getInteger("mail.smtp.port"), "127.0.0.1", "smtp"));
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Registers the sender account on the local server so mail sent from it is accepted.
        mail.setUser("sender@mail.example", "sender@mail.example", "YOUR_MAIL_PASSWORD");
        mail.start();
        home = Start.launch();
    }

    @After
    public void tearDown() {
        mail.stop();
    }

    /**
     * The drawer entries are views inside navigation header 0, not menu items, so they are looked
     * up there.
     */
    private void click(int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id).performClick();
    }

    private Intent tap(int id) {
        click(id);
        return Screens.started();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void drawerEntriesOpenTheirScreensLinksAndHelp() throws Exception {
        for (int id : new int[]{R.id.position1, R.id.position6, R.id.position7, R.id.contact_fb}) {
            Intent link = tap(id);
            // Action and host are joined into one string so that a mismatch shows both at once.
            assertEquals(Intent.ACTION_VIEW + " www.facebook.com", link.getAction() + " " + link.getData().getHost());
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.syvarel", tap(R.id.position2).getDataString());
        // The share entry wraps a plain-text send intent in a chooser, and the inner intent is
        // read from EXTRA_INTENT.
        Intent chooser = tap(R.id.position4), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.syvarel"));

        click(R.id.position0);
        assertTrue(Screens.follow() instanceof FavouriteActivity);
        for (Object[] p : new Object[][]{{R.id.position5, AboutUsActivity.class, R.string.about_us, R.string.about_us_text},
                {R.id.position10, PrivcyActivity.class, R.string.privacy, R.string.privacy_text},
                {R.id.solving, ProblemAndSolvingActivity.class, R.string.problems_solutions, R.string.problems_solutions_text}}) {
            click((Integer) p[0]);
            Activity page = Screens.follow();
            assertEquals(p[1], page.getClass());
            assertEquals(page.getString((Integer) p[2]), text(page.findViewById(R.id.title_text)));
            assertEquals(page.getString((Integer) p[3]), text(page.findViewById(R.id.text)));
        }

        click(R.id.dlna);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help text is the first child of the dialog's content view.
        assertEquals(home.getString(R.string.dlna_help), text(((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)));
    }

    private void confirmLanguage() {
        click(R.id.position3);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void languageSwitchRestartsHomeInEnglishAndBack() throws Exception {
        assertEquals("ar", DataSave.getInstance().getString("LANGUAGE"));
        assertEquals("سيفاريل", text(home.findViewById(R.id.title)));
        // Switches to English and then back, checking the title after each restart.
        for (String[] step : new String[][]{{"en", "Syvarel"}, {"ar", "سيفاريل"}}) {
            confirmLanguage();
            assertFalse("the book is destroyed", Paper.book().contains("rrate"));
            assertEquals(step[0], DataSave.getInstance().getString("LANGUAGE"));
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            // Masking with flags checks only that both flags are set, whatever other flags the
            // start carries.
            assertEquals(flags, shadowOf(home.getApplication()).peekNextStartedActivity().getFlags() & flags);
            // home now points at the restarted screen, so the next round clicks that screen's
            // drawer.
            home = Screens.follow();
            assertEquals(step[1], text(home.findViewById(R.id.title)));
        }
    }

    @Test
    public void languageYesWithoutStoredLanguageChangesNothing() throws Exception {
        DataSave.getInstance().deleteValue("LANGUAGE");
        confirmLanguage();
        assertNull(Screens.started());
        assertFalse(Paper.book().contains("LANGUAGE"));
        // rrate keeps the 1 stored by the first launch.
        assertEquals("1", DataSave.getInstance().getString("rrate"));
    }

    private Dialog mailDialog(int entry, String typed) {
        click(entry);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(typed);
        dialog.findViewById(R.id.doneBtn).performClick();
        return dialog;
    }

    private Dialog assertMailed(int entry, String subject, int toast, int count) throws Exception {
        Dialog dialog = mailDialog(entry, "Desert Lanterns 2");
        // Mail is sent off the main thread, so this polls. The count is cumulative because both
        // sends in one test reach the same server.
        Screens.waitFor(() -> mail.getReceivedMessages().length == count && !dialog.isShowing());
        MimeMessage sent = mail.getReceivedMessages()[count - 1];
        assertEquals("inbox@mail.example", sent.getAllRecipients()[0].toString());
        assertEquals(subject, sent.getSubject());
        assertEquals("Desert Lanterns 2", sent.getContent().toString().trim());
        assertEquals(home.getString(toast), ShadowToast.getTextOfLatestToast());
        return dialog;
    }

    @Test
    public void requestAndReportDialogsMailTheTypedText() throws Exception {
        assertMailed(R.id.position8, "طلب أضافة عرض جديد", R.string.done_request, 1);
        Dialog report = assertMailed(R.id.position9, "مشكلة جديدة", R.string.report_sent, 2);
        assertEquals(home.getString(R.string.report_title), text(report.findViewById(R.id.title)));
    }

    @Test
    public void requestDialogStaysOpenWhenNothingIsSent() throws Exception {
        Dialog empty = mailDialog(R.id.position8, "");
        // Empty text sends nothing within a second, and the dialog stays open with no toast.
        assertFalse(mail.waitForIncomingEmail(1000, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.isShowing());
        assertNull(ShadowToast.getLatestToast());
        // With the server stopped the send fails, which shows the failed toast and keeps the
        // dialog open.
        mail.stop();
        Dialog failed = mailDialog(R.id.position8, "Moss Kingdom");
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isShowing());
    }

    private boolean prompted() throws Exception {
        // Each call relaunches home, so each call counts as one more launch.
        home = Start.launch();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        return prompt != null && prompt.isShowing();
    }

    private void answer(int button, boolean leaves) {
        press(ShadowAlertDialog.getLatestAlertDialog(), button);
        assertEquals(leaves, home.isFinishing());
    }

    @Test
    public void ratingPromptFromTheSecondLaunchUntilRated() throws Exception {
        assertNull("no prompt on the first launch", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", DataSave.getInstance().getString("rrate"));
        assertTrue(prompted());
        // No keeps home open and stores no rate key, so the prompt returns on the next launch. Yes
        // opens the store page, finishes home and stores rate, after which the prompt no longer
        // appears.
        answer(DialogInterface.BUTTON_NEGATIVE, false);
        assertFalse(DataSave.getInstance().isKeyExists("rate"));
        assertTrue(prompted());
        answer(DialogInterface.BUTTON_POSITIVE, true);
        assertEquals("market://details?id=com.syvarel", Screens.started().getDataString());
        assertTrue(DataSave.getInstance().isKeyExists("rate"));
        assertFalse(prompted());
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() throws Exception {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        Screens.waitFor(() -> drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        // A second of looper time lets the posted frames of the close animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the next frame: the close animation has run its course
        Screens.waitFor(() -> !drawer.isDrawerVisible(GravityCompat.START));
        // The first back only closed the drawer, and the second, with the drawer shut, finishes
        // home.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
