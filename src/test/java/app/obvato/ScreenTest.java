/*
 * Shared base for the screen tests. Once per class it runs ApiServer on the port of
 * ApiEndpoints.BASE. Each test writes the session into SessionPrefs' file, launches ObvaToActivity
 * and waits until the three lists load. Helpers drive the views as a user would and pump the main
 * looper so callbacks run; waitFor polls with a ten-second limit. Permission requests go through
 * Dexter, whose activity the helpers build and answer directly.
 */
package app.obvato;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import utils.ApiEndpoints;
import utils.SessionPrefs;

/** Starts the stand-in API server and opens the screen from the start Activity, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenTest.AndroidsMediaStore.class)
public abstract class ScreenTest {

    /**
     * Every permission the screen asks for: storage and camera for the image, and fine and coarse
     * location.
     */
    static final String[] ALL_PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA,
            ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    /** Robolectric's MediaStore answers getBitmap with a blank picture; this runs Android's own, which decodes the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class AndroidsMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return Shadow.directlyOn(MediaStore.Images.Media.class, "getBitmap",
                    ClassParameter.from(ContentResolver.class, resolver), ClassParameter.from(Uri.class, uri));
        }
    }

    /**
     * Shared by all tests in a class: started before the first one and stopped after the last.
     */
    static ApiServer server;

    ActivityController<ObvaToActivity> controller;
    ObvaToActivity activity;
    ObvaToFragment screen;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is taken from BASE, so the server listens where the app's URLs point; the data
        // path is resolved against the working directory of the test run.
        server = new ApiServer(URI.create(ApiEndpoints.BASE).getPort(), Paths.get("stubs/apiserver/data.tsv"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Dexter keeps one request at a time in a static: a request a test left open would refuse the next test's. */
    @Before
    public void forgetDextersRequest() {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    /** Signs in as loginAs of TSDF "T1" with the given permissions, opens the screen and waits for its lists. */
    ObvaToFragment open(String loginAs, String... grantedPermissions) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the session is stored before the activity starts and
        // reads it.
        app.getSharedPreferences(SessionPrefs.NAME, 0).edit()
                .putString("loginAs", loginAs).putString("tsfId", "T1").putString("userId", "U7").commit();
        // Permissions left out of the list stay ungranted, which makes the screen ask for them
        // through Dexter.
        shadowOf(app).grantPermissions(grantedPermissions);
        // setup runs create, start and resume, so the fragment is added and its opening requests
        // are sent before this returns.
        controller = Robolectric.buildActivity(ObvaToActivity.class).setup();
        activity = controller.get();
        // The fragment is found in android.R.id.content, where ObvaToActivity adds it.
        screen = (ObvaToFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Each list starts empty and is filled from the server, so waiting on all three waits for
        // the opening requests.
        waitFor(() -> !screen.vehicles.isEmpty() && !screen.industries.isEmpty() && !screen.categories.isEmpty());
        return screen;
    }

    /** Lets the main looper run until the condition holds (Volley and Glide answer on it). */
    static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall time; the looper is idled before every check, so a condition that
        // already holds passes without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Sleeps between polls so work on other threads, such as a server response, has
                // time to arrive.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types text into a field, as a user would. */
    static void type(EditText field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses a spinner's item, as a user would. */
    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The looper is advanced by 100 ms rather than only idled, so the posted selection
        // callback runs before the test continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The names the search list shows. */
    List<String> rows() {
        RecyclerView list = screen.searchList;
        // The list has no window here, so it is measured and laid out by hand at 480 by 2000
        // pixels to make its rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Casts each row's root view to TextView, which holds only while item_waste_list is a
            // single TextView.
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    void tapRow(int position) {
        // Lays the list out first so the row at position exists as a child that can be clicked.
        rows();
        screen.searchList.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the image and answers the picker that it starts. */
    void pick(int resultCode, Uri picked) {
        screen.uploadImage.performClick();
        // The click may first pass through a permission request, so the test waits for the picker
        // to start instead of assuming it has.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // A null picked sends a result with no data, as a cancelled picker does.
        shadowOf(activity).receiveResult(picker.intent, resultCode, picked == null ? null : new Intent().setData(picked));
    }

    Uri image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour, so the pixel that corner reads equals color.
        bitmap.eraseColor(color);
        try {
            // Written as lossless PNG into the cache directory and passed by file uri, which the
            // real MediaStore getBitmap then decodes.
            File file = File.createTempFile("picked", ".png", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into a search field and picks the first row it shows. */
    void pickRow(EditText field, String text) {
        type(field, text);
        tapRow(0);
    }

    /** Answers the location permission request that opening the screen started: fine location denied. */
    void denyLocation() {
        // Set first, so the wait below can see the screen clear it when it handles the denial.
        screen.locationGranted = true;
        answerPermissions(false, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> !screen.locationGranted);
    }

    /** Answers the permission request that Dexter started; after a denial, Android first offers its rationale. */
    void answerPermissions(boolean afterADenial, String[] permissions, int... results) {
        // Dexter asks for permissions through its own activity; this takes that started intent and
        // builds the activity here to play the system dialog.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (String permission : permissions) {
            // afterADenial sets shouldShowRequestPermissionRationale for each permission, which
            // decides whether Dexter takes its rationale path.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, afterADenial);
        }
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // The request must ask for exactly these permissions, in any order.
        assertEquals(Set.of(permissions), Set.of(shadowOf(dexter).getLastRequestedPermission().requestedPermissions));
        // Results are matched to permissions by index, so results must list them in the same order
        // as permissions.
        dexter.onRequestPermissionsResult(42, permissions, results);
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
