/*
 * Narrows a movie list to entries matching a typed query. performFiltering returns the matching
 * subset or, for a null or empty query, the whole list, and publishResults stores it in the
 * adapter's movies field and redraws.
 */
package zalvelio.metropoliptv.Filters;

import android.widget.Filter;

import java.util.ArrayList;

import zalvelio.metropoliptv.Adapters.vod_list_adapter;
import zalvelio.metropoliptv.Model.Movie;

public class filter_vod extends Filter {
    ArrayList<Movie> tobe_filtered_list;
    vod_list_adapter adapter;

    public filter_vod(ArrayList<Movie> movies, vod_list_adapter vodListAdapter) {
        this.tobe_filtered_list=movies;
        this.adapter=vodListAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResult = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            ArrayList<Movie> filtered_data = new ArrayList<>();
            String upper_constraint = constraint.toString().toUpperCase();
            for (int i = 0; i < tobe_filtered_list.size(); i++) {
                // Keeps a movie if its trimmed name contains the uppercased query, if the text
                // after the first '|' equals the query ignoring case, or if the trimmed name
                // starts with the uppercased query. E.g. "EN| Heat" with query "heat" fails the
                // first test, since it holds "Heat" and not "HEAT", but passes the second.
                if (tobe_filtered_list.get(i).getName().trim().contains(upper_constraint)||tobe_filtered_list.get(i).getName().substring(tobe_filtered_list.get(i).getName().indexOf("|") + 1).trim().equalsIgnoreCase(upper_constraint)||tobe_filtered_list.get(i).getName().trim().startsWith(upper_constraint))
                    filtered_data.add(tobe_filtered_list.get(i));
            }

            filterResult.values = filtered_data;
            filterResult.count = filtered_data.size();

        } else {
            filterResult.values = tobe_filtered_list;
            filterResult.count = tobe_filtered_list.size();

        }

        return filterResult;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.movies = (ArrayList<Movie>) results.values;
        adapter.notifyDataSetChanged();
    }
}
