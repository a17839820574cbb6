package com.syvarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvarel.activity.MainActivity;
import com.syvarel.utility.App;

import contentserver.ContentServer;

import io.paperdb.Paper;

import java.io.File;
import java.net.BindException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the start and the tests share: the content server stand-in on App's address, a clean
 * phone, waiting on the paused main looper, following the screens a tap opens, and reading what a
 * list shows.
 */
public class Screens {

    public static void startServer() throws Exception {
        try {
            ContentServer.ensureStarted(new URL(App.SERVER).getPort(), new File("stubs/catalogue.json"));
        } catch (BindException e) {
            // Started by a test class of another Robolectric sandbox in this JVM: it must answer.
            new URL(App.SERVER + "films").openStream().close();
        }
    }

    /** Stops the content server stand-in: each request then finds no connection. */
    public static void stopServer() throws Exception {
        ContentServer.ensureStarted(new URL(App.SERVER).getPort(), new File("stubs/catalogue.json")).stop();
    }

    /** A phone as after installing: nothing stored, no TV chosen, the default TVs. */
    public static void reset() throws Exception {
        // Started first so the screens opened after the reset find the catalogue.
        startServer();
        // Paper needs init with this test's application before book() works, and each test gets a
        // new application.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        // mTV is static, so without this one test's TV would still be chosen in the next.
        MainActivity.mTV = null;
        // Cleared so the default TVs apply; a test sets its own list after reset().
        System.clearProperty("connectsdk.devices");
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall clock, not the looper's: idle() runs only what is due now, so delayed posts never
        // fire here.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep gives work on other threads time to post its results to the main looper.
            Thread.sleep(50);
        }
    }

    /** Waits until the list shows at least one row, then gives the names it shows. */
    public static List<String> loaded(final RecyclerView list) throws Exception {
        // A list with no adapter yet and an empty list both count as not loaded; an empty
        // catalogue ends in the timeout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return names(list);
    }

    /**
     * setup() runs create, start, post-create, resume and visible, as a launch would.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the app asked to start last, or null. */
    public static Intent started() {
        // Each call takes the intent off Robolectric's queue, so a second call gives the next one
        // or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen that the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws Exception {
        Intent intent = started();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        // The intent must name a component; an implicit intent has none and fails here.
        return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The names that a list's rows show, each row bound as the list binds it. */
    @SuppressWarnings("unchecked")
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(name(row(list, i)));
        }
        return names;
    }

    /** Row i of a list, bound as the list binds it; a tap on its views runs the app's code. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder bound at position i, apart from the views the list lays out, so rows need
        // no layout or scrolling to be read or tapped.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String name(View row) {
        // Rows of different lists keep their name in different views; the first of these ids found
        // in the row wins.
        for (int id : new int[]{R.id.name, R.id.display_name, R.id.nameEpisode}) {
            if (row.findViewById(id) != null) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError("a row without a name");
    }
}
