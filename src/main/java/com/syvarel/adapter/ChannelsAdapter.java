/*
 * Binds a list of Channels into rows inflated from row_channel, one row for each list element.
 * Each bind sets the channel name and loads the image through Picasso when there is one. It also
 * puts a click listener on the row's cell that passes the channel's url and image to App.play,
 * together with the hosting Activity.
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
import com.syvarel.model.Channels;
import com.syvarel.utility.App;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Channels> mChannels;
    private Activity context;

    public ChannelsAdapter(List<Channels> mChannels, Activity context) {
        this.mChannels = mChannels;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_channel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Channels temp = mChannels.get(position);
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mChannelName.setText(temp.getName());

        try {
            // A null or empty image string skips the Picasso call. Any exception thrown while
            // starting the load is printed and swallowed, so a bad image entry does not stop the
            // click listener below from being set.
            if (temp.getImage() != null && !temp.getImage().isEmpty()) {
                Picasso.with(context).load(temp.getImage()).resize(200, 200).centerCrop().placeholder(R.drawable.tv).into(viewHolder.mImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    App.play(context, temp.getUrl(), temp.getImage());


            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never reads from it.
        return mChannels == null ? 0 : mChannels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mChannelName;
        ImageView mImageView;
        LinearLayout mLinearLayout;

        public ViewHolder(View view) {
            super(view);
            mLinearLayout = view.findViewById(R.id.cell);
            mChannelName = view.findViewById(R.id.display_name);
            mImageView = view.findViewById(R.id.imageView);
        }
    }


}
