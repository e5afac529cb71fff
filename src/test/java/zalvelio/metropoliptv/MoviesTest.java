/*
 * Opens movies_page for one category after a login and checks the grid's names and ratings and
 * that the search box filters the list by name. It also checks where a tap leads: on a phone it
 * opens movie_info, whose play button starts JavaActivity, while under the television qualifier
 * the tap starts JavaActivity directly. A portal reply that is not a movie list gives a toast and
 * leaves the grid without an adapter.
 */
package zalvelio.metropoliptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class MoviesTest extends WithPortal {

    /**
     * Reads a laid-out row, so the position counts visible rows in display order, which after
     * filtering are the matching movies only.
     */
    static String name_at(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.movie_grid_name)).getText().toString();
    }

    RecyclerView action_movies() throws Exception {
        log_in("demo", "demo123");
        // movies_page reads the category from these two extras; the portal server is expected to
        // answer id 10 with two movies.
        Intent open = new Intent(context, movies_page.class).putExtra("category_name", "EN| ACTION").putExtra("category_id", "10");
        movies_page page = Robolectric.buildActivity(movies_page.class, open).setup().visible().get();
        RecyclerView movies = page.findViewById(R.id.list);
        // The movie list arrives asynchronously, so this waits until the adapter exists and both
        // rows are laid out.
        wait_for(() -> movies.getAdapter() != null && movies.getChildCount() == 2);
        return movies;
    }

    @Test
    public void a_category_lists_its_movies_and_search_narrows_them() throws Exception {
        RecyclerView movies = action_movies();
        assertEquals("EN| THE LAST HEIST", name_at(movies, 0));
        assertEquals("EN| NIGHT RUN", name_at(movies, 1));
        assertEquals("6.4", ((TextView) movies.getChildAt(1).findViewById(R.id.movie_grid_rating)).getText().toString());

        // The search view lives in the same activity, which is reached through the list's context.
        SearchView search = ((android.app.Activity) movies.getContext()).findViewById(R.id.search);
        // submit=false filters on the text change alone; "night" in lower case still keeps only
        // "EN| NIGHT RUN", so matching ignores case.
        search.setQuery("night", false);
        wait_for(() -> movies.getChildCount() == 1);
        assertEquals("EN| NIGHT RUN", name_at(movies, 0));
    }

    @Test
    public void on_a_phone_a_tap_opens_movie_info_whose_play_button_plays_it() throws Exception {
        RecyclerView movies = action_movies();
        movies.getChildAt(1).findViewById(R.id.card).performClick();
        Intent info = shadowOf(context).getNextStartedActivity();
        assertEquals(movie_info.class.getName(), info.getComponent().getClassName());

        movie_info screen = Robolectric.buildActivity(movie_info.class, info).setup().get();
        assertEquals("EN| NIGHT RUN", ((TextView) screen.findViewById(R.id.movie_name)).getText().toString());
        assertEquals("6.4", ((TextView) screen.findViewById(R.id.movie_rating)).getText().toString());
        screen.findViewById(R.id.play).performClick();
        Intent play = shadowOf(context).getNextStartedActivity();
        assertEquals(JavaActivity.class.getName(), play.getComponent().getClassName());
        // The play URL is HOST, then movie, username and password as path segments, then the
        // stream file; here demo, demo123 and 1002.mkv give movie/demo/demo123/1002.mkv.
        assertEquals(HOST + "movie/demo/demo123/1002.mkv", play.getStringExtra("channel_url"));
    }

    @Test
    @Config(qualifiers = "television")
    public void on_tv_a_tap_plays_the_movie() throws Exception {
        RecyclerView movies = action_movies();
        movies.getChildAt(0).findViewById(R.id.card).performClick();
        Intent play = shadowOf(context).getNextStartedActivity();
        assertEquals(JavaActivity.class.getName(), play.getComponent().getClassName());
        // The first movie plays as .mp4 while the second played as .mkv, so the file extension is
        // taken per movie, not fixed.
        assertEquals(HOST + "movie/demo/demo123/1001.mp4", play.getStringExtra("channel_url"));
    }

    @Test
    public void a_reply_that_is_no_list_of_movies_says_so() throws Exception {
        // Stores an account pointing at a server that answers every request with an error object,
        // instead of logging in, so the screen's movie request gets that reply.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("portal_address", portal_answering("{\"error\":\"busy\"}"))
                .putString("username", "demo").putString("password", "demo123").apply();
        Intent open = new Intent(context, movies_page.class).putExtra("category_name", "EN| ACTION").putExtra("category_id", "10");
        movies_page page = Robolectric.buildActivity(movies_page.class, open).setup().get();

        wait_for(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Movies Not found", ShadowToast.getTextOfLatestToast());
        // A null adapter shows the grid was never filled from the bad reply.
        assertNull(((RecyclerView) page.findViewById(R.id.list)).getAdapter());
    }
}
