// Stand-in for Google Play services' Task (Play services can't run here): hands its result to a
// success listener on the main thread.
package y3;

import android.os.Handler;
import android.os.Looper;

public class i_2<T> {

    private final T result;

    public i_2(T result) {
        this.result = result;
    }

    public i_2<T> g(g_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.d(result));
        return this;
    }
}
