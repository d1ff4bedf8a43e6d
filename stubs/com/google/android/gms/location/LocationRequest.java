// Stand-in for Google Play services' LocationRequest (Play services can't run here): its settings.
package com.google.android.gms.location;

public class LocationRequest {

    public int priority;
    public long interval, fastestInterval;

    public static LocationRequest v() {
        return new LocationRequest();
    }

    public LocationRequest B(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest A(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest z(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }
}
