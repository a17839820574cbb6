package com.syvarel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the start and the tests share: the content server stand-in on App's address, waiting for
 * answers on the paused main looper, and reading what a list shows.
 */
public class Screens {

    public static void startServer() throws Exception {
        ContentServer.ensureStarted(8787, new File("stubs/catalogue.json"));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /** The names that a list's rows show, each row bound as the list binds it. */
    @SuppressWarnings("unchecked")
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View name = holder.itemView.findViewById(R.id.name);
            if (name == null) {
                name = holder.itemView.findViewById(R.id.display_name);
            }
            if (name == null) {
                name = holder.itemView.findViewById(R.id.nameEpisode);
            }
            names.add(((TextView) name).getText().toString());
        }
        return names;
    }
}
