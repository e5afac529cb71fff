package zalvelio.metropoliptv;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Variables {
    // the portal's reply to every request made with refused credentials
    public static final String errormessage = "{\"user_info\":{\"auth\":0}}";

    // the one request queue of the app: each queue starts its own dispatcher threads, which run until it is stopped
    static RequestQueue request_queue;

    /**
     * Built on the application context so the queue holds no activity alive. The null check is
     * unsynchronized; all shown callers run on the main thread.
     */
    public static RequestQueue request_queue(Context context) {
        if (request_queue == null) request_queue = Volley.newRequestQueue(context.getApplicationContext());
        return request_queue;
    }
}
