// Stand-in for Google Play services' ConnectionResult (Play services can't run here).
package com.google.android.gms.common;

public class ConnectionResult {
}
