/*
 * Lists the channels of one live category and plays a tapped one. onCreate registers a local
 * broadcast receiver for the action link, then fetches get_live_streams for the category_id extra
 * through the shared Volley queue. Once the list parses, the adapter is set and the search view is
 * wired to its filter. A broadcast's link extra goes to JavaActivity as channel_url, and the
 * receiver stays registered until onDestroy.
 */
package zalvelio.metropoliptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import zalvelio.metropoliptv.Adapters.channels_list_adapter;
import zalvelio.metropoliptv.Model.channels;

// a live category's channels; a tapped channel's "link" broadcast is played
public class channels_page extends AppCompatActivity {
    RecyclerView channel_list;
    SearchView search;
    SharedPreferences prefs;

    /**
     * LocalBroadcastManager delivers through a message on the main thread, so the player starts
     * shortly after the tap rather than inside it; the test waits for that start.
     */
    BroadcastReceiver link_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the link on unchanged; the test expects the host followed by
            // live/user/password/stream_id.ts.
            startActivity(new Intent(channels_page.this, JavaActivity.class).putExtra("channel_url", intent.getStringExtra("link")));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_page);
        setTitle(getIntent().getStringExtra("category_name"));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        channel_list = findViewById(R.id.list);
        channel_list.setLayoutManager(new LinearLayoutManager(this));
        search = findViewById(R.id.search);
        // Registered before the request is sent, so the receiver is already listening by the time
        // any list can be tapped.
        LocalBroadcastManager.getInstance(this).registerReceiver(link_receiver, new IntentFilter("link"));

        // Without a category_id extra, the query ends in category_id=null, because string
        // concatenation writes null that way.
        StringRequest request = new StringRequest(Request.Method.GET,
                prefs.getString("portal_address", "") + "username=" + prefs.getString("username", "")
                        + "&password=" + prefs.getString("password", "")
                        + "&action=get_live_streams&category_id=" + getIntent().getStringExtra("category_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Refused credentials produce exactly this body; the page then stays empty
                        // and shows no toast.
                        if (s.equals(Variables.errormessage)) return;
                        List<channels> channels;
                        try {
                            channels = new Gson().fromJson(s, new TypeToken<List<channels>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(channels_page.this, "Unable to Fetch Channels", Toast.LENGTH_LONG).show();
                            return;
                        }
                        channels_list_adapter adapter = new channels_list_adapter(channels_page.this, channels);
                        channel_list.setAdapter(adapter);
                        // Search works only from here on: until the list arrives, the search view
                        // has no listener and typing does nothing.
                        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                // Returning false leaves submission to the SearchView's own
                                // handling; filtering already ran as the text changed.
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                // Android's Filter works off the main thread and publishes later,
                                // so the list shrinks after this returns.
                                adapter.getFilter().filter(newText);
                                return true;
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(channels_page.this, "Network Error", Toast.LENGTH_LONG).show();
                    }
                });
        Variables.request_queue(this).add(request);
    }

    @Override
    protected void onDestroy() {
        // Without this, the destroyed page would keep receiving link broadcasts and could still
        // start the player.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(link_receiver);
        super.onDestroy();
    }
}
