/*
 * Keeps a single Volley queue per application context; getInstance creates it lazily under a lock,
 * and callers add their requests through it rather than building their own queues.
 */
package utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue.
 */
public class RequestQueueProvider {

    private static RequestQueueProvider instance;

    private final Context context;
    private final RequestQueue queue;

    private RequestQueueProvider(Context context) {
        this.context = context;
        this.queue = Volley.newRequestQueue(context);
    }

    public static synchronized RequestQueueProvider getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new provider is built whenever the application context differs from the one held, so a
        // queue is never reused under a different application context.
        if (instance == null || instance.context != app) {
            instance = new RequestQueueProvider(app);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        queue.add(request);
    }
}
