// Stand-in for Google Play services' PendingResult (Play services can't run here): hands its
// result to the callback on the main thread.
package y2;

import android.os.Handler;
import android.os.Looper;

public class c_2<R> {

    private final R result;

    public c_2(R result) {
        this.result = result;
    }

    public void b(g_2<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }
}
