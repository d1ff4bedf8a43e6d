package app.obvato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

/** Job 7: attach the waste image. */
@Config(shadows = ImageTest.AndroidsMediaStore.class)
public class ImageTest extends ScreenTest {

    /** Robolectric's MediaStore answers getBitmap with a blank picture; this runs Android's own, which decodes the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class AndroidsMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return Shadow.directlyOn(MediaStore.Images.Media.class, "getBitmap",
                    ClassParameter.from(ContentResolver.class, resolver), ClassParameter.from(Uri.class, uri));
        }
    }

    @Test
    public void pickedImageShowsAndIsKeptAsJpegBase64() throws Exception {
        open("supervisor", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        pick(Activity.RESULT_OK, image(40, 30, Color.RED));
        int padding = (int) (5 * activity.getResources().getDisplayMetrics().density);
        assertEquals(padding, screen.uploadImage.getPaddingTop());
        assertPicture(40, 30, Color.RED);

        pick(Activity.RESULT_OK, image(20, 24, Color.BLUE));
        assertPicture(20, 24, Color.BLUE);

        String kept = screen.imageBase64;
        pick(Activity.RESULT_CANCELED, null);
        assertEquals(kept, screen.imageBase64);
        assertPicture(20, 24, Color.BLUE);
    }

    /** Taps the image and answers the picker that it starts. */
    void pick(int resultCode, Uri picked) {
        screen.uploadImage.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowOf(activity).receiveResult(picker.intent, resultCode, picked == null ? null : new Intent().setData(picked));
    }

    Uri image(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picked", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The preview shows the picture, and imageBase64 holds it as a JPEG. */
    void assertPicture(int width, int height, int color) {
        waitFor(() -> screen.uploadImage.getDrawable() instanceof BitmapDrawable
                && corner(((BitmapDrawable) screen.uploadImage.getDrawable()).getBitmap()) == color);
        byte[] jpeg = Base64.decode(screen.imageBase64, Base64.DEFAULT);
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width + "x" + height, sent.getWidth() + "x" + sent.getHeight());
        int corner = corner(sent);
        assertEquals(color, Color.rgb(Color.red(corner) / 128 * 255, Color.green(corner) / 128 * 255, Color.blue(corner) / 128 * 255));
    }

    static int corner(Bitmap bitmap) {
        return bitmap.getPixel(1, 1);
    }
}
