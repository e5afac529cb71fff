/*
 * Stand-in for com.github.d-max:spots-dialog (no registry here serves it): only the members the app
 * calls. Builder().setContext(c).setMessage(m).build() gives a plain android.app.AlertDialog that shows
 * the message while work runs.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog {
    public static class Builder {
        private Context context;
        private String message;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A plain dialog; the library's shows animated spots.
         */
        public AlertDialog build() {
            return new AlertDialog.Builder(context).setMessage(message).create();
        }
    }
}
