/*
 * Lists VOD categories as rows, each showing the category name and a round letter icon, and opens
 * movies_page for the chosen category. The constructor keeps the given list and context.
 * onBindViewHolder builds the icon, sets the text and attaches the listeners. A click passes the
 * category name and id to movies_page. Focus swaps the row background between a highlight and a
 * transparent drawable, for remote navigation.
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
import zalvelio.metropoliptv.movies_page;

public class vod_category_adapter extends RecyclerView.Adapter<vod_category_adapter.vod_category_viewholder> {



    Context context;
    List<category> categoryList;

    /**
     * Material palette shared by all rows. A new random colour is drawn on every bind, so a row
     * can change colour when it is rebound after scrolling.
     */
    private ColorGenerator generator = ColorGenerator.MATERIAL;


    public vod_category_adapter(List<category> categoryList, Context context) {
        this.categoryList = categoryList;
        this.context = context;


    }

    @NonNull
    @Override
    public vod_category_viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View i;
        // Every row uses device_list_layout, whatever the screen type.
        i = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_layout, parent, false);

        return new vod_category_viewholder(i);

    }

    @Override
    public void onBindViewHolder(@NonNull vod_category_viewholder holder, int position) {


        int colourvalue = generator.getRandomColor();

        // Initial is the character two places after the "|" separator in the name
        String category_initial = String.valueOf(categoryList.get(position).getCategory_name().charAt(categoryList.get(position).getCategory_name().indexOf("|") + 2));

        // For a name like "EN | Drama", indexOf returns 3 and the initial is the character at
        // index 5, which is 'D'. With no "|" in the name, indexOf returns -1 and the character at
        // index 1 is used. TextDrawable draws the initial inside a circle filled with colourvalue.
        TextDrawable icondrawable = TextDrawable.builder().buildRound(category_initial, colourvalue);

        holder.category_name.setText(categoryList.get(position).getCategory_name());
        holder.icon.setImageDrawable(icondrawable);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // movies_page receives both the display name and the id, under the keys
                // category_name and category_id.
                Intent intent = new Intent(context, movies_page.class);
                intent.putExtra("category_name", categoryList.get(position).getCategory_name());
                intent.putExtra("category_id", categoryList.get(position).getCategory_id());
                context.startActivity(intent);


            }
        });

        holder.card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    // The highlight marks the focused row; losing focus puts back the transparent
                    // list-item drawable.
                    v.setBackground(context.getResources().getDrawable(R.drawable.highlight));
                } else {
                    v.setBackground(context.getResources().getDrawable(R.drawable.transparent_list_item));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return this.categoryList.size();
    }

    /**
     * Returns the position itself as the item id, so ids follow positions rather than the
     * categories they show.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    class vod_category_viewholder extends RecyclerView.ViewHolder {


        TextView category_name;
        ImageView icon;
        CardView card;


        public vod_category_viewholder(@NonNull View itemView) {
            super(itemView);

            category_name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.img);
            card = itemView.findViewById(R.id.card);
        }
    }

}
