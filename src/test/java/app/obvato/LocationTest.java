/*
 * Checks how the screen gets the device location. With permission granted, it fills latitude and
 * longitude from the location manager, and on resume it checks again while keeping the same Google
 * API client. With location turned off, it opens the location settings. With permission denied, it
 * starts no fetch until a later resume is granted.
 */
package app.obvato;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 8: the location sent with the form. */
public class LocationTest extends ScreenTest {

    @Test
    public void grantedPermissionFillsTheDevicesLocationAndResumeChecksAgain() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        here.setTime(System.currentTimeMillis());
        // The location is simulated before the screen opens, so it is already available when the
        // screen asks; its time is set to now.
        shadowOf(locationManager()).simulateLocation(here);

        open("supervisor", ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Latitude holds the string "0" until a fix arrives, so waiting for it to change waits for
        // the fetch.
        waitFor(() -> !screen.latitude.equals("0"));
        assertEquals("18.5204", screen.latitude);
        assertEquals("73.8567", screen.longitude);
        assertTrue(screen.locationGranted);

        Object client = screen.googleApiClient;
        // The flag is cleared and the activity is paused and resumed to show that resume sets it
        // again; assertSame checks the client is reused, not rebuilt.
        screen.locationGranted = false;
        controller.pause().resume();
        waitFor(() -> screen.locationGranted);
        assertSame(client, screen.googleApiClient);
    }

    @Test
    public void locationOffAsksForTheSettingsScreen() {
        shadowOf(locationManager()).setLocationEnabled(false);
        open("supervisor", ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // A request code of 1000 marks the settings screen the screen started; with location off,
        // both coordinates stay "0".
        assertEquals(1000, settings.requestCode);
        assertEquals("0", screen.latitude);
        assertEquals("0", screen.longitude);
    }

    @Test
    public void deniedPermissionStartsNoFetchUntilGrantedOnResume() {
        // No permission is granted, so opening starts Dexter's location request, which
        // denyLocation then answers.
        open("supervisor");
        denyLocation();
        assertNull(screen.googleApiClient);
        assertEquals("0", screen.latitude);

        controller.pause().resume();
        // The Dexter answer and the application's set of granted permissions are both updated, so
        // the screen's callback and any later permission check agree.
        answerPermissions(true, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, PERMISSION_GRANTED, PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        waitFor(() -> screen.locationGranted && screen.googleApiClient != null);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
