/*
 * Logs in against a portal. The constructor prepares a progress dialog and the player_api.php
 * query with the credentials, and Call_Api sends that query as one GET through the shared Volley
 * queue. A reply is accepted only when it parses and its user_info auth equals 1. Then the
 * addresses, credentials and raw reply are saved to default preferences, a new login is added to
 * the history database, and the home screen starts. Refusals and errors close the dialog and show
 * a toast, and nothing is saved.
 */
package zalvelio.metropoliptv.Network_Operations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zalvelio.metropoliptv.MainActivity;
import zalvelio.metropoliptv.Model.db_helper;
import zalvelio.metropoliptv.Model.user_account_detail;
import zalvelio.metropoliptv.Variables;

public class login_task
{
    Context context;
    String host_url, username, password;
    SharedPreferences prefs;
    AlertDialog pd;
    StringBuilder link;

    public login_task(Context context, String host_url, String username, String password)
    {
        this.context = context;
        this.host_url = host_url;
        this.username = username;
        this.password = password;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Cancelable, so the user can dismiss the dialog; the request keeps running and its reply
        // is still handled.
        pd = new SpotsDialog.Builder().setContext(context).setMessage("Logging In").build();
        pd.setCancelable(true);
        link = new StringBuilder();
        // host_url must end with a slash, because player_api.php is appended directly; the
        // credentials go into the query exactly as given, with no encoding.
        link.append(host_url + "player_api.php?username=");
        link.append(username);
        link.append("&password=");
        link.append(password);
    }

    public void Call_Api()
    {
        // log the request without the password
        Log.d("resp", link.toString().replace("&password=" + password, "&password=***"));
        pd.show();
        StringRequest request = new StringRequest(Request.Method.GET, link.toString(),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s)
                    {
                        // Closed before parsing, so refusal, parse failure and success all leave
                        // the dialog down.
                        pd.cancel();
                        try
                        {
                            user_account_detail detail = new Gson().fromJson(s, user_account_detail.class);
                            // Any auth other than 1, including the 0 of a refused login, counts as
                            // a refusal.
                            if (detail.getUser_info().getAuth() != 1)
                            {
                                Toast.makeText(context, "Invalid Username or Password", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "Unable to Login", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // portal_address carries the player_api.php? prefix so other screens can
                        // append username= directly; streaming_portal_address keeps the bare host
                        // for stream URLs such as movie/user/password/id.ext.
                        prefs.edit().putString("portal_address", host_url + "player_api.php?")
                                .putString("streaming_portal_address", host_url)
                                .putString("username", username)
                                .putString("password", password)
                                .putString("profile_json", s)
                                .apply();

                        // the history keeps the host, which is what login_task takes again
                        db_helper db = new db_helper(context);
                        // A row is added only when check_duplicate_url returns false, and it is
                        // stamped with today's date.
                        if (!db.check_duplicate_url(username, password, host_url))
                        {
                            String date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
                            db.insert_url(host_url, username, password, host_url, date);
                        }

                        // apply() updates the preferences in memory at once, so MainActivity reads
                        // the new credentials in its onCreate.
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pd.cancel();
                        Log.d("respo", error.toString());
                        Toast.makeText(context, "Network Error", Toast.LENGTH_LONG).show();
                    }
                });

        // The retry policy set below gives a 30 s timeout and one retry; with the default
        // multiplier of 1 the retry waits 30000 + 30000 × 1 = 60000 ms, so an unanswering host
        // fails after about 90 s.
        RequestQueue requestQueue = Variables.request_queue(context);

        //Setting retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears every cached response of the shared queue, not just this login's.
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }
}
