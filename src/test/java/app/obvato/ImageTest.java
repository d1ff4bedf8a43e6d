/*
 * Checks the image path of the screen: a picked file shows in uploadImage with padding and is kept
 * in imageBase64 as Base64 JPEG at its original size. A cancelled pick keeps the previous picture.
 * The image button asks again for storage and camera permission and still opens the picker after a
 * denial.
 */
package app.obvato;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import org.junit.Test;

/** Job 7: attach the waste image. */
public class ImageTest extends ScreenTest {

    @Test
    public void pickedImageShowsAndIsKeptAsJpegBase64() {
        open("supervisor", ALL_PERMISSIONS);
        pick(Activity.RESULT_OK, image(40, 30, Color.RED));
        // Padding is given in dp, so 5 is scaled by the display density; at density 1.0 it is 5
        // pixels.
        int padding = (int) (5 * activity.getResources().getDisplayMetrics().density);
        assertEquals(padding, screen.uploadImage.getPaddingTop());
        assertPicture(40, 30, Color.RED);

        pick(Activity.RESULT_OK, image(20, 24, Color.BLUE));
        assertPicture(20, 24, Color.BLUE);

        String kept = screen.imageBase64;
        // A cancelled pick carries no data, so both the stored Base64 and the preview must remain
        // the second picture.
        pick(Activity.RESULT_CANCELED, null);
        assertEquals(kept, screen.imageBase64);
        assertPicture(20, 24, Color.BLUE);
    }

    @Test
    public void imageButtonAsksAgainAfterADenialThenOpensThePicker() {
        open("supervisor", ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        String[] asked = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA};
        // The second round sets the rationale flag, as Android does once a permission has been
        // denied, and the picker must still open even though all three permissions are refused.
        for (boolean afterADenial : new boolean[]{false, true}) {
            screen.uploadImage.performClick();
            answerPermissions(afterADenial, asked, PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED);
            waitFor(() -> shadowOf(activity).getNextStartedActivityForResult() != null);
        }
    }

    /** The preview shows the picture, and imageBase64 holds it as a JPEG. */
    void assertPicture(int width, int height, int color) {
        waitFor(() -> screen.uploadImage.getDrawable() instanceof BitmapDrawable
                && corner(((BitmapDrawable) screen.uploadImage.getDrawable()).getBitmap()) == color);
        byte[] jpeg = Base64.decode(screen.imageBase64, Base64.DEFAULT);
        // A JPEG starts with the bytes 0xFF 0xD8; the two bytes are joined big-endian into one int
        // for the comparison.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width + "x" + height, sent.getWidth() + "x" + sent.getHeight());
        int corner = corner(sent);
        // JPEG is lossy, so each channel is snapped to 0 or 255 by integer division by 128: a red
        // of 250 gives 250/128*255 = 255, and a green of 3 gives 0.
        assertEquals(color, Color.rgb(Color.red(corner) / 128 * 255, Color.green(corner) / 128 * 255, Color.blue(corner) / 128 * 255));
    }

    /**
     * Reads one pixel just inside the image; every test image is a single colour, so any pixel
     * stands for the whole.
     */
    static int corner(Bitmap bitmap) {
        return bitmap.getPixel(1, 1);
    }
}
