/*
 * Shows one movie passed in as JSON and plays it. Gson parses the movie_data extra into Movie.
 * Name, rating and cover fill the layout, and the play button builds the stream URL from stored
 * preferences and opens JavaActivity with it as channel_url.
 */
package zalvelio.metropoliptv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import zalvelio.metropoliptv.Model.Movie;

// a movie's details (the "movie_data" extra) and its play button
public class movie_info extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Movie movie = new Gson().fromJson(getIntent().getStringExtra("movie_data"), Movie.class);
        setTitle(movie.getName());
        ((TextView) findViewById(R.id.movie_name)).setText(movie.getName());
        ((TextView) findViewById(R.id.movie_rating)).setText(movie.getRating());
        ImageView cover = findViewById(R.id.movie_cover);
        // An icon that is null or empty falls back to the bundled no_image_found drawable instead
        // of going to Picasso.
        if (movie.getStream_icon() != null && !movie.getStream_icon().isEmpty())
            Picasso.get().load(movie.getStream_icon()).into(cover);
        else
            cover.setImageResource(R.drawable.no_image_found);

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at tap time: for stream id 7 with extension mkv, the URL is the stored
                // host followed by movie/user/password/7.mkv.
                String url = prefs.getString("streaming_portal_address", "") + "movie/" + prefs.getString("username", "") + "/"
                        + prefs.getString("password", "") + "/" + movie.getStream_id() + "." + movie.getContainer_extension();
                startActivity(new Intent(movie_info.this, JavaActivity.class).putExtra("channel_url", url));
            }
        });
    }
}
