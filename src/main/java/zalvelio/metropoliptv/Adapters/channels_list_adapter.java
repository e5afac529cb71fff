/*
 * Lists live channels with a logo or a letter icon. When a channel is clicked, it builds that
 * channel's stream address from the saved login settings and sends it as a local broadcast with
 * the action "link" and an extra of the same name. Logos load through Picasso from the channel's
 * icon address, and rows without one get a round letter icon. The adapter also returns a Filter
 * built over the list it was given, and it holds helpers that check the device type and the
 * running services.
 */
package zalvelio.metropoliptv.Adapters;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.squareup.picasso.Picasso;

import java.util.List;

import zalvelio.metropoliptv.Filters.filter_channels;
import zalvelio.metropoliptv.Model.channels;
import zalvelio.metropoliptv.R;

public class channels_list_adapter extends RecyclerView.Adapter<channels_list_adapter.channel_list_viewholder> implements Filterable {

    private ColorGenerator generator = ColorGenerator.MATERIAL;

    Context context;
    /**
     * Public, so other code can read or replace the list that binding and getItemCount use.
     */
    public List<channels> channels;
    List<channels> filtered_list;
    SharedPreferences prefs;
    filter_channels filter;

    public channels_list_adapter(Context context, List<channels> channels) {
        this.context = context;
        this.channels = channels;
        // The default shared preferences supply the portal address, username and password that
        // each click reads to build the stream URL.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // filtered_list refers to the same list object as channels. It is the source handed to the
        // filter.
        filtered_list = channels;
    }

    @NonNull
    @Override
    public channels_list_adapter.channel_list_viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_layout, parent, false);
        return new channel_list_viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull channel_list_viewholder holder, @SuppressLint("RecyclerView") int position) {
        holder.channel_name.setText(channels.get(position).getName());

        if (channels.get(position).getStream_icon() != null && !channels.get(position).getStream_icon().isEmpty()) {
            Picasso.get().load(channels.get(position).getStream_icon()).into(holder.channel_logo);
        } else {
            // Cancelling any pending Picasso request for this ImageView stops a load started for
            // an earlier row in this recycled view from replacing the letter icon set below.
            Picasso.get().cancelRequest(holder.channel_logo);
            int color1 = generator.getRandomColor();
            // The letter is taken two characters after the first "|" in the channel name. With no
            // "|", it is the character at index 1.
            TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(channels.get(position).getName().charAt(channels.get(position).getName().indexOf("|") + 2)), color1);
            holder.channel_logo.setImageDrawable(drawable);
        }


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address has the form portal + "live/" + username + "/" + password + "/" +
                // stream id + ".ts". For example, portal P, user U, password W and id 42 give
                // "Plive/U/W/42.ts", so the saved portal address needs its own trailing slash.
                // Settings that are not saved become empty strings.
                StringBuffer url = new StringBuffer();
                url.append(prefs.getString("streaming_portal_address", "") + "live/");
                url.append(prefs.getString("username", "")).append("/");
                url.append(prefs.getString("password", "")).append("/");
                url.append(channels.get(position).getStream_id()).append(".");
                url.append("ts");
                // The URL goes out only through LocalBroadcastManager, so only receivers
                // registered in this app's process for "link" get it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("link").putExtra("link", url.toString()));
            }
        });

        holder.card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackground(context.getResources().getDrawable(R.drawable.highlight));
                } else
                    v.setBackground(context.getResources().getDrawable(R.drawable.transparent_list_item));
            }
        });

    }

    /**
     * Returns true when the UI mode type is television or when the device does not report the
     * touchscreen feature.
     */
    private boolean checkIsTelevision() {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return ((uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION)
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /**
     * Masks the screen size class out of screenLayout and returns true for large and every size
     * above it.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Walks the services that ActivityManager reports and compares each one's class name with the
     * fully qualified name of the given class. Integer.MAX_VALUE asks for the whole list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }


    @Override
    public Filter getFilter() {
        // Each call creates a new filter_channels over filtered_list and this adapter and stores
        // it in the filter field.
        filter = new filter_channels(filtered_list, this);
        return filter;
    }


    class channel_list_viewholder extends RecyclerView.ViewHolder {
        TextView channel_name;
        ImageView channel_logo;
        CardView card;

        public channel_list_viewholder(@NonNull View itemView) {
            super(itemView);
            channel_name = itemView.findViewById(R.id.name);
            channel_logo = itemView.findViewById(R.id.img);
            card = itemView.findViewById(R.id.card);
        }
    }

}
