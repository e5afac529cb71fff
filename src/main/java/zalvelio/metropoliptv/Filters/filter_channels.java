/*
 * Narrows a channel list to those matching a typed query. performFiltering builds the matching
 * subset, or returns the full list for a null or empty query, and publishResults puts that list
 * into the adapter's channels field and redraws it.
 */
package zalvelio.metropoliptv.Filters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import zalvelio.metropoliptv.Adapters.channels_list_adapter;
import zalvelio.metropoliptv.Model.channels;

public class filter_channels extends Filter {
    List<channels> tobe_filtered_list;
    channels_list_adapter adapter;

    public filter_channels(List<channels> matches, channels_list_adapter adapter) {
        this.tobe_filtered_list = matches;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResult = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            List<channels> filtered_data = new ArrayList<>();
            String upper_constraint = constraint.toString().toUpperCase();
            for (int i = 0; i < tobe_filtered_list.size(); i++) {
                // Keeps a channel if its whitespace-stripped name contains the uppercased query,
                // or if the text after the first '|' equals the query ignoring case; with no '|'
                // that text is the whole name, since indexOf gives -1. E.g. "news" becomes "NEWS",
                // which is found in "UK| NEWS 24" once it is stripped to "UK|NEWS24".
                if (tobe_filtered_list.get(i).getName().replaceAll("\\s+", "").contains(upper_constraint)||tobe_filtered_list.get(i).getName().substring(tobe_filtered_list.get(i).getName().indexOf("|") + 1).trim().equalsIgnoreCase(upper_constraint))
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
        adapter.channels = (List<channels>) results.values;
        adapter.notifyDataSetChanged();
    }
}
