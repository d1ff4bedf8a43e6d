// Stand-in for Google Play services' settings check (Play services can't run here): answers 0 when
// Android's location is on and 6 (resolution needed) when it is off.
package p3;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c_2;

import s3.e_2;
import s3.f_2;
import s3.h_2;

public class b0_2 implements h_2 {

    public y2.c_2<f_2> a(c_2 client, e_2 request) {
        LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        boolean on = LocationManagerCompat.isLocationEnabled(manager);
        return new y2.c_2<>(new f_2(new Status(on ? 0 : 6)));
    }
}
