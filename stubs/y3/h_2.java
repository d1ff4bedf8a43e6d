// Stand-in for Google Play services' OnTokenCanceledListener (Play services can't run here).
package y3;

public interface h_2 {
}
