// Stand-in for Google Play services' CancellationToken (Play services can't run here).
package y3;

public abstract class a_2 {
    public abstract a_2 a(h_2 listener);
}
