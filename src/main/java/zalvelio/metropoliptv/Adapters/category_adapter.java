/*
 * Shows each live category as a card with its name and a round letter icon, and opens the channel
 * list for that category when its card is clicked. The adapter keeps the list and context given by
 * the caller and reads from that same list on every bind, so changes to the list must be reported
 * to the adapter. Focus changes swap the card background, which lets a remote or keyboard move
 * through the list.
 */
package zalvelio.metropoliptv.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

import zalvelio.metropoliptv.Model.category;
import zalvelio.metropoliptv.R;
import zalvelio.metropoliptv.channels_page;

public class category_adapter extends RecyclerView.Adapter<category_adapter.category_viewholder> {
    /**
     * One MATERIAL palette is shared by all rows, but a new random colour is drawn on every bind,
     * so an icon can change colour each time its row is rebound while scrolling.
     */
    private ColorGenerator generator = ColorGenerator.MATERIAL;
    Context context;
    List<category> categoryList;

    public category_adapter(List<category> categoryList, Context context) {
        this.categoryList = categoryList;
        this.context = context;
    }

    @NonNull
    @Override
    public category_adapter.category_viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_layout, parent, false);
        return new category_viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull category_adapter.category_viewholder holder, int position) {
        int color1 = generator.getRandomColor();
        // The icon letter is the character two places after the first "|", so "EN | News" gives
        // 'N'. With no "|", indexOf returns -1 and the letter is the one at index 1. A name too
        // short for the computed index makes charAt throw StringIndexOutOfBoundsException.
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(categoryList.get(position).getCategory_name().charAt(categoryList.get(position).getCategory_name().indexOf("|") + 2)), color1);

        holder.category_name.setText(categoryList.get(position).getCategory_name());
        holder.icon.setImageDrawable(drawable);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category name and id go to channels_page under the keys "category_name" and
                // "category_id", so both keys must match what that activity reads.
                Intent intent = new Intent(context, channels_page.class);
                intent.putExtra("category_name", categoryList.get(position).getCategory_name());
                intent.putExtra("category_id", categoryList.get(position).getCategory_id());
                context.startActivity(intent);
            }
        });

        holder.cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A focused card gets the highlight drawable, and losing focus restores the
                    // transparent list item background.
                    v.setBackground(context.getResources().getDrawable(R.drawable.highlight));
                } else
                    v.setBackground(context.getResources().getDrawable(R.drawable.transparent_list_item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the adapter position, so an id belongs to a slot in the list and not to a
        // category.
        return position;
    }

    class category_viewholder extends RecyclerView.ViewHolder {
        TextView category_name;
        ImageView icon;
        CardView cardView;

        public category_viewholder(@NonNull View itemView) {
            super(itemView);
            category_name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.img);
            cardView = itemView.findViewById(R.id.card);
        }
    }
}
