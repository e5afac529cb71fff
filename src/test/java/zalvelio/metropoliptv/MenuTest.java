/*
 * Checks the home screen's options menu after a login. The profile, app info and developer info
 * items each show a DialogFragment, looked up by tag, and their fields are read through shared
 * view ids. The notifications item instead starts notifications_page, whose list is filled from
 * the portal's notices and shows a time relative to now.
 */
package zalvelio.metropoliptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends WithPortal {

    /**
     * Reads the text of a TextView inside the given view; it throws a ClassCastException if the id
     * is not a TextView and a NullPointerException if the id is missing.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // opens a home-screen menu item's dialog and returns its view
    View dialog(MainActivity home, int item, String tag) {
        // The shadow's clickMenuItem calls the activity's item handler without an open menu.
        shadowOf(home).clickMenuItem(item);
        // The dialog is added through a fragment transaction, so the looper must run before
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void profile_app_info_and_developer_info_dialogs() throws Exception {
        log_in("demo", "demo123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        View profile = dialog(home, R.id.profile, "profile");
        assertEquals("Profile", text(profile, R.id.matchtitle));
        assertEquals("Active", text(profile, R.id.app_name));
        assertEquals("2", text(profile, R.id.version));
        assertEquals("31 Dec-2026", text(profile, R.id.model_number));

        View app_info = dialog(home, R.id.app_info, "app_info");
        assertEquals("MetropolIPTV", text(app_info, R.id.app_name));
        assertEquals("1.0", text(app_info, R.id.version));

        View developer = dialog(home, R.id.developer_info, "developer_info");
        assertEquals("Developer Info", text(developer, R.id.matchtitle));
        assertEquals("Jordan Reed", text(developer, R.id.app_name));
        assertEquals("jordan.reed@mail.example", text(developer, R.id.model_number));
        // The three dialogs reuse the same view ids, so the developer dialog's content is told
        // apart from the app info by its hidden version row.
        assertEquals(View.GONE, developer.findViewById(R.id.app_ver_layout).getVisibility());
    }

    @Test
    public void notifications_list_the_portals_notifications() throws Exception {
        log_in("demo", "demo123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.notifications);
        Intent open = shadowOf(context).getNextStartedActivity();
        assertEquals(notifications_page.class.getName(), open.getComponent().getClassName());

        notifications_page page = Robolectric.buildActivity(notifications_page.class, open).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.list);
        // The notices arrive asynchronously, so this waits for both the adapter and the two
        // laid-out rows.
        wait_for(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Maintenance", text(list.getChildAt(0), R.id.news_title));
        assertEquals("The portal is down for maintenance on Sunday.", text(list.getChildAt(0), R.id.news_description));
        // Builds the expected time the same way, as a minute-resolution span from the notice's
        // epoch-millisecond timestamp to now, so the assertion holds whatever day the test runs.
        String when = DateUtils.getRelativeTimeSpanString(1764547200000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        assertEquals(when, text(list.getChildAt(0), R.id.news_time));
    }
}
