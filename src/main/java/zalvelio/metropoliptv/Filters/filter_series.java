/*
 * Narrows a series list to entries matching a typed query. performFiltering returns the matching
 * subset, or the full list when the query is null or empty, and publishResults hands it to the
 * adapter's seriesArrayList and redraws.
 */
package zalvelio.metropoliptv.Filters;

import android.widget.Filter;

import java.util.ArrayList;

import zalvelio.metropoliptv.Adapters.series_list_adapter;
import zalvelio.metropoliptv.Model.series;

public class filter_series extends Filter {
    ArrayList<series> tobe_filtered_list;
    series_list_adapter adapter;

    public filter_series(ArrayList<series> series, series_list_adapter adapter) {
        this.tobe_filtered_list = series;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResult = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            ArrayList<series> filtered_data = new ArrayList<>();
            String upper_constraint = constraint.toString().toUpperCase();
            for (int i = 0; i < tobe_filtered_list.size(); i++) {
                // Keeps a series whose trimmed name contains the uppercased query, or whose whole
                // name equals the query ignoring case. Unlike the channel filter, inner spaces are
                // kept and no '|' prefix is cut, so "crime" matches a name containing "CRIME".
                if (tobe_filtered_list.get(i).getName().trim().contains(upper_constraint)||tobe_filtered_list.get(i).getName().equalsIgnoreCase(upper_constraint))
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
        adapter.seriesArrayList = (ArrayList<series>) results.values;
        adapter.notifyDataSetChanged();
    }
}
