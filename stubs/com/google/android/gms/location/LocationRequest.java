// Stand-in for Google Play services' LocationRequest (Play services can't run here): Android's
// LocationManager gives the latest fix, so priority and intervals have nothing to set.
package com.google.android.gms.location;

public class LocationRequest {

    public static LocationRequest v() {
        return new LocationRequest();
    }

    public LocationRequest B(int priority) {
        return this;
    }

    public LocationRequest A(long interval) {
        return this;
    }

    public LocationRequest z(long fastestInterval) {
        return this;
    }
}
