/*
 * Shows a grid of series, each card holding a name, a rating and a cover image, and opens
 * series_info with the chosen series when a card is clicked. onCreateViewHolder picks a larger
 * card layout when the device is a TV, has no touchscreen, or has a large screen. onBindViewHolder
 * fills each card and attaches its click and focus listeners. Focus changes play zoom animations,
 * so cards respond to remote or keypad navigation. Filtering goes through filter_series, which is
 * given this adapter and the list the adapter was built with.
 */
package zalvelio.metropoliptv.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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

import zalvelio.metropoliptv.Filters.filter_series;
import zalvelio.metropoliptv.Model.series;
import zalvelio.metropoliptv.R;
import zalvelio.metropoliptv.series_info;

public class series_list_adapter extends RecyclerView.Adapter<series_list_adapter.series_list_viewholder> implements Filterable {

    Context context;
    /**
     * Public, so other classes can read or replace it; getItemCount and every bind read it at the
     * time they run.
     */
    public ArrayList<series> seriesArrayList;
    filter_series filter;
    /**
     * The constructor sets this to the very same list object as seriesArrayList, not a copy. If
     * seriesArrayList is later reassigned, this field still points at the original list.
     */
    ArrayList<series> filtered_list;


    public series_list_adapter(ArrayList<series> seriesArrayList, Context context) {
        this.seriesArrayList = seriesArrayList;
        this.context = context;
        this.filtered_list = this.seriesArrayList;
    }

    @NonNull
    @Override
    public series_list_viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View i;
        // Either check is enough for the large layout. A touchscreen phone in normal UI mode with
        // a normal screen size fails both checks and gets movie_gridlayout.
        if (checkIsTelevision() || isTablet(context)) {
            i= LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_gridlayout_for_large_screens,parent,false);
        } else {
            i= LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_gridlayout,parent,false);
        }

        return new series_list_viewholder(i);
    }

    @Override
    public void onBindViewHolder(@NonNull  series_list_viewholder holder, int position) {


        holder.movie_name.setText(seriesArrayList.get(position).getName());
        holder.movie_rating.setText(String.valueOf(seriesArrayList.get(position).getRating()));
        // A null or empty cover URL falls through to the placeholder branch.
        if(this.seriesArrayList.get(position).getCover()!=null && !this.seriesArrayList.get(position).getCover().isEmpty()){
            Picasso.get().load(this.seriesArrayList.get(position).getCover()).into(holder.movie_cover);
        }
        else{
            // Holders are recycled, so a Picasso load started for an earlier item could still
            // finish into this ImageView. Cancelling it keeps that load from overwriting the
            // placeholder.
            Picasso.get().cancelRequest(holder.movie_cover);
            holder.movie_cover.setImageResource(R.drawable.no_image_found);
        }



        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                    intent = new Intent(context, series_info.class);
                    // The whole series object is turned into a JSON string by Gson and stored
                    // under the key series_data for series_info. The item is looked up by the
                    // position passed to this bind.
                    intent.putExtra("series_data", new Gson().toJson(seriesArrayList.get(position)));
                    context.startActivity(intent);

            }
        });


        // Gaining focus, as from a D-pad, zooms the card in, and losing it zooms the card back
        // out. Each change loads a fresh animation from resources.
        holder.card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
                } else {
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return this.seriesArrayList.size();
    }


    @Override
    public Filter getFilter() {

        // Each call builds a new filter_series from filtered_list and this adapter and keeps it in
        // the filter field.
        filter = new filter_series(this.filtered_list, this);

        return filter;
    }

    class series_list_viewholder extends RecyclerView.ViewHolder{

        TextView movie_name;
        ImageView movie_cover;
        TextView movie_rating;
        CardView card;

        public series_list_viewholder(@NonNull  View itemView) {
            super(itemView);

            card=itemView.findViewById(R.id.card);
            movie_name=itemView.findViewById(R.id.movie_grid_name);

            movie_rating=itemView.findViewById(R.id.movie_grid_rating);
            movie_cover=itemView.findViewById(R.id.movie_grid_logo);
        }
    }


    /**
     * Counts the device as a TV when the UI mode type is television, or when the system reports no
     * touchscreen feature. Remote-only or keyboard-only devices therefore also count.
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
     * Masks screenLayout down to its size bucket and passes for large and xlarge screens, because
     * those size constants are ordered from small to xlarge.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }




}
