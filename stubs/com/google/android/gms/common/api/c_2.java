// Stand-in for Google Play services' GoogleApiClient (Play services can't run here): the builder
// and connect(); the location work goes to Android's LocationManager.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    public final Context context;
    private final b_2 callbacks;

    private c_2(Context context, b_2 callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /** Connects: there is no service to reach, so the callbacks hear of the connection at once. */
    public void d() {
        if (callbacks != null) {
            new Handler(Looper.getMainLooper()).post(() -> callbacks.h(null));
        }
    }

    public interface b_2 {
        void h(Bundle connectionHint);

        void a(int cause);
    }

    public interface c_3 {
        void f(x2.b_2 result);
    }

    public static class a_2 {
        private final Context context;
        private b_2 callbacks;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(com.google.android.gms.common.api.a_2 api) {
            return this;
        }

        public a_2 b(b_2 callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public a_2 c(c_3 failedListener) {
            return this;
        }

        public c_2 d() {
            return new c_2(context.getApplicationContext(), callbacks);
        }
    }
}
