/*
 * Shows a grid of movies with name, rating and poster, and picks a larger card layout on TVs,
 * devices without a touchscreen, and large screens. A click behaves differently by device. On a
 * TV-like device it builds a direct stream URL from saved portal settings plus the movie's id and
 * container extension, then starts JavaActivity with it. On other devices it serializes the movie
 * with Gson and opens movie_info. Focus changes zoom the card in and out, and filtering is handed
 * to filter_vod together with this adapter.
 */
package zalvelio.metropoliptv.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zalvelio.metropoliptv.Filters.filter_vod;
import zalvelio.metropoliptv.JavaActivity;
import zalvelio.metropoliptv.Model.Movie;
import zalvelio.metropoliptv.R;
import zalvelio.metropoliptv.movie_info;

public class vod_list_adapter extends RecyclerView.Adapter<vod_list_adapter.vod_list_viewholder> implements Filterable {

    Context context;
    public ArrayList<Movie> movies;
    filter_vod filter;
    ArrayList<Movie> filtered_list;
    /**
     * The default shared preferences. The portal address, username and password for the stream URL
     * are read from them at click time, not at construction.
     */
    SharedPreferences prefs;

    public vod_list_adapter(ArrayList<Movie> movies, Context context) {
        this.movies = movies;
        this.context = context;
        // This is the same list object as movies, not a copy, so the filter gets the list the
        // adapter was built with.
        this.filtered_list = this.movies;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @NonNull
    @Override
    public vod_list_viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View i;
        // Either check is enough: a TV, a device without a touchscreen, or a large or xlarge
        // screen gets the large-screen layout.
        if (checkIsTelevision() || isTablet(context)) {
            i= LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_gridlayout_for_large_screens,parent,false);
        } else {
            i= LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_gridlayout,parent,false);
        }

        return new vod_list_viewholder(i);
    }

    @Override
    public void onBindViewHolder(@NonNull  vod_list_viewholder holder, int position) {


        holder.movie_name.setText(movies.get(position).getName());
        holder.movie_rating.setText(movies.get(position).getRating());
        // A null or empty stream_icon URL falls through to the placeholder branch.
        if(this.movies.get(position).getStream_icon()!=null && !this.movies.get(position).getStream_icon().isEmpty()){
            Picasso.get().load(this.movies.get(position).getStream_icon()).into(holder.movie_cover);
        }
        else{
            // Holders are recycled, so a pending Picasso load for an earlier movie could still
            // land in this ImageView. Cancelling it keeps the placeholder in place.
            Picasso.get().cancelRequest(holder.movie_cover);
            holder.movie_cover.setImageResource(R.drawable.no_image_found);
        }



        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The TV check also passes on devices with no touchscreen, so those devices play
                // the stream directly as well.
                if (checkIsTelevision()) {

                    // On TV, play the stream directly instead of opening the info page
                    StringBuffer vod_buffer = new StringBuffer();
                    // The pieces are joined with no separator before "movie/", so the saved portal
                    // address must already end in "/". With portal P/, user U, password W, stream
                    // id 42 and extension mkv, the result is P/movie/U/W/42.mkv. Missing
                    // preferences fall back to empty strings.
                    vod_buffer.append(prefs.getString("streaming_portal_address", "") + "movie/")
                            .append(prefs.getString("username", "") + "/")
                            .append(prefs.getString("password", "") + "/")
                            .append(movies.get(position).getStream_id() + ".")
                            .append(movies.get(position).getContainer_extension());
                    Intent intent = new Intent(context, JavaActivity.class);
                    // JavaActivity receives the finished URL under the key channel_url.
                    intent.putExtra("channel_url", vod_buffer.toString());
                    context.startActivity(intent);

                } else {

                    Intent intent = new Intent(context, movie_info.class);
                    // The full movie goes through Gson as JSON under the key movie_data, for
                    // movie_info to show its details.
                    intent.putExtra("movie_data", new Gson().toJson(movies.get(position)));
                    context.startActivity(intent);

                }
            }
        });


        holder.card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Gaining focus zooms the card in, and losing it zooms the card back out. Each
                    // change loads a fresh animation from resources.
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
                } else {
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return this.movies.size();
    }


    @Override
    public Filter getFilter() {

        // Each call builds a new filter_vod from filtered_list and this adapter and keeps it in
        // the filter field.
        filter = new filter_vod(this.filtered_list, this);

        return filter;
    }

    class vod_list_viewholder extends RecyclerView.ViewHolder{

        TextView movie_name;
        ImageView movie_cover;
        TextView movie_rating;
        CardView card;

        public vod_list_viewholder(@NonNull  View itemView) {
            super(itemView);

            card=itemView.findViewById(R.id.card);
            movie_name=itemView.findViewById(R.id.movie_grid_name);

            movie_rating=itemView.findViewById(R.id.movie_grid_rating);
            movie_cover=itemView.findViewById(R.id.movie_grid_logo);
        }
    }


    /**
     * Counts the device as a TV when the UI mode type is television, or when the system reports no
     * touchscreen feature.
     */
    private boolean checkIsTelevision() {
        if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        } else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            return true;
        }
        return false;
    }

    /**
     * Passes for large and xlarge screens, because the masked screen-size values are ordered from
     * small to xlarge. It is static, so it can be called without an adapter instance.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
