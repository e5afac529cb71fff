/*
 * Lists the series of one category in a three-column grid and lets the search view filter them.
 * onCreate sends get_series for the category_id extra, with the stored portal address and
 * credentials, through the shared Volley queue. A reply that parses as a JSON array becomes a
 * series_list_adapter. Only then does the search view get a listener that passes each text change
 * to the adapter's filter.
 */
package zalvelio.metropoliptv;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import zalvelio.metropoliptv.Adapters.series_list_adapter;
import zalvelio.metropoliptv.Model.series;

// a series category's series, searchable
public class series_page extends AppCompatActivity {
    RecyclerView series_list;
    SearchView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_page);
        setTitle(getIntent().getStringExtra("category_name"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        series_list = findViewById(R.id.list);
        // Three columns, the same grid movies_page uses.
        series_list.setLayoutManager(new GridLayoutManager(this, 3));
        search = findViewById(R.id.search);

        // Without a category_id extra, the query ends in category_id=null, because string
        // concatenation writes null that way.
        StringRequest request = new StringRequest(Request.Method.GET,
                prefs.getString("portal_address", "") + "username=" + prefs.getString("username", "")
                        + "&password=" + prefs.getString("password", "")
                        + "&action=get_series&category_id=" + getIntent().getStringExtra("category_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Exactly the refused-credentials body: the grid stays empty and no toast
                        // is shown.
                        if (s.equals(Variables.errormessage)) return;
                        ArrayList<series> list;
                        try {
                            // An HTML page or a JSON object throws JsonSyntaxException here and
                            // ends in the toast; the test checks the HTML case.
                            list = new Gson().fromJson(s, new TypeToken<ArrayList<series>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(series_page.this, "Unable to Fetch Series", Toast.LENGTH_LONG).show();
                            return;
                        }
                        series_list_adapter adapter = new series_list_adapter(list, series_page.this);
                        series_list.setAdapter(adapter);
                        // Before this point, typing in the search view has no effect because it
                        // has no listener yet.
                        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                // Returning false leaves submission to the SearchView's default
                                // handling; filtering already ran on each change.
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                // Android's Filter runs asynchronously, so the grid updates after
                                // this returns.
                                adapter.getFilter().filter(newText);
                                return true;
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shown once Volley's retry policy gives up; the grid stays empty.
                        Toast.makeText(series_page.this, "Network Error", Toast.LENGTH_LONG).show();
                    }
                });
        Variables.request_queue(this).add(request);
    }
}
