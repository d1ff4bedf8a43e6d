package app.obvato;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.WindowManager;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import utils.ApiEndpoints;
import utils.RequestQueueProvider;
import utils.SessionPrefs;

/** Jobs 9 to 12: submit as operator or supervisor, next entry, back. */
public class SubmitTest extends ScreenTest {

    @Test
    public void operatorChecksEachFieldThenSendsWhatTheScreenShows() {
        open("operator", ALL_PERMISSIONS);
        List<String> toasts = new ArrayList<>();
        submit(toasts);
        type(screen.vehicleEdit, "MH12 AB 1234");
        submit(toasts);
        pickRow(screen.vehicleEdit, "mh12");
        submit(toasts);
        type(screen.quantityEdit, "12.5");
        submit(toasts);
        assertEquals(List.of("Empty vehicle number", "Empty vehicle number", "Empty quantity", "Insert image"), toasts);
        assertFalse(shown(screen.progressBar));

        pick(Activity.RESULT_OK, image(8, 8, Color.GREEN));
        int sent = server.submissions.size();
        screen.submitButton.performClick();
        assertTrue(shown(screen.progressBar) && !touchable());
        waitFor(activity::isFinishing);
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(sent + 1, server.submissions.size());
        assertEquals(Map.of("vechical_uniq_id", "V1", "tsdf_id", "T1", "weight", "12.5", "image", screen.imageBase64,
                "latitude", screen.latitude, "longitude", screen.longitude,
                "date", DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString(), "operator_id", "U7"),
                server.submissions.get(sent));
    }

