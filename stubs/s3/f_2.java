// Stand-in for Google Play services' LocationSettingsResult (Play services can't run here).
package s3;

import com.google.android.gms.common.api.Status;

public class f_2 {

    private final Status status;

    public f_2(Status status) {
        this.status = status;
    }

    public Status u() {
        return status;
    }

    /** The settings' states; the screen reads none of them. */
    public void v() {
    }
}
