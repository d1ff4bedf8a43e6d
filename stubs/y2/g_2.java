// Stand-in for Google Play services' ResultCallback (Play services can't run here).
package y2;

public interface g_2<R> {
    void a(R result);
}
