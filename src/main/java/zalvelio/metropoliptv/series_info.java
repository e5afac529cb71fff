/*
 * Shows the detail screen for one series and then fetches that series' seasons and episodes from
 * the portal. onCreate decodes the series passed in the intent, binds the views, sets up D-pad
 * focus handling and calls get_series_info, which sends one GET request. The success callback
 * fills the header from the intent model, not from the response. It then parses the response
 * twice: Gson reads the season list and org.json reads the episode array for each season. One
 * shared episodes list is cleared and refilled whenever a season tab is selected, and a new
 * adapter is built around it each time.
 */
package zalvelio.metropoliptv;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalvelio.metropoliptv.Adapters.episodes_list_adapter;
import zalvelio.metropoliptv.Model.Episodes;
import zalvelio.metropoliptv.Model.series;

/**
 * Every view field is bound once in onCreate, and the response callbacks use them later, so their
 * lookups must stay before get_series_info is called.
 */
public class series_info extends AppCompatActivity {
    AlertDialog dialog;
    series s;
    Toolbar toolbar;
    TextView name,cast,director,releasedate,genre,plot,more_textview,rating;
    ViewFlipper flipper;
    ImageView backdrop;
    TabLayout season_tabs;
    /**
     * One list is reused for every season, so each adapter built from it sees whatever the latest
     * tab selection put in it.
     */
    List<Episodes> episodes;
    RecyclerView episodes_list;
    RatingBar ratingBar;
    RelativeLayout show_more_btn;
    LinearLayout infolayout;
    TextView show_less;
    SharedPreferences prefs;
    Button trailer;
    ViewPager viewpager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the fullscreen window flag before setContentView, so the layout is inflated into a
        // window that has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_series_info);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar=findViewById(R.id.toolbar);
        episodes = new ArrayList<>();
        viewpager = findViewById(R.id.viewpager);
        trailer = findViewById(R.id.trailer);
        setSupportActionBar(toolbar);
        // The loading dialog is shown in get_series_info and cancelled in both the success and the
        // error callback.
        dialog=new SpotsDialog.Builder().setContext(this).setMessage("Getting Seriess Info").build();
        // The "series_data" extra is JSON for the series model. The title, header fields, trailer
        // id and backdrop list all come from this object rather than from the network response.
        s=new Gson().fromJson(getIntent().getStringExtra("series_data"),series.class);
        getSupportActionBar().setTitle(s.getName());
        name=findViewById(R.id.name);
        cast=findViewById(R.id.cast);
        director=findViewById(R.id.director);
        releasedate=findViewById(R.id.releasedate);
        genre=findViewById(R.id.genre);
        plot=findViewById(R.id.plot);
        more_textview=findViewById(R.id.moreTextView);
        flipper=findViewById(R.id.coverFlipper);
        backdrop=findViewById(R.id.backdrop);
        season_tabs=findViewById(R.id.tab_layout);
        episodes_list=findViewById(R.id.episode_recycler_view);
        ratingBar=findViewById(R.id.ratingBar);
        show_more_btn=findViewById(R.id.moreLayout);
        infolayout=findViewById(R.id.infoLayout);
        show_less=findViewById(R.id.lessTextView);
        trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a vnd.youtube URI from the trailer value and lets the system pick an
                // activity that handles that scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + s.getYoutube_trailer())));
            }
        });
        // Volley runs the request asynchronously and delivers its callbacks on the main thread
        // after onCreate returns, so the focus wiring below is already in place when the response
        // arrives.
        get_series_info();
        // setFocusedByDefault exists only from API 26, so older devices skip the initial focus
        // hint.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            show_more_btn.setFocusedByDefault(true);
        }
        // Chains D-pad down navigation from the more button to the trailer button and then to the
        // less text.
        show_more_btn.setNextFocusDownId(R.id.trailer);
        trailer.setNextFocusDownId(R.id.lessTextView);
        trailer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The trailer button switches between the highlight and red_button drawables. The
                // other two views clear their background to null when they lose focus.
                if(b){
                    view.setBackground(getResources().getDrawable(R.drawable.highlight));
                }
                else {
                    view.setBackground(getResources().getDrawable(R.drawable.red_button));
                }
            }
        });
        show_more_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    view.setBackground(getResources().getDrawable(R.drawable.highlight));
                }
                else {
                    view.setBackground(null);
                }
            }
        });
        show_less.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    view.setBackground(getResources().getDrawable(R.drawable.highlight));
                }
                else {
                    view.setBackground(null);
                }
            }
        });
    }

    void get_series_info(){
        // The stored portal address is used as a raw prefix, and "username=" is appended to it
        // directly. The stored value must therefore already end where a query parameter can begin.
        // The parameters are concatenated without URL encoding.
        String portal=prefs.getString("portal_address","");
        String rqst=portal+"username=";
        String username=prefs.getString("username","");
        String password=prefs.getString("password","");
        String sid=String.valueOf(s.getSeriesId());
        dialog.show();
        StringRequest request=new StringRequest(Request.Method.GET,
                rqst+username+"&password="+password+"&action=get_series_info&series_id="+sid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("resp",response);
                        // The dialog is cancelled before any parsing, so an early return on bad
                        // JSON below does not leave it on screen.
                        dialog.cancel();
                        name.setText(s.getName());
                        ratingBar.setRating(s.getRating_5based());
                        genre.setText(s.getGenre());
                        releasedate.setText(s.getReleaseDate());
                        // Adds one ImageView per backdrop URL, loaded by Picasso, and flips
                        // between them every 3000 ms. With an empty list, only the static backdrop
                        // view is made visible.
                        if(s.getBackdrop_path().size()>0){
                            for(int i=0;i<s.getBackdrop_path().size();i++){
                                ImageView img=new ImageView(series_info.this);
                                Picasso.get().load(s.getBackdrop_path().get(i)).into(img);
                                flipper.addView(img);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.setAutoStart(true);
                            flipper.startFlipping();
                        }
                        else {
                            backdrop.setVisibility(View.VISIBLE);
                        }
                        // The more handler is attached only after a successful response, so clicks
                        // before that do nothing. It attaches a new show_less handler on each
                        // click.
                        show_more_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                infolayout.setVisibility(View.VISIBLE);
                                director.setText(s.getDirector());
                                plot.setText(s.getPlot());
                                cast.setText(s.getCast());
                                show_more_btn.setVisibility(View.GONE);
                                show_less.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        infolayout.setVisibility(View.GONE);
                                        show_more_btn.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                        Gson gson=new Gson();
                        final zalvelio.metropoliptv.Model.series_info info;
                        // If the body does not match the series_info model, the method returns
                        // here. The header stays filled, but no tabs or episodes appear.
                        try {
                            info=gson.fromJson(response,zalvelio.metropoliptv.Model.series_info.class);
                        }
                        catch (JsonSyntaxException e){
                            return;
                        }
                        if(info.seasons!=null){
                            // The tab layout is linked to the view pager before the season tabs
                            // are added.
                            season_tabs.setupWithViewPager(viewpager);
                            for(int i=0;i<info.seasons.size();i++){
                                // Each tab is inserted at index i in season order. The selection
                                // listener relies on this to map a tab position back to
                                // info.seasons.get(i).
                                season_tabs.addTab(season_tabs.newTab().setText(info.seasons.get(i).getName()),i);
                            }
                            try {
                                // Episodes are keyed by season number as a string. For example, if
                                // the first season has number 1, this reads episodes["1"]. Any
                                // missing key leaves the list unset and logs how many entries were
                                // collected.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray episodes_array = jsonObject.getJSONObject("episodes").
                                        getJSONArray(String.valueOf(info.seasons.get(0).getSeasonNumber()));
                                for(int i=0;i<episodes_array.length();i++){
                                    JSONObject episode = episodes_array.getJSONObject(i);
                                    // The arguments are id, title, container extension, season, an
                                    // empty string, episode number and another empty string.
                                    Episodes e = new Episodes(episode.getString("id"),
                                            episode.getString("title"),episode.getString("container_extension"),episode.getInt("season"),"",episode.getInt("episode_num"),""
                                    );
                                    episodes.add(e);
                                }
                                episodes_list.setLayoutManager(new LinearLayoutManager(series_info.this));
                                episodes_list.setAdapter(new episodes_list_adapter(episodes,series_info.this));
                            }
                            catch (Exception e){
                                Log.e("episodes_size",String.valueOf(episodes.size()));
                                Log.e("error",e.getMessage());
                            }
                            // The listener is registered after the first season is shown, so the
                            // tabs added above do not trigger a reload.
                            season_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    // Clearing first means a failed parse below leaves only the
                                    // entries added before the error.
                                    episodes.clear();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONArray episodes_array = jsonObject.getJSONObject("episodes").
                                                getJSONArray(String.valueOf(info.seasons.get(tab.getPosition()).getSeasonNumber()));
                                        for(int j=0;j<episodes_array.length();j++){
                                            JSONObject episode = episodes_array.getJSONObject(j);
                                            // Same construction as the first-season load, except
                                            // that the fifth argument is "abc" instead of an empty
                                            // string.
                                            Episodes e = new Episodes(episode.getString("id"),
                                                    episode.getString("title"),episode.getString("container_extension"),episode.getInt("season"),"abc",episode.getInt("episode_num"),""
                                            );
                                            episodes.add(e);
                                        }
                                        episodes_list.setLayoutManager(new LinearLayoutManager(series_info.this));
                                        episodes_list.setAdapter(new episodes_list_adapter(episodes,series_info.this));
                                    }
                                    catch (Exception e){
                                        // After a failure, the list is rebound to whatever entries
                                        // were added before the error, possibly none, so entries
                                        // from the previous season are not left showing.
                                        episodes_list.setAdapter(new episodes_list_adapter(episodes,series_info.this));
                                        Log.e("error",e.getMessage());
                                    }
                                }
                                // Unselecting or reselecting a tab does nothing, so reselecting
                                // the current season does not reload it.
                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }
                            });
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On network failure the dialog closes and a toast is shown. The header
                        // fields and the more handler are never filled.
                        dialog.cancel();
                        Log.d("respo", error.toString());
                        Toast.makeText(series_info.this, "Network Error", Toast.LENGTH_LONG).show();
                    }
                });
        // Gets the request queue from Variables.request_queue for this context.
        RequestQueue queue = Variables.request_queue(this);
        // Each attempt has a 30000 ms timeout and uses Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears the queue's whole response cache before adding the request, so the series info is
        // fetched again and not served from a cached body.
        queue.getCache().clear();
        queue.add(request);
    }
}
