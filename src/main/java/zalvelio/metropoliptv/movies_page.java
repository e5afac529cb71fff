/*
 * Shows the movies of one category in a three-column grid. Fetching, listing and search are all
 * left to get_videos_against_category. It receives the list, the search view, the stored username
 * and password, and the category_id extra; the portal address is not passed from here.
 */
package zalvelio.metropoliptv;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalvelio.metropoliptv.Network_Operations.get_videos_against_category;

// a movie category's movies, searchable
public class movies_page extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_page);
        setTitle(getIntent().getStringExtra("category_name"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        SearchView search = findViewById(R.id.search);
        new get_videos_against_category(this, list, prefs.getString("username", ""), prefs.getString("password", ""),
                getIntent().getStringExtra("category_id"), search).Call_Api();
    }
}
