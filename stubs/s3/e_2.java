// Stand-in for Google Play services' LocationSettingsRequest and its builder (Play services can't run here).
package s3;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    public final List<LocationRequest> requests;

    private e_2(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public static class a_2 {
        private final List<LocationRequest> requests = new ArrayList<>();

        public a_2 a(LocationRequest request) {
            requests.add(request);
            return this;
        }

        /** Always show the dialog: here the settings screen is the only way, so nothing to set. */
        public a_2 c(boolean alwaysShow) {
            return this;
        }

        public e_2 b() {
            return new e_2(requests);
        }
    }
}
