/*
 * Resolves the manifest's launcher activity through the package manager, starts and shows it with
 * the portal server running, and prints its class name and login button label.
 */
package zalvelio.metropoliptv;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

// the start command: opens the manifest's launcher activity with the portal stand-in running
public class launch extends WithPortal {
    @Test
    public void app() throws Exception {
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name from the launch intent and checked as an Activity subclass,
        // so no activity class is named in this file.
        Activity screen = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName())
                .asSubclass(Activity.class), start).setup().visible().get();
        System.out.println("Up: " + screen.getClass().getSimpleName() + " with its "
                + ((TextView) screen.findViewById(R.id.login_btn)).getText() + " button");
    }
}
