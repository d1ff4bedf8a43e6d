// Stand-in for Google Play services' ConnectionResult (Play services can't run here).
package x2;

public class b_2 {
}
