package app.obvato;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import utils.ApiEndpoints;
import utils.SessionPrefs;

/** Starts the stand-in API server and opens the screen from the start Activity, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    static ApiServer server;

    ActivityController<ObvaToActivity> controller;
    ObvaToActivity activity;
    ObvaToFragment screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(URI.create(ApiEndpoints.BASE).getPort(), Paths.get("stubs/apiserver/data.tsv"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in as loginAs of TSDF "T1" with the given permissions, opens the screen and waits for its lists. */
    ObvaToFragment open(String loginAs, String... grantedPermissions) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(SessionPrefs.NAME, 0).edit()
                .putString("loginAs", loginAs).putString("tsfId", "T1").putString("userId", "U7").commit();
        shadowOf(app).grantPermissions(grantedPermissions);
        controller = Robolectric.buildActivity(ObvaToActivity.class).setup();
        activity = controller.get();
        screen = (ObvaToFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> !screen.vehicles.isEmpty() && !screen.industries.isEmpty() && !screen.categories.isEmpty());
        return screen;
    }

    /** Lets the main looper run until the condition holds (Volley and Glide answer on it). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The names the search list shows. */
    List<String> rows() {
        RecyclerView list = screen.searchList;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    void tapRow(int position) {
        rows();
        screen.searchList.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
