/*
 * Plays one stream full screen. The window hides the status bar, and a VideoView made in code
 * becomes the whole content with a MediaController for its controls. Playback starts at once on
 * the URI parsed from the channel_url extra.
 */
package zalvelio.metropoliptv;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

// the player: plays the "channel_url" extra full screen
public class JavaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        setContentView(video);
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("channel_url")));
        video.start();
    }
}
