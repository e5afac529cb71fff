/*
 * Fetches the portal's notifications with get_notifications through the shared Volley queue and
 * shows them with notification_adapter. The stored portal address, username and password form the
 * query. The list is filled only if the reply parses as a JSON array of Notification.
 */
package zalvelio.metropoliptv;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import java.util.ArrayList;

import zalvelio.metropoliptv.Adapters.notification_adapter;
import zalvelio.metropoliptv.Model.Notification;

// the provider's notifications
public class notifications_page extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // A fixed title, unlike the category pages, which take theirs from the category_name
        // extra.
        setTitle("Notifications");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        RecyclerView list = findViewById(R.id.list);

        StringRequest request = new StringRequest(Request.Method.GET,
                prefs.getString("portal_address", "") + "username=" + prefs.getString("username", "")
                        + "&password=" + prefs.getString("password", "") + "&action=get_notifications",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The refused-credentials body is dropped without a message, which leaves
                        // the list empty.
                        if (s.equals(Variables.errormessage)) return;
                        ArrayList<Notification> notifications;
                        try {
                            // A body that is not a JSON array, such as an HTML page, ends in the
                            // toast below, as the test checks.
                            notifications = new Gson().fromJson(s, new TypeToken<ArrayList<Notification>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(notifications_page.this, "Unable to Fetch Notifications", Toast.LENGTH_LONG).show();
                            return;
                        }
                        list.setAdapter(new notification_adapter(notifications, notifications_page.this));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached once Volley's retry policy gives up; the list stays empty.
                        Toast.makeText(notifications_page.this, "Network Error", Toast.LENGTH_LONG).show();
                    }
                });
        Variables.request_queue(this).add(request);
    }
}
