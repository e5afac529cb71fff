/*
 * Drives the login screen (options_page) under Robolectric against the shared portal server, and
 * checks what each kind of login writes to the default shared preferences and to the db_helper URL
 * table, and which activity it starts next. It covers a good login, a refused login and a failed
 * request, plus the television layout and M3U-link logins. It also covers the language dialog, the
 * register button and the History screen. The helpers log_in, wait_for and wait_for_activity come
 * from WithPortal, and prefs() reads the same default preferences file the screens are asserted to
 * write.
 */
package zalvelio.metropoliptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zalvelio.metropoliptv.Model.db_helper;
import zalvelio.metropoliptv.Network_Operations.login_task;

public class LoginTest extends WithPortal {

    /**
     * Every assertion calls this afresh, so it reads whatever the login code stored with its last
     * edit.
     */
    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void phone_login_saves_the_account_and_opens_the_home_screen() throws Exception {
        // Fills the form, taps Login and blocks until the asynchronous portal reply has started
        // the next activity, which it returns.
        Intent next = log_in("demo", "demo123");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The saved API address is HOST plus the endpoint path, while the streaming address is the
        // bare HOST; the movie and series tests show play URLs built from the bare HOST.
        assertEquals(HOST + "player_api.php?", prefs().getString("portal_address", ""));
        assertEquals(HOST, prefs().getString("streaming_portal_address", ""));
        assertEquals("demo", prefs().getString("username", ""));
        assertEquals("demo123", prefs().getString("password", ""));
        // profile_json keeps the portal's account reply; only the presence of the max_connections
        // key is checked, not its value.
        assertTrue(prefs().getString("profile_json", "").contains("\"max_connections\""));
        // One login must leave exactly one saved login row; the History test relies on this count
        // not growing when the same account logs in again.
        assertEquals(1, new db_helper(context).get_urls(context).size());
    }

    @Test
    public void empty_fields_show_their_errors() {
        // setup() runs create, start and resume, so the layout is inflated and click listeners are
        // attached before findViewById.
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();
        EditText username = page.findViewById(R.id.usernameEditText);
        EditText password = page.findViewById(R.id.passwordEditText);

        // With both fields empty only the username error is asserted; the password error is
        // checked after the username is filled, which matches a username-first validation order.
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
        // The request runs asynchronously, so the refusal is only observable once the toast
        // appears.
        page.findViewById(R.id.login_btn).performClick();

        wait_for(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
        // contains() rather than getString() shows the key was never written, not merely written
        // empty.
        assertFalse(prefs().contains("portal_address"));
        assertEquals(0, new db_helper(context).get_urls(context).size());
        // Null means no activity was started, so the user stays on the login screen.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void an_unreachable_portal_gives_a_message_and_no_login() throws Exception {
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();
        // Calls login_task directly with a base URL whose request fails, skipping the form, so
        // only the task's error path is exercised.
        new login_task(page, "http://iptv-host.example:9/", "demo", "demo123").Call_Api();

        wait_for(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        // No username key means the failed request saved no part of the account.
        assertFalse(prefs().contains("username"));
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "television")
    public void tv_layout_logs_in() throws Exception {
        // log_in finds no login_btn in the TV layout, so it fills et_username and et_password and
        // presses bt_submit instead.
        assertEquals(MainActivity.class.getName(), log_in("demo", "demo123").getComponent().getClassName());
        assertEquals("demo", prefs().getString("username", ""));
    }

    @Test
    public void m3u_link_logs_in_and_a_link_without_type_m3u_is_refused() throws Exception {
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();
        // The import button opens an AlertDialog whose email_txt field takes the link.
        page.findViewById(R.id.import_m3u_from_url).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText link = dialog.findViewById(R.id.email_txt);

        // This link has no type parameter, so it is refused at once; the toast is checked without
        // waiting because no request is made.
        link.setText(HOST + "get.php?username=demo&password=demo123&output=ts");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());

        // With type=m3u_plus the link is accepted, and the saved portal address becomes HOST plus
        // player_api.php? while the password comes from the link's query.
        link.setText(HOST + "get.php?username=demo&password=demo123&type=m3u_plus&output=ts");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), wait_for_activity().getComponent().getClassName());
        assertEquals(HOST + "player_api.php?", prefs().getString("portal_address", ""));
        assertEquals("demo123", prefs().getString("password", ""));

