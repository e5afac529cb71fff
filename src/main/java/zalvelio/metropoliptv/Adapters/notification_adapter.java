/*
 * Lists notifications with a title, a body, an image and a time shown relative to now. Images load
 * through Picasso from each notification's image URL. The stored time string is parsed as a number
 * before it is formatted.
 */
package zalvelio.metropoliptv.Adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zalvelio.metropoliptv.Model.Notification;
import zalvelio.metropoliptv.R;

public class notification_adapter extends RecyclerView.Adapter<notification_adapter.notification_viewholder> {

    ArrayList<Notification> notifications;
    Context context;

    public notification_adapter(ArrayList<Notification> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    @NonNull
    @Override
    public notification_viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_layout, parent, false);
        return new notification_viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull notification_viewholder holder, int position) {
        holder.news_title.setText(notifications.get(position).getTitle());
        holder.news_description.setText(notifications.get(position).getBody());
        // Picasso loads the image into the thumbnail again on every bind of the row.
        Picasso.get().load(notifications.get(position).getImageUrl()).into(holder.news_image);
        // The stored time is parsed as milliseconds since the epoch and shown relative to the
        // current time at minute resolution. For example, a value 300000 ms before now reads as
        // five minutes ago. A null or non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        CharSequence date = DateUtils.getRelativeTimeSpanString(Long.parseLong(notifications.get(position).getNotification_time()), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        holder.news_date.setText(date);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    class notification_viewholder extends RecyclerView.ViewHolder {

        TextView news_title, news_description, news_date;
        ImageView news_image;

        public notification_viewholder(@NonNull View itemView) {
            super(itemView);

            news_title = itemView.findViewById(R.id.news_title);
            news_description = itemView.findViewById(R.id.news_description);
            news_date = itemView.findViewById(R.id.news_time);
            news_image = itemView.findViewById(R.id.news_thumbnail);
        }
    }
}
