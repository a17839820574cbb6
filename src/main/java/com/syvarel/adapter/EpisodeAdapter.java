/*
 * Shows Episode rows from raw_series, each with a text label and three click targets. The download
 * icon passes the episode's url and name to DetailsSeriesActivity.getInstance().downloadSeries.
 * The tv button goes through MainActivity's static mTV and playVideo. The watch area opens
 * App.openPlayer with the url. Clicks reach the other screens only through these static members,
 * so they act on whatever state those classes hold at click time.
 */
package com.syvarel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvarel.R;
import com.syvarel.activity.DetailsSeriesActivity;
import com.syvarel.activity.MainActivity;
import com.syvarel.model.Episode;
import com.syvarel.utility.App;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Episode> episodeList;
    private Activity context;

    public EpisodeAdapter(List<Episode> episodeList, Activity context) {
        this.episodeList = episodeList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_series, parent, false);
        return new MovieRow(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Episode temp = episodeList.get(position);
        // The cast holds because onCreateViewHolder only creates MovieRow.
        MovieRow row = (MovieRow) holder;
        // The label is the name_episode string, a space, then the episode name. For example, a
        // resource value "Episode" and the name "3" give "Episode 3".
        row.nameEpisode.setText(context.getString(R.string.name_episode)+" "+temp.getName());
        row.download_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsSeriesActivity.getInstance().downloadSeries(temp.getUrl(),temp.getName());
            }
        });

        row.tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null mTV shows the connect_from_home toast. A non-null mTV whose
                // isConnected() is false makes this click do nothing.
                if(MainActivity.mTV != null) {
                    if (MainActivity.mTV.isConnected()) {
                        // This reads the list at the bound position instead of the captured temp,
                        // so it uses whatever element sits at that index when the click happens.
                        MainActivity.playVideo(episodeList.get(position).getUrl(), episodeList.get(position).getImg(), context);

                    }
                }
                else {
                    Toast.makeText(context, context.getString(R.string.connect_from_home), Toast.LENGTH_LONG).show();
                }
            }
        });

        row.watch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    App.openPlayer(context, temp.getUrl());


            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never indexes into it.
        return episodeList == null ? 0 : episodeList.size();
    }

    public class MovieRow extends RecyclerView.ViewHolder {
        private TextView nameEpisode;
        private ImageView download_image,tv_btn;
        private LinearLayout watch_layout;

        public MovieRow(View view) {
            super(view);
            download_image = view.findViewById(R.id.download_image);
            tv_btn = view.findViewById(R.id.tv_btn);
            watch_layout = view.findViewById(R.id.watch_layout);
            nameEpisode = view.findViewById(R.id.nameEpisode);
        }
    }
}
