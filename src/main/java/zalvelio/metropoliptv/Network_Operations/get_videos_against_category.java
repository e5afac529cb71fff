/*
 * Loads the video-on-demand streams of one category, lists them in a RecyclerView with live search
 * filtering, and announces a playable URL for the first movie. The constructor reads the portal
 * address from the default SharedPreferences and builds the request URL. Call_Api shows the
 * spinner dialog and queues a GET request; both listeners cancel the dialog. On a non-empty list
 * the first movie's stream URL is sent as a local broadcast, then a new vod_list_adapter is
 * installed and the SearchView is wired to its filter.
 */
package zalvelio.metropoliptv.Network_Operations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import zalvelio.metropoliptv.Adapters.vod_list_adapter;
import zalvelio.metropoliptv.Model.Movie;
import zalvelio.metropoliptv.Variables;

public class get_videos_against_category
{
    SharedPreferences prefs;
    Context context;
    RecyclerView movie_list;
    ArrayList<Movie> movies;
    String username, password, category_id;
    SearchView search_vod;
    AlertDialog pd;
    StringBuilder link;


    /**
     * The request URL uses the username and password passed in, while the first-stream URL in
     * Call_Api uses the values stored in preferences. For example, prefix "P", user "u", password
     * "p" and category "5" give "Pusername=u&password=p&action=get_vod_streams&category_id=5". If
     * no portal_address is stored, the prefix is "" and the URL starts with "username=".
     */
    public get_videos_against_category(Context context, RecyclerView movie_list, String username, String password,
                                       String category_id, SearchView search_vod)
    {
        this.context = context;
        this.movie_list = movie_list;
        this.username = username;
        this.category_id = category_id;
        this.password = password;
        this.search_vod=search_vod;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        pd = new SpotsDialog.Builder().setContext(context).setMessage("Getting Video On Demand").build();
        pd.setCancelable(true);
        link = new StringBuilder();
        link.append(prefs.getString("portal_address", "") + "username=");
        link.append(username);
        link.append("&password=");
        link.append(password);
        link.append("&action=get_vod_streams");
        link.append("&category_id=");
        link.append(category_id);
        


    }

  public void Call_Api()
    {
        // log the request without the password
        Log.d("resp", link.toString().replace("&password=" + password, "&password=***"));
        // The dialog is cancelable, but dismissing it does not cancel the request, so its
        // listeners still run and may set the adapter later.
        pd.show();
        StringRequest request = new StringRequest(Request.Method.GET, link.toString(),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s)
                    {
                        Log.d("resp", s);
                        pd.cancel();
                        // A body equal to Variables.errormessage is skipped without a toast; the
                        // dialog has already been cancelled.
                        if (!s.equals(Variables.errormessage))
                        {


                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Movie>>() {
                            }.getType();

                            // Only syntax errors are caught; mapping them to null sends malformed
                            // bodies to the same "Movies Not found" toast as an empty list.
                            try {
                                // Assigning the result to the ArrayList field works because Gson
                                // builds an ArrayList when the target type is List.
                                movies = gson.fromJson(s, listType);
                            } catch (JsonSyntaxException e) {
                                movies = null;
                            }


                            if (movies != null && movies.size() > 0)
                            {


//broadcast
                                StringBuffer f_movie = new StringBuffer();
                                // The stream URL has the form prefix + "movie/" + username + "/" +
                                // password + "/" + stream_id + "." + extension. With prefix "P",
                                // user "u", password "p", id 12 and extension "mp4" it gives
                                // "Pmovie/u/p/12.mp4".
                                f_movie.append(prefs.getString("portal_address","")+"movie/");
                                f_movie.append(prefs.getString("username",""));
                                f_movie.append("/");
                                f_movie.append(prefs.getString("password",""));
                                f_movie.append("/");
                                f_movie.append(movies.get(0).getStream_id());
                                f_movie.append(".");
                                f_movie.append(movies.get(0).getContainer_extension());


                                // Only receivers registered with LocalBroadcastManager for the
                                // action "first_vod_stream" get it, and they read the URL under
                                // the extra of the same name. The broadcast is sent before the
                                // list adapter is set.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("first_vod_stream").putExtra("first_vod_stream",f_movie.toString()));




// Each successful call creates a fresh adapter, replacing whatever list the RecyclerView showed
// before.
vod_list_adapter adapter = new vod_list_adapter(movies, context);
                                movie_list.setAdapter(adapter);
                                // Setting the listener again on each call replaces the previous
                                // one, so searching always filters the adapter from the latest
                                // response.
                                search_vod.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        // Returning false leaves submit handling to the
                                        // SearchView's default behaviour; filtering already
                                        // happens on every text change.
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        // Each keystroke passes the full current query text to the
                                        // adapter's Filter.
                                        adapter.getFilter().filter(newText);

                                        return true;
                                    }
                                });

                            } else {
                                Toast.makeText(context, "Movies Not found", Toast.LENGTH_LONG).show();
                            }

                        }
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

        RequestQueue requestQueue = Variables.request_queue(context);

        //Setting retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clearing the cache first ensures the stream list is fetched fresh from the portal rather
        // than reused from an earlier response.
        requestQueue.getCache().clear();
        requestQueue.add(request);

    }

}
