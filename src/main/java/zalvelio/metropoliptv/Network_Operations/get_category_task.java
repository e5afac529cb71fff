/*
 * Fetches the list of live-TV categories from the portal over HTTP with Volley and shows it in a
 * RecyclerView. The constructor stores the views and credentials and builds the request URL once.
 * Call_Api shows the progress bar and queues a GET request; both the response listener and the
 * error listener hide the bar again. A body that parses to a non-empty list of category becomes a
 * category_adapter; any other outcome except the Variables.errormessage body ends in a toast.
 */
package zalvelio.metropoliptv.Network_Operations;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Type;
import java.util.List;

import zalvelio.metropoliptv.Adapters.category_adapter;
import zalvelio.metropoliptv.Model.category;
import zalvelio.metropoliptv.Variables;

public class get_category_task
{
    ProgressBar pbar;
    List<category> categoryList;
    String username, password, portal_address;
    Context context;
    AlertDialog pd;
    RecyclerView category_list;
    StringBuilder link;

    /**
     * portal_address is used as the URL prefix exactly as given, so it must already end where the
     * query begins; with prefix "P", user "u" and password "p" the link becomes
     * "Pusername=u&password=p&action=get_live_categories".
     */
    public get_category_task(Context context, RecyclerView category_list, String username, String password, ProgressBar pbar, String portal_address)
    {
        this.context = context;
        this.category_list = category_list;
        this.username = username;
        this.portal_address = portal_address;
        this.password = password;
        this.pbar = pbar;
        pd = new SpotsDialog.Builder().setContext(context).setMessage("Getting Categories").build();
        pd.setCancelable(true);
        link = new StringBuilder();
        link.append(portal_address + "username=");
        link.append(username);
        link.append("&password=");
        link.append(password);
        link.append("&action=get_live_categories");



    }

    public void Call_Api()
    {
        // log the request without the password
        Log.d("resp", link.toString().replace("&password=" + password, "&password=***"));
        // Shown before the request is queued; each listener sets it back to GONE, so it disappears
        // whichever way the request ends.
        pbar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, link.toString(),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s)
                    {
                        Log.d("resp", s);
                        pbar.setVisibility(View.GONE);
                        // A body equal to Variables.errormessage is dropped without feedback: the
                        // bar is already hidden and neither an adapter nor a toast follows.
                        if (!s.equals(Variables.errormessage))
                        {
                            try
                            {
                                // The anonymous TypeToken subclass keeps the generic type
                                // List<category>, so Gson builds category objects rather than
                                // untyped maps.
                                Type listType = new TypeToken<List<category>>() {
                                }.getType();
                                categoryList = new Gson().fromJson(s, listType);


                                // Both a null parse result and an empty JSON array "[]" fall
                                // through to the toast instead of an empty list.
                                if (categoryList != null && categoryList.size() > 0)
                                {
                                    category_adapter adapter = new category_adapter(categoryList, context);
                                    category_list.setAdapter(adapter);
                                } else {
                                    Toast.makeText(context, "Unable to fetch categories", Toast.LENGTH_LONG).show();
                                }


                            } catch (Exception e) {
                                // Reached when the body is not valid JSON or is not a JSON array
                                // of categories, because Gson throws while parsing.
                                Toast.makeText(context, "Unable to Fetch Categories", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pbar.setVisibility(View.GONE);
                        Log.d("respo", error.toString());
                        Toast.makeText(context, "Network Error", Toast.LENGTH_LONG).show();

                    }
                });



        // Gets the queue through Variables; the retry policy below must be set before add, since
        // the request is dispatched once it is queued.
        RequestQueue requestQueue = Variables.request_queue(context);

        //Setting retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Empties this queue's cache before queuing, so this GET is answered from the network and
        // not from an earlier cached response.
        requestQueue.getCache().clear();
        requestQueue.add(request);

    }

}