    @Test
    public void operatorRefusedOrUnansweredShowsTryAgain() throws Exception {
        open("operator", READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        denyLocation();
        pickRow(screen.vehicleEdit, "mh12");
        type(screen.quantityEdit, "3");
        pick(Activity.RESULT_OK, image(8, 8, Color.GREEN));
        // The server knows vehicle V1 only under TSDF T1.
        RuntimeEnvironment.getApplication().getSharedPreferences(SessionPrefs.NAME, 0).edit().putString("tsfId", "T2").commit();
        int sent = server.submissions.size();

        assertTriesAgain();
        assertEquals(sent, server.submissions.size());
        server.stop();
        try {
            assertTriesAgain();
        } finally {
            startServer();
        }
    }

    @Test
    public void supervisorChecksInOrderThenSendsTheFullForm() {
        open("supervisor", ALL_PERMISSIONS);
        assertEquals(List.of("Select industry", "Select process", "Select type", "Empty vehicle number",
                "Empty vehicle number", "Empty quantity", "Insert image", "Empty container/bag field", "Empty waste form field"),
                fillSupervisorForm("incin", "sludge"));
        Map<String, String> form = sendSupervisorForm();
        assertEquals("I1 C1 S2 V1 T1 12.5 4 Sludge name U7", String.join(" ", form.get("industry_uniq_id"),
                form.get("cat_id"), form.get("subcat_id"), form.get("vechical_uniq_id"), form.get("tsdf_uniq_id"),
                form.get("qty"), form.get("total_containers"), form.get("waste_form"), form.get("waste_form_name"),
                form.get("supervisor_name")));
        assertEquals(screen.imageBase64, form.get("image"));
        assertTrue(form.get("time").matches("(0[1-9]|1[0-2]):[0-5][0-9] [AP]M"));
        assertEquals("Done", screen.submitButton.getText().toString());
        assertTrue(shown(screen.doneButton));

        int sent = server.submissions.size();
        screen.submitButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(sent, server.submissions.size());
    }

    @Test
    public void doneButtonKeepsIndustryVehicleAndPlaceForTheNextEntry() {
        open("supervisor", ALL_PERMISSIONS);
        fillSupervisorForm("incin", "sludge");
        sendSupervisorForm();

        screen.doneButton.performClick();
        assertEquals("Submit", screen.submitButton.getText().toString());
        assertEquals("", screen.processActv.getText().toString() + screen.typeActv.getText() + screen.quantityEdit.getText()
                + screen.totalContainersEdit.getText() + screen.processId + screen.typeId + screen.imageBase64 + screen.wasteFormId);
        assertEquals("I1 V1 Maharashtra Pune", String.join(" ", screen.industryId, screen.vehicleId,
                screen.selectedState, screen.selectedDistrict));
        waitFor(() -> screen.categories.size() == 2);

        pickRow(screen.processActv, "landfill");
        waitFor(() -> screen.subcategories.size() == 1);
        pickRow(screen.typeActv, "ash");
        type(screen.quantityEdit, "7");
        pick(Activity.RESULT_OK, image(8, 8, Color.BLUE));
        type(screen.totalContainersEdit, "1");
        select(screen.wasteFormSpinner, 1);
        Map<String, String> form = sendSupervisorForm();
        assertEquals("I1 V1 C2 S3 Solid", String.join(" ", form.get("industry_uniq_id"), form.get("vechical_uniq_id"),
                form.get("cat_id"), form.get("subcat_id"), form.get("waste_form")));
    }

    @Test
    public void appBarImageFinishes() {
        open("supervisor", ALL_PERMISSIONS);
        screen.appBarImageOne.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileSendingLeavesTheAnswerUnshown() {
        open("operator", ALL_PERMISSIONS);
        pickRow(screen.vehicleEdit, "mh12");
        type(screen.quantityEdit, "3");
        pick(Activity.RESULT_OK, image(8, 8, Color.GREEN));
        AtomicBoolean answered = new AtomicBoolean();
        RequestQueue queue = ReflectionHelpers.getField(RequestQueueProvider.getInstance(activity), "queue");
        queue.addRequestFinishedListener(request -> answered.set(request.getUrl().equals(ApiEndpoints.operatorSubmit)));
        ShadowToast.reset();
        screen.submitButton.performClick();
        activity.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        waitFor(answered::get);
        assertNull(ShadowToast.getLatestToast());
    }

    /** Fills the form in the order of submit's checks, pressing Submit before each step; gives the toasts. */
    List<String> fillSupervisorForm(String process, String type) {
        List<String> toasts = new ArrayList<>();
        submit(toasts);
        select(screen.stateSpinner, 1);
        select(screen.districtSpinner, 1);
        pickRow(screen.industryActv, "acme chem");
        submit(toasts);
        pickRow(screen.processActv, process);
        submit(toasts);
        waitFor(() -> !screen.subcategories.isEmpty());
        pickRow(screen.typeActv, type);
        submit(toasts);
        type(screen.vehicleEdit, "MH12 AB 1234");
        submit(toasts);
        pickRow(screen.vehicleEdit, "mh12");
        submit(toasts);
        type(screen.quantityEdit, "12.5");
        submit(toasts);
        pick(Activity.RESULT_OK, image(8, 8, Color.RED));
        submit(toasts);
        type(screen.totalContainersEdit, "4");
        type(screen.wasteNameEdit, "name");
        submit(toasts);
        select(screen.wasteFormSpinner, 3);
        return toasts;
    }

    /** Presses Submit on a full supervisor form; gives what the server holds. */
    Map<String, String> sendSupervisorForm() {
        int sent = server.submissions.size();
        ShadowToast.reset();
        screen.submitButton.performClick();
        waitFor(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(touchable() && !shown(screen.progressBar));
        assertEquals(sent + 1, server.submissions.size());
        return server.submissions.get(sent);
    }

    /** Presses Submit and expects "Try again" and "Grant location permission". */
    void assertTriesAgain() {
        ShadowToast.reset();
        screen.submitButton.performClick();
        waitFor(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("Grant location permission"));
        assertTrue(touchable() && !shown(screen.progressBar));
        assertFalse(activity.isFinishing());
    }

    void submit(List<String> toasts) {
        screen.submitButton.performClick();
        toasts.add(ShadowToast.getTextOfLatestToast());
    }

    boolean touchable() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }
}
