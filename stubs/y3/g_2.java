// Stand-in for Google Play services' OnSuccessListener (Play services can't run here).
package y3;

public interface g_2<T> {
    void d(T result);
}
