/*
 * Lists Movie items in row_movies rows. Tapping a row's cell opens DetailsMovieActivity, with the
 * tapped Movie put into the intent extras under the key "object". Binding loads the poster through
 * Picasso into a 200 by 300 centre crop, shows a placeholder while it loads, and then fills in the
 * name and year.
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
import com.syvarel.activity.DetailsMovieActivity;
import com.syvarel.model.Movie;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Movie> moviesList;
    private Activity context;

    public MoviesAdapter(List<Movie> moviesList, Activity context) {
        this.moviesList = moviesList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_movies, parent, false);
        return new MovieRow(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the anonymous click listener can capture the Movie bound at this
        // position.
        final Movie temp = moviesList.get(position);
        MovieRow row = (MovieRow) holder;
        Picasso.with(context).load(temp.getImage()).resize(200, 300).centerCrop().placeholder(R.drawable.placeholder).into(row.mImage);
        row.mName.setText(temp.getName());
        row.mYear.setText(temp.getYear());
        row.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DetailsMovieActivity.class);
                Bundle mBundle = new Bundle();
                // putSerializable only compiles because Movie is Serializable. The receiving
                // activity must read it back under the same "object" key.
                mBundle.putSerializable("object", temp);
                i.putExtras(mBundle);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads from it.
        return moviesList == null ? 0 : moviesList.size();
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
