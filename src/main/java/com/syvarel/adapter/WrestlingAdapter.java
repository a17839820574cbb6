/*
 * Lists Wrestling items using the shared row_movies layout with poster, name and year. A tap on a
 * row's cell starts DetailsWretlingActivity, with the tapped Wrestling item placed in the intent
 * extras under the key "object". Posters go through Picasso, which loads them asynchronously,
 * scales and crops them to 200 by 300 pixels, and shows the placeholder drawable meanwhile.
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
import com.syvarel.activity.DetailsWretlingActivity;
import com.syvarel.model.Wrestling;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WrestlingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Wrestling> wrestlingList;
    private Activity context;

    public WrestlingAdapter(List<Wrestling> wrestlingList, Activity context) {
        this.wrestlingList = wrestlingList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_movies, parent, false);
        return new MovieRow(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the anonymous listener below can capture this row's Wrestling item.
        final Wrestling temp = wrestlingList.get(position);
        MovieRow row = (MovieRow) holder;
        Picasso.with(context).load(temp.getImage()).resize(200, 300).centerCrop().placeholder(R.drawable.placeholder).into(row.mImage);
        row.mName.setText(temp.getName());
        row.mYear.setText(temp.getYear());
        row.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DetailsWretlingActivity.class);
                Bundle mBundle = new Bundle();
                // Wrestling must be Serializable for this call to compile, and
                // DetailsWretlingActivity has to read the extra back with the same "object" key.
                mBundle.putSerializable("object", temp);
                i.putExtras(mBundle);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called against it.
        return wrestlingList == null ? 0 : wrestlingList.size();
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
