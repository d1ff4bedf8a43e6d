/*
 * Checks what each role sees on opening. A supervisor sees every field, the state, weight and
 * waste-form spinners, the vehicles, industries and categories loaded from the server, and both
 * header pictures. An operator sees only the vehicle, quantity and image fields, under a different
 * caption.
 */
package app.obvato;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.avsoft.hwmms.R;

import org.junit.Test;

import java.util.List;

/** Job 1: open the screen. */
public class OpenScreenTest extends ScreenTest {

    @Test
    public void supervisorSeesEveryFieldAndTheServersLists() {
        open("supervisor");
        TextView caption = screen.rootView.findViewById(R.id.waste_collection_tsdf_tv);
        assertEquals("Capture waste image", caption.getText().toString());
        assertTrue(shown(screen.industryActv) && shown(screen.stateSpinner) && shown(screen.wasteNameEdit));

        assertEquals("[Select state, Maharashtra, Gujarat, Karnataka]", items(screen.stateSpinner));
        assertEquals("[Kg]", items(screen.weightSpinner));
        assertEquals("Select waste form", screen.wasteFormSpinner.getSelectedItem());
        // Ids are compared in order, so this also checks that the screen keeps the server's order.
        assertEquals(List.of("V1", "V2"), screen.vehicles.stream().map(v -> v.getId()).collect(toList()));
        assertEquals(List.of("I1", "I2", "I3"), screen.industries.stream().map(i -> i.getId()).collect(toList()));
        // An industry name keeps its line break from the server data; search rows show it the same
        // way.
        assertEquals("Acme Chemicals\nPlot 5, MIDC", screen.industries.get(0).getName());
        assertEquals(List.of("C1", "C2"), screen.categories.stream().map(c -> c.getId()).collect(toList()));
        // The header pictures load asynchronously, so the test waits for them rather than
        // asserting at once.
        waitFor(() -> screen.headerLogo.getDrawable() != null && screen.headerImage.getDrawable() != null);
    }

    @Test
    public void operatorSeesOnlyVehicleQuantityAndImage() {
        open("Operator");
        TextView caption = screen.rootView.findViewById(R.id.waste_collection_tsdf_tv);
        assertEquals("Capture vehicle image with vehicle number", caption.getText().toString());
        for (android.view.View hidden : new android.view.View[]{screen.industryActv, screen.processActv, screen.typeActv,
                screen.stateSpinner, screen.districtSpinner, screen.wasteFormSpinner, screen.totalContainersEdit,
                screen.wasteNameEdit}) {
            assertFalse(shown(hidden));
        }
        assertTrue(shown(screen.vehicleEdit) && shown(screen.quantityEdit) && shown(screen.uploadImage));
    }

    /**
     * Renders every item, not only the selected one, as [a, b], in the same format as
     * List.toString.
     */
    static String items(Spinner spinner) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < spinner.getCount(); i++) {
            out.append(i > 0 ? ", " : "").append(spinner.getItemAtPosition(i));
        }
        return out.append("]").toString();
    }
}
