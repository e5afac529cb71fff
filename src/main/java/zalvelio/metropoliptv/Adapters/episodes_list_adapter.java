/*
 * Lists a series' episodes by title and air date and starts playback of an episode when its row is
 * clicked. The click builds a series stream URL from the saved portal address, username and
 * password plus the episode's id and container extension. It then passes that URL to JavaActivity
 * as the "channel_url" extra. Focus changes swap the row background for remote or keyboard
 * navigation.
 */
package zalvelio.metropoliptv.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zalvelio.metropoliptv.JavaActivity;
import zalvelio.metropoliptv.Model.Episodes;
import zalvelio.metropoliptv.R;

public class episodes_list_adapter extends RecyclerView.Adapter<episodes_list_adapter.episodes_list_viewholder> {

    Context context;
    List<Episodes> episodes;
    SharedPreferences prefs;

    public episodes_list_adapter(List<Episodes> episodes, Context context) {
        this.episodes = episodes;
        this.context = context;
        // The preferences are read again on each click, so a login saved after construction is
        // used on the next click.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    @Override
    public episodes_list_viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_layout, parent, false);
        return new episodes_list_viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull episodes_list_viewholder holder, int position) {
        holder.releasedate.setText(episodes.get(position).getAir_date());
        holder.name.setText(episodes.get(position).getTitle());

        holder.episode_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer url = new StringBuffer();
                // The address has the form portal + "series/" + username + "/" + password + "/" +
                // id + "." + extension. For example, portal P, user U, password W, id 7 and
                // extension mkv give "Pseries/U/W/7.mkv". Settings that are not saved become empty
                // strings.
                url.append(prefs.getString("streaming_portal_address", "") + "series/");
                url.append(prefs.getString("username", "")).append("/");
                url.append(prefs.getString("password", "")).append("/");
                url.append(episodes.get(position).getId()).append(".");
                url.append(episodes.get(position).getContainer_extension());
                Intent intent = new Intent(context, JavaActivity.class);
                intent.putExtra("channel_url", url.toString());
                // The stored context starts JavaActivity, so it should be an Activity. Starting
                // from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which this
                // intent does not set.
                context.startActivity(intent);
            }
        });

        holder.episode_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A focused row gets the highlight drawable, and losing focus restores the
                    // transparent list item background.
                    v.setBackground(context.getResources().getDrawable(R.drawable.highlight));
                } else {
                    v.setBackground(context.getResources().getDrawable(R.drawable.transparent_list_item));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    class episodes_list_viewholder extends RecyclerView.ViewHolder {

        TextView name, releasedate, duration;
        ImageView cover_image;
        RelativeLayout episode_card;

        public episodes_list_viewholder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.episode_title);
            releasedate = itemView.findViewById(R.id.episode_releasedate);
            cover_image = itemView.findViewById(R.id.episode_image);
            duration = itemView.findViewById(R.id.episode_duration);
            episode_card = itemView.findViewById(R.id.episode_card);
        }
    }
}
