/*
 * Displays Movie rows from row_movies with a poster, name and year, and sets no click handling.
 * The poster goes through Picasso, which loads it asynchronously, scales it to fill 200 by 300
 * pixels and crops the overflow, and shows the placeholder drawable until the image arrives.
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

import com.syvarel.R;
import com.syvarel.model.Movie;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotFileMoviesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Movie> moviesList;
    private Activity context;

    public HotFileMoviesAdapter(List<Movie> moviesList, Activity context) {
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
        Movie movie = moviesList.get(position);
        // The cast holds because onCreateViewHolder only creates MovieRow, the adapter's single
        // view type.
        MovieRow row = (MovieRow) holder;
        Picasso.with(context).load(movie.getImage()).resize(200, 300).centerCrop().placeholder(R.drawable.placeholder).into(row.mImage);
        row.mName.setText(movie.getName());
        row.mYear.setText(movie.getYear());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called against it.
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