        // Preferences are cleared so the next assertions can only pass on values the second link
        // writes; wait_for_activity already consumed the first start, so the next one found
        // belongs to this login.
        prefs().edit().clear().apply();
        // The parameters come in a different order, with type=m3u between username and password,
        // so the link parser must not depend on parameter order.
        link.setText(HOST + "get.php?username=demo&type=m3u&password=demo123");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), wait_for_activity().getComponent().getClassName());
        assertEquals("demo123", prefs().getString("password", ""));
    }

    @Test
    public void a_saved_account_opens_the_home_screen_at_once() {
        // With an address, username and password already stored, options_page is expected to start
        // MainActivity and finish itself during setup.
        prefs().edit().putString("portal_address", HOST + "player_api.php?")
                .putString("username", "demo").putString("password", "demo123").apply();
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();

        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    // opens the login screen and picks German in its language dialog
    options_page choose_german() {
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();
        page.findViewById(R.id.change_language).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the list's second item, index 1, which is the value later found under the
        // language key.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so the new labels are applied before the caller asserts on
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    // opens a new login screen's language dialog and presses Select without tapping a language
    options_page select_without_choosing() {
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();
        page.findViewById(R.id.change_language).performClick();
        // Presses the positive button with no item clicked, to check that the stored choice is
        // left alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void choosing_german_changes_the_texts_and_is_kept() {
        options_page page = choose_german();

        // getInt's default of 0 would make this fail if the dialog never stored a language.
        assertEquals(1, prefs().getInt("language", 0));
        assertEquals("Einloggen", ((Button) page.findViewById(R.id.login_btn)).getText().toString());
        assertEquals("Registrieren", ((Button) page.findViewById(R.id.new_user)).getText().toString());

        // A freshly created screen shows German too, so the choice is read from preferences at
        // creation, not only applied to the open screen.
        options_page again = Robolectric.buildActivity(options_page.class).setup().get();
        assertEquals("Geschichte", ((Button) again.findViewById(R.id.history)).getText().toString());

        // Confirming without a selection on a new screen must keep language 1 and the German
        // labels.
        again = select_without_choosing();
        assertEquals(1, prefs().getInt("language", 0));
        assertEquals("Einloggen", ((Button) again.findViewById(R.id.login_btn)).getText().toString());
    }

    @Test
    @Config(qualifiers = "television")
    public void choosing_german_on_tv_changes_the_tv_layouts_texts() {
        options_page page = choose_german();

        assertEquals(1, prefs().getInt("language", 0));
        assertEquals("Einloggen", ((Button) page.findViewById(R.id.bt_submit)).getText().toString());
        // In the TV layout the register view is a TextView, and its expected text comes from the
        // register_txt_german resource rather than a literal.
        assertEquals(page.getString(R.string.register_txt_german), ((TextView) page.findViewById(R.id.new_user)).getText().toString());
        // The TV username field is checked by its hint, the only German text it shows.
        assertEquals("Nutzername", ((EditText) page.findViewById(R.id.et_username)).getHint().toString());

        page = select_without_choosing();
        assertEquals(1, prefs().getInt("language", 0));
        assertEquals("Nutzername", ((EditText) page.findViewById(R.id.et_username)).getHint().toString());
    }

    @Test
    public void register_opens_the_sign_up_link() {
        options_page page = Robolectric.buildActivity(options_page.class).setup().get();
        page.findViewById(R.id.new_user).performClick();

        // The register button starts the browser activity instead of opening an in-app form.
        Intent next = shadowOf(context).getNextStartedActivity();
        assertEquals(browser.class.getName(), next.getComponent().getClassName());
        browser screen = Robolectric.buildActivity(browser.class, next).setup().get();
        // The WebView is taken as the first child of the content root, so this relies on browser
        // setting a WebView as its whole content.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Shadow WebViews load nothing; getLastLoadedUrl only records the URL that browser passed
        // to loadUrl.
        assertEquals("https://signup-site.example", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void history_lists_saved_logins_and_a_row_logs_in_again_without_a_second_row() throws Exception {
        // With no saved logins, History only shows a "No Data Found" toast.
        Robolectric.buildActivity(History.class).setup();
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());

        log_in("demo", "demo123");
        // Clearing preferences removes the current account while keeping the database row, so the
        // later row tap must log in again and rewrite the username.
        prefs().edit().clear().apply();

        // visible() attaches the window so the RecyclerView lays out its rows; before that,
        // getChildAt would return null.
        History history = Robolectric.buildActivity(History.class).setup().visible().get();
        RecyclerView list = history.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("demo", ((TextView) list.getChildAt(0).findViewById(R.id.pastTitle)).getText().toString());

        // Tapping the row's card logs in with the stored account; the row count staying at 1 shows
        // that logging in again adds no duplicate row.
        list.getChildAt(0).findViewById(R.id.card).performClick();
        assertEquals(MainActivity.class.getName(), wait_for_activity().getComponent().getClassName());
        assertEquals("demo", prefs().getString("username", ""));
        assertEquals(1, new db_helper(context).get_urls(context).size());
    }
}
