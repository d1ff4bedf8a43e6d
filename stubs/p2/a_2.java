// Stand-in for the image-picker library, which no registry serves: its builder gives an Intent that
// asks Android to pick an image; the answer carries the image's Uri as its data. The size and the
// second option are the library's own resizing and cropping, which this stand-in does not do.
package p2;

import android.app.Activity;
import android.content.Intent;

public class a_2 {

    public static a_3 a(Activity activity) {
        return new a_3();
    }

    public static class a_3 {

        public a_3 d(int maxWidth, int maxHeight, boolean keepRatio) {
            return this;
        }

        public a_3 a() {
            return this;
        }

        public Intent b() {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }
}
