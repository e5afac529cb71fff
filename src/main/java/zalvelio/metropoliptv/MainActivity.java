/*
 * Builds the home screen around one RecyclerView that shows whichever kind of category was asked
 * for last. onCreate reads the credentials and portal address from default preferences once, and
 * every request this screen makes reuses them. get_category_task fetches the live TV categories
 * both at start and on the live TV button. Movie and series categories go through get_categories,
 * which sends a GET through the shared Volley queue and swaps the list's adapter when a list
 * arrives. The options menu opens three dialogs and the notifications screen.
 */
package zalvelio.metropoliptv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import zalvelio.metropoliptv.Adapters.series_category_adapter;
import zalvelio.metropoliptv.Adapters.vod_category_adapter;
import zalvelio.metropoliptv.Fragments.app_info_dialog;
import zalvelio.metropoliptv.Fragments.developer_info_dialog;
import zalvelio.metropoliptv.Fragments.profile_dialog;
import zalvelio.metropoliptv.Model.category;
import zalvelio.metropoliptv.Network_Operations.get_category_task;

// the home screen: live TV, movie and series categories
public class MainActivity extends AppCompatActivity {
    /**
     * All three kinds share this list, and each reply that parses replaces the adapter, so when
     * requests overlap the reply that arrives last decides what is shown.
     */
    RecyclerView category_list;
    ProgressBar pbar;
    SharedPreferences prefs;
    /**
     * These are copied from preferences in onCreate only, so a login saved later is not seen until
     * this activity is created again.
     */
    String username, password, portal_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");
        portal_address = prefs.getString("portal_address", "");
        category_list = findViewById(R.id.category_list);
        pbar = findViewById(R.id.pbar);

        findViewById(R.id.live_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new get_category_task(MainActivity.this, category_list, username, password, pbar, portal_address).Call_Api();
            }
        });
        findViewById(R.id.movies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_categories("get_vod_categories");
            }
        });
        findViewById(R.id.series).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_categories("get_series_categories");
            }
        });

        // Requests the live categories as soon as the screen opens, without waiting for a tap.
        new get_category_task(this, category_list, username, password, pbar, portal_address).Call_Api();
    }

    // movie and series categories, as get_category_task does for live TV
    void get_categories(String action) {
        // The bar is shown before the request and hidden first thing in both listeners, whatever
        // the reply.
        pbar.setVisibility(View.VISIBLE);
        // portal_address already ends in player_api.php?, so the query starts directly with
        // username; for get_series_categories the URL ends in &action=get_series_categories.
        StringRequest request = new StringRequest(Request.Method.GET,
                portal_address + "username=" + username + "&password=" + password + "&action=" + action,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        pbar.setVisibility(View.GONE);
                        // The portal sends exactly this body for refused credentials; the screen
                        // then stays as it was and shows no message, which the refused-credentials
                        // test expects.
                        if (s.equals(Variables.errormessage)) return;
                        List<category> categories;
                        try {
                            // A body that is not a JSON array, such as an HTML page, throws
                            // JsonSyntaxException here, so only the toast is shown and the old
                            // adapter stays.
                            categories = new Gson().fromJson(s, new TypeToken<List<category>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(MainActivity.this, "Unable to Fetch Categories", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Only get_vod_categories picks the movie adapter; any other action, in
                        // practice get_series_categories, gets the series adapter.
                        if (action.equals("get_vod_categories"))
                            category_list.setAdapter(new vod_category_adapter(categories, MainActivity.this));
                        else
                            category_list.setAdapter(new series_category_adapter(categories, MainActivity.this));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pbar.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, "Network Error", Toast.LENGTH_LONG).show();
                    }
                });
        // Goes through the app-wide queue from Variables, so a request starts no new dispatcher
        // threads.
        Variables.request_queue(this).add(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true at the end; unknown ids return whatever the superclass
        // decides.
        if (item.getItemId() == R.id.profile)
            new profile_dialog().show(getSupportFragmentManager(), "profile");
        else if (item.getItemId() == R.id.app_info)
            new app_info_dialog().show(getSupportFragmentManager(), "app_info");
        else if (item.getItemId() == R.id.developer_info)
            new developer_info_dialog().show(getSupportFragmentManager(), "developer_info");
        else if (item.getItemId() == R.id.notifications)
            startActivity(new Intent(this, notifications_page.class));
        else
            return super.onOptionsItemSelected(item);
        return true;
    }
}
