// Stand-in for Google Play services' LocationServices (Play services can't run here).
package s3;

import android.content.Context;

public class d_2 {

    public static final com.google.android.gms.common.api.a_2 a = new com.google.android.gms.common.api.a_2();

    public static final h_2 b = new p3.b0_2();

    public static a_2 a(Context context) {
        return new a_2(context);
    }
}
