/*
 * Reads session values from the private preferences file named NAME, with one instance per
 * application context, created lazily under a lock in getInstance.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session ("loginAs", "tsfId", "userId"), written by the app's login.
 */
public class SessionPrefs {

    public static final String NAME = "session";

    private static SessionPrefs instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SessionPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SessionPrefs getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt when the application context changes, so preferences from a previous application
        // object are never read.
        if (instance == null || instance.context != app) {
            instance = new SessionPrefs(app);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return prefs.getString(key, "");
    }
}
