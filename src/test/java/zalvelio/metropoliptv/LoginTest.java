package zalvelio.metropoliptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zalvelio.metropoliptv.Model.db_helper;

public class LoginTest extends WithPortal {

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void phone_login_saves_the_account_and_opens_the_home_screen() throws Exception {
        Intent next = log_in("demo", "demo123");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HOST + "player_api.php?", prefs().getString("portal_address", ""));
        assertEquals(HOST, prefs().getString("streaming_portal_address", ""));
        assertEquals("demo", prefs().getString("username", ""));
        assertEquals("demo123", prefs().getString("password", ""));
        assertTrue(prefs().getString("profile_json", "").contains("\"max_connections\""));
        assertEquals(1, new db_helper(context).get_urls(context).size());
    }

    @Test
    public void empty_fields_show_their_errors() {
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();
        EditText username = page.findViewById(R.id.usernameEditText);
        EditText password = page.findViewById(R.id.passwordEditText);

        page.findViewById(R.id.login_btn).performClick();
        assertEquals("Enter Your Username", username.getError().toString());

        username.setText("demo");
        page.findViewById(R.id.login_btn).performClick();
        assertEquals("Enter Your Password", password.getError().toString());
    }

    @Test
    public void a_wrong_password_saves_nothing() throws Exception {
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();
        ((EditText) page.findViewById(R.id.usernameEditText)).setText("demo");
        ((EditText) page.findViewById(R.id.passwordEditText)).setText("wrong");
        page.findViewById(R.id.login_btn).performClick();

        wait_for(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("portal_address"));
        assertEquals(0, new db_helper(context).get_urls(context).size());
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
