/*
 * Launches the app as a user would and reports what its home screen shows once loaded. launch()
 * resolves the launcher activity from the manifest and builds it through setup(), and
 * collectRows() gathers the home screen's RecyclerViews into a list that start() then waits on,
 * reads and draws. The content server must be running before launch() so that the rows can fill;
 * TvTest also reuses launch() to open the home screen.
 */
package com.syvarel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the content server stand-in with the sample catalogue, then the app's launcher
 * screen as a user opens it; prints each home row's title and items and saves a screenshot to
 * target/home.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
public class Start {

    @Test
    public void start() throws Exception {
        Screens.startServer();
        final Activity home = launch();
        final List<RecyclerView> rows = new ArrayList<>();
        collectRows(home.getWindow().getDecorView(), rows);
        // waitFor idles the main looper between checks, so loads posted back to the main thread
        // get to run; a row that stays empty makes it fail after ten seconds.
        Screens.waitFor(() -> {
            for (RecyclerView row : rows) {
                if (row.getAdapter().getItemCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        for (RecyclerView row : rows) {
            // The title is taken as the first child of the first child of the row's parent; a home
            // row laid out any other way makes these casts fail.
            TextView title = (TextView) ((ViewGroup) ((ViewGroup) row.getParent()).getChildAt(0)).getChildAt(0);
            System.out.println(title.getText() + ": " + String.join(" | ", Screens.names(row)));
        }
        View decor = home.getWindow().getDecorView();
        // The decor view's size comes from the layout that setup() ran under the 411dp by 1400dp
        // qualifiers, so the whole home screen fits in one bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must already exist, as it does
        // after a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    /** Opens the activity that the manifest names as the launcher. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line would then throw.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvarel");
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the view tree depth first and collects the RecyclerViews in layout order. It does not
     * descend into a RecyclerView it has already collected, and it skips a NavigationView
     * entirely, because a NavigationView holds its own RecyclerView for the drawer menu.
     */
    private static void collectRows(View view, List<RecyclerView> rows) {
        if (view instanceof NavigationView) {
            return;
        }
        if (view instanceof RecyclerView) {
            rows.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }
}
