/*
 * Exercises series_page and series_info after a login. The category grid is filtered by the search
 * box, and a tapped row passes its series as Gson JSON in the series_data extra. series_info takes
 * that JSON, loads seasons and episodes from the portal into a tab row and a list, and toggles a
 * details panel. Tapping an episode starts JavaActivity with a series stream URL. A series the
 * portal has no info for still shows the name and genre from series_data, with no season tabs.
 */
package zalvelio.metropoliptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SeriesTest extends WithPortal {

    /**
     * Same lookup as in MenuTest; it throws if the id is absent or is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void a_category_lists_its_series_search_narrows_them_and_a_tap_opens_series_info() throws Exception {
        log_in("demo", "demo123");
        Intent open = new Intent(context, series_page.class).putExtra("category_name", "EN| DRAMA").putExtra("category_id", "20");
        series_page page = Robolectric.buildActivity(series_page.class, open).setup().visible().get();
        RecyclerView series = page.findViewById(R.id.list);
        // The series list loads asynchronously, so this waits for the adapter and two laid-out
        // rows.
        wait_for(() -> series.getAdapter() != null && series.getChildCount() == 2);
        assertEquals("EN| BREAKING POINT", text(series.getChildAt(0), R.id.movie_grid_name));

        ((SearchView) page.findViewById(R.id.search)).setQuery("cold", false);
        // Filtering is applied as the text changes, so only one row is laid out afterwards.
        wait_for(() -> series.getChildCount() == 1);
        assertEquals("EN| COLD HARBOUR", text(series.getChildAt(0), R.id.movie_grid_name));

        series.getChildAt(0).findViewById(R.id.card).performClick();
        Intent info = shadowOf(context).getNextStartedActivity();
        assertEquals(series_info.class.getName(), info.getComponent().getClassName());
        // Parsing the extra back with Gson gives id 502 for the only remaining row, so the tap
        // passes the filtered item, not the first item of the full list.
        assertEquals(502, new com.google.gson.Gson().fromJson(info.getStringExtra("series_data"), zalvelio.metropoliptv.Model.series.class).getSeriesId());
    }

    @Test
    public void series_info_shows_seasons_episodes_more_less_and_plays_an_episode() throws Exception {
        log_in("demo", "demo123");
        // Hand-built JSON like the one series_page passes; series_id 501 is the id series_info
        // requests from the portal, and the other fields feed the details panel.
        String breaking_point = "{\"series_id\":501,\"name\":\"EN| BREAKING POINT\",\"director\":\"Sam Ray\",\"plot\":\"A chemist turns.\","
                + "\"cast\":\"Ann Lee, Tom Fox\",\"genre\":\"Drama\",\"releaseDate\":\"2019-03-01\",\"rating_5based\":4.1,\"backdrop_path\":[]}";
        series_info screen = Robolectric.buildActivity(series_info.class,
                new Intent(context, series_info.class).putExtra("series_data", breaking_point)).setup().visible().get();
        TabLayout seasons = screen.findViewById(R.id.tab_layout);
        RecyclerView episodes = screen.findViewById(R.id.episode_recycler_view);
        // Seasons and episodes come from an asynchronous request, so this waits for two season
        // tabs and the first season's two episodes.
        wait_for(() -> seasons.getTabCount() == 2 && episodes.getChildCount() == 2);
        assertEquals("EN| BREAKING POINT", screen.getSupportActionBar().getTitle());
        assertEquals("EN| BREAKING POINT", text(screen.getWindow().getDecorView(), R.id.name));
        // Tab labels are "Season" plus the season number, so index 1 reads Season 2.
        assertEquals("Season 2", seasons.getTabAt(1).getText().toString());
        assertEquals("Pilot", text(episodes.getChildAt(0), R.id.episode_title));

        // Selecting the second tab replaces the list with that season's single episode.
        seasons.getTabAt(1).select();
        wait_for(() -> episodes.getChildCount() == 1);
        assertEquals("New Blood", text(episodes.getChildAt(0), R.id.episode_title));

        // The more control opens infoLayout with director, plot and cast from series_data, and
        // lessTextView closes it and shows the more control again.
        screen.findViewById(R.id.moreLayout).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.infoLayout).getVisibility());
        assertEquals("Sam Ray", text(screen.getWindow().getDecorView(), R.id.director));
        assertEquals("A chemist turns.", text(screen.getWindow().getDecorView(), R.id.plot));
        assertEquals("Ann Lee, Tom Fox", text(screen.getWindow().getDecorView(), R.id.cast));
        screen.findViewById(R.id.lessTextView).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.infoLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.moreLayout).getVisibility());

        episodes.getChildAt(0).findViewById(R.id.episode_card).performClick();
        Intent play = shadowOf(context).getNextStartedActivity();
        assertEquals(JavaActivity.class.getName(), play.getComponent().getClassName());
        // Built like the movie URL but with the series segment: HOST, series, demo, demo123 and
        // then the file 5021.mp4.
        assertEquals(HOST + "series/demo/demo123/5021.mp4", play.getStringExtra("channel_url"));
    }

    @Test
    public void a_series_the_portal_has_no_info_for_shows_its_own_details_without_seasons() throws Exception {
        log_in("demo", "demo123");
        // Series id 599 gets no season data from the portal, so the screen can only use the name
        // and genre given in this JSON.
        String no_info = "{\"series_id\":599,\"name\":\"EN| LOST PILOT\",\"genre\":\"Drama\",\"backdrop_path\":[]}";
        series_info screen = Robolectric.buildActivity(series_info.class,
                new Intent(context, series_info.class).putExtra("series_data", no_info)).setup().visible().get();

        // Waits on the name, because the text is set only after the info request has ended.
        wait_for(() -> text(screen.getWindow().getDecorView(), R.id.name).equals("EN| LOST PILOT"));
        assertEquals("Drama", text(screen.getWindow().getDecorView(), R.id.genre));
        assertEquals(0, ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabCount());
    }
}
