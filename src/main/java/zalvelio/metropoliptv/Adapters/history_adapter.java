/*
 * Shows saved logins as cards with a username and a date, and logs in again with a stored entry
 * when its card is clicked. Each click builds a login_task from that entry's portal address,
 * username and password and calls Call_Api on it. What happens after that call is up to
 * login_task. Focus toggles a highlight background on the card.
 */
package zalvelio.metropoliptv.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zalvelio.metropoliptv.Model.url_data;
import zalvelio.metropoliptv.Network_Operations.login_task;
import zalvelio.metropoliptv.R;

public class history_adapter extends RecyclerView.Adapter<history_adapter.history_viewholder> {

    /**
     * Each saved entry supplies the username and date shown on the card and the portal address and
     * password used for logging in again.
     */
    ArrayList<url_data> urlData;
    Context context;
    SharedPreferences prefs;

    public history_adapter(ArrayList<url_data> urlData, Context context) {
        this.urlData = urlData;
        this.context = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    @Override
    public history_viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.past_layout, parent, false);
        return new history_viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull history_viewholder holder, int position) {
        holder.past_title.setText(urlData.get(position).getUsername());
        holder.past_date.setText(urlData.get(position).getDate());


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new login_task is made on every click, so repeated clicks start separate
                // calls.
                login_task login_task = new login_task(context, urlData.get(position).getPortal_address(),
                        urlData.get(position).getUsername(), urlData.get(position).getPassword());

                login_task.Call_Api();
            }
        });

        holder.cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the card loses focus, its background is cleared to null instead of being
                // set to the transparent list item drawable used by the other adapters.
                if (hasFocus)
                    v.setBackground(context.getResources().getDrawable(R.drawable.highlight));
                else
                    v.setBackground(null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urlData.size();
    }

    class history_viewholder extends RecyclerView.ViewHolder {
        TextView past_title, past_date;
        CardView cardView;

        public history_viewholder(@NonNull View itemView) {
            super(itemView);
            past_title = itemView.findViewById(R.id.pastTitle);
            past_date = itemView.findViewById(R.id.pastDate);
            cardView = itemView.findViewById(R.id.card);
        }
    }
}
