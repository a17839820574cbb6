/*
 * Lists Series items using the same row_movies layout as the movie lists. Tapping a row's cell
 * starts DetailsSeriesActivity, with the tapped Series stored in the intent extras under the key
 * "object". Each bind loads the poster through Picasso, scaled and centre-cropped to 200 by 300
 * with a placeholder until it loads, and sets the name and year text.
 */
package com.syvarel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarel.R;
import com.syvarel.activity.DetailsSeriesActivity;
import com.syvarel.model.Series;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Series> seriesList;
    private Activity context;

    public SeriesAdapter(List<Series> seriesList, Activity context) {
        this.seriesList = seriesList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_movies, parent, false);
        return new MovieRow(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener created below captures the Series for this row.
        final Series temp = seriesList.get(position);
        MovieRow row = (MovieRow) holder;
        Picasso.with(context).load(temp.getImage()).resize(200, 300).centerCrop().placeholder(R.drawable.placeholder).into(row.mImage);
        row.mName.setText(temp.getName());
        row.mYear.setText(temp.getYear());
        row.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DetailsSeriesActivity.class);
                Bundle mBundle = new Bundle();
                // Series must be Serializable for this call, and the detail screen has to read the
                // extra back under the same "object" key.
                mBundle.putSerializable("object", temp);
                i.putExtras(mBundle);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind ever indexes into it.
        return seriesList == null ? 0 : seriesList.size();
    }

    public class MovieRow extends RecyclerView.ViewHolder {
        private TextView mName, mYear;
        private ImageView mImage;
        private LinearLayout layout;

        public MovieRow(View view) {
            super(view);
            mName = view.findViewById(R.id.name);
            mYear = view.findViewById(R.id.year);
            mImage = view.findViewById(R.id.image);
            layout = view.findViewById(R.id.cell);
        }
    }
}
