/*
 * Drives the home screen and the list screens under Robolectric against the portal that WithPortal
 * supplies. Each test logs in with the demo credentials or writes the preferences directly, builds
 * an activity, and waits for the asynchronous Volley reply to be applied. It then reads the
 * laid-out rows and the intents that taps start. The tests cover listing and opening categories,
 * channel search and playback, the silent refusal path, the single request queue, and the toast
 * shown when a reply is not a list.
 */
package zalvelio.metropoliptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends WithPortal {

    /**
     * getChildAt counts laid-out rows, which match adapter positions only while the list sits at
     * its top; the tests read only the first rows.
     */
    static String name_at(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    MainActivity home() throws Exception {
        log_in("demo", "demo123");
        // visible() attaches the window so the RecyclerView lays out its rows; without it,
        // getChildCount would stay zero.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @Test
    public void home_lists_live_categories_and_a_tap_opens_its_channels() throws Exception {
        MainActivity home = home();
        RecyclerView categories = home.findViewById(R.id.category_list);
        // Waits for both an adapter and two rows, since rows appear only after a layout pass that
        // follows the reply.
        wait_for(() -> categories.getAdapter() != null && categories.getChildCount() == 2);
        assertEquals("UK| NEWS", name_at(categories, 0));

        categories.getChildAt(0).findViewById(R.id.card).performClick();
        // The card tap starts the activity directly, so the next started intent can be read
        // without waiting.
        Intent next = shadowOf(context).getNextStartedActivity();
        assertEquals(channels_page.class.getName(), next.getComponent().getClassName());
        assertEquals("UK| NEWS", next.getStringExtra("category_name"));
        assertEquals("1", next.getStringExtra("category_id"));
    }

    @Test
    public void channels_page_lists_its_channels_searches_and_plays_a_tapped_one() throws Exception {
        log_in("demo", "demo123");
        Intent open = new Intent(context, channels_page.class).putExtra("category_name", "UK| NEWS").putExtra("category_id", "1");
        channels_page page = Robolectric.buildActivity(channels_page.class, open).setup().visible().get();
        RecyclerView channels = page.findViewById(R.id.list);
        wait_for(() -> channels.getAdapter() != null && channels.getChildCount() == 2);
        assertEquals("UK| BBC NEWS", name_at(channels, 0));
        assertEquals("UK| SKY NEWS", name_at(channels, 1));

        ((SearchView) page.findViewById(R.id.search)).setQuery("sky", false);
        // The query above is lowercase against uppercase names, so this relies on the filter
        // ignoring case; passing false to setQuery means only the text-change callback fires.
        wait_for(() -> channels.getChildCount() == 1);
        assertEquals("UK| SKY NEWS", name_at(channels, 0));

        channels.getChildAt(0).findViewById(R.id.card).performClick();
        // The tap goes through a local broadcast that a later main-thread message delivers, so the
        // started activity has to be waited for.
        Intent play = wait_for_activity();
        assertEquals(JavaActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(HOST + "live/demo/demo123/102.ts", play.getStringExtra("channel_url"));

        JavaActivity player = Robolectric.buildActivity(JavaActivity.class, play).setup().get();
        // JavaActivity sets the VideoView itself as the content, so it is the first child of
        // android.R.id.content.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(HOST + "live/demo/demo123/102.ts", shadowOf(video).getVideoURIString());
    }

    @Test
    public void movies_and_series_list_their_categories_and_open_their_pages() throws Exception {
        MainActivity home = home();
        RecyclerView categories = home.findViewById(R.id.category_list);
        // The name check tells the live list from the movie list, which also has two rows.
        wait_for(() -> categories.getChildCount() == 2 && name_at(categories, 0).equals("UK| NEWS"));

        home.findViewById(R.id.movies).performClick();
        wait_for(() -> categories.getChildCount() == 2 && name_at(categories, 0).equals("EN| ACTION"));
        categories.getChildAt(1).findViewById(R.id.card).performClick();
        Intent movies = shadowOf(context).getNextStartedActivity();
        assertEquals(movies_page.class.getName(), movies.getComponent().getClassName());
        assertEquals("11", movies.getStringExtra("category_id"));

        home.findViewById(R.id.series).performClick();
        // A single row named EN| DRAMA shows the series reply has reached the same RecyclerView.
        wait_for(() -> categories.getChildCount() == 1 && name_at(categories, 0).equals("EN| DRAMA"));
        categories.getChildAt(0).findViewById(R.id.card).performClick();
        Intent series = shadowOf(context).getNextStartedActivity();
        assertEquals(series_page.class.getName(), series.getComponent().getClassName());
        assertEquals("20", series.getStringExtra("category_id"));
    }

    @Test
    public void refused_credentials_leave_the_home_screen_empty() throws Exception {
        // A password the portal refuses; its reply is the body that MainActivity drops silently.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("portal_address", HOST + "player_api.php?")
                .putString("username", "demo").putString("password", "changed").apply();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress bar going away is the only sign that the reply was handled.
        wait_for(() -> home.findViewById(R.id.pbar).getVisibility() == View.GONE);

        assertNull(((RecyclerView) home.findViewById(R.id.category_list)).getAdapter());
        // No toast, because the refusal body returns before parsing, unlike a reply that fails to
        // parse.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    static long volley_threads() {
        // Volley's dispatcher threads are Thread subclasses in com.android.volley, so counting by
        // class name counts queue threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void every_request_goes_through_one_queue_and_starts_no_threads() throws Exception {
        log_in("demo", "demo123");
        // The baseline is taken after login, whose request may already have created the shared
        // queue.
        long threads = volley_threads();

        MainActivity home = home();
        home.findViewById(R.id.movies).performClick();
        Intent category = new Intent().putExtra("category_name", "EN| DRAMA").putExtra("category_id", "20");
        Robolectric.buildActivity(channels_page.class, category).setup();
        Robolectric.buildActivity(movies_page.class, category).setup();
        Robolectric.buildActivity(series_page.class, category).setup();
        Robolectric.buildActivity(notifications_page.class).setup();
        // A minimal series_data with an empty backdrop list.
        Robolectric.buildActivity(series_info.class, new Intent().putExtra("series_data", "{\"series_id\":501,\"backdrop_path\":[]}")).setup();

        // Any screen that built its own queue would add dispatcher threads and change this count.
        assertEquals(threads, volley_threads());
    }

    @Test
    public void replies_that_are_no_lists_leave_each_screen_up_with_a_message() throws Exception {
        // Every request gets the same HTML page as its answer, so every screen's parse fails.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("portal_address", portal_answering("<html>busy</html>"))
                .putString("username", "demo").putString("password", "demo123").apply();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        wait_for(() -> "Unable to Fetch Categories".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next wait sees a new toast, not the identical one left from the start-up
        // load.
        ShadowToast.reset();
        home.findViewById(R.id.movies).performClick();
        wait_for(() -> "Unable to Fetch Categories".equals(ShadowToast.getTextOfLatestToast()));

        // Each page's wait looks for that page's own text, so a match shows that this page raised
        // the toast.
        Robolectric.buildActivity(channels_page.class, new Intent().putExtra("category_id", "1")).setup();
        wait_for(() -> "Unable to Fetch Channels".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(series_page.class, new Intent().putExtra("category_id", "20")).setup();
        wait_for(() -> "Unable to Fetch Series".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(notifications_page.class).setup();
        wait_for(() -> "Unable to Fetch Notifications".equals(ShadowToast.getTextOfLatestToast()));
        // None of the failed parses set an adapter on the home list.
        assertNull(((RecyclerView) home.findViewById(R.id.category_list)).getAdapter());
    }
}
