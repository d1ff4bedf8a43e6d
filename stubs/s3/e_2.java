// Stand-in for Google Play services' LocationSettingsRequest and its builder (Play services can't
// run here): the settings check asks only whether Android's location is on, whatever was requested.
package s3;

import com.google.android.gms.location.LocationRequest;

public class e_2 {

    public static class a_2 {

        public a_2 a(LocationRequest request) {
            return this;
        }

        public a_2 c(boolean alwaysShow) {
            return this;
        }

        public e_2 b() {
            return new e_2();
        }
    }
}
