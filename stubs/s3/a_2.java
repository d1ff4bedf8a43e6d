// Stand-in for Google Play services' FusedLocationProviderClient (Play services can't run here):
// q(..) gives Android's LocationManager's latest location, from GPS or else the network, or null.
package s3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import y3.i_2;

public class a_2 {

    private final LocationManager manager;

    public a_2(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public i_2<Location> q(int priority, y3.a_2 cancellationToken) {
        Location location = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location == null && manager.isProviderEnabled(provider)) {
                location = manager.getLastKnownLocation(provider);
            }
        }
        return new i_2<>(location);
    }
}
